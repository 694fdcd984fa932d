/*
 * Carries a list of Onym objects, holding the same list reference passed to the constructor.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

import cn.elvavel.www.smartstandard.bean.Onym;

import java.util.List;

public class OnymEvent {

    public OnymEvent(List<Onym> onyms) {
        this.onyms = onyms;
    }

    public List<Onym> onyms;
}
