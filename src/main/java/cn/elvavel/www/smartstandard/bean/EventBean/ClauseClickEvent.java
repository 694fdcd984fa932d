/*
 * Carries a single clause number as a public field set by the constructor.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

public class ClauseClickEvent {

    public ClauseClickEvent(int clauseNo) {
        this.clauseNo = clauseNo;
    }

    public int clauseNo;
}
