/*
 * Carries a list of Postil objects, holding the reference passed to the constructor rather than a
 * copy.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

import cn.elvavel.www.smartstandard.bean.Postil;

import java.util.List;

public class PostilEvent {

    public PostilEvent(List<Postil> postils) {
        this.postils = postils;
    }

    public List<Postil> postils;
}
