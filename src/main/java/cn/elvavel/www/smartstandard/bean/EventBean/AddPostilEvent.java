/*
 * Carries a postil text and an int position as public fields, both filled by the single
 * constructor.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

public class AddPostilEvent {

    public AddPostilEvent(String s, int position) {
        this.text = s;
        this.position = position;
    }

    public String text;

    public int position;
}
