/*
 * Carries one image URL string, set by the constructor.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

public class ShowImageEvent {

    public String imageUrl;

    public ShowImageEvent(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
