/*
 * Carries one content string, set by the constructor.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

public class PostilCopyEvent {

    public PostilCopyEvent(String content) {
        this.content = content;
    }

    public String content;
}
