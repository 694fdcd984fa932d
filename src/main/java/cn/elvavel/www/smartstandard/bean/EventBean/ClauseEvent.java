/*
 * Carries a list of Clause objects plus a refresh flag; the held list is the same reference that
 * was passed in.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

import cn.elvavel.www.smartstandard.bean.Clause;

import java.util.List;

public class ClauseEvent {

    public ClauseEvent(List<Clause> clauses, boolean refresh) {
        this.clauses = clauses;
        this.refresh = refresh;
    }

    /**
     * refresh is not assigned here, so it keeps the boolean default false.
     */
    public ClauseEvent(List<Clause> clauses) {
        this.clauses = clauses;
    }

    public List<Clause> clauses;

    public boolean refresh;
}
