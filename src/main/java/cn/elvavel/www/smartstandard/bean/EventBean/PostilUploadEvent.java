/*
 * Carries an upload success flag set by the constructor.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

public class PostilUploadEvent {

    /**
     * Package-private with no getter, so only code in this package can read it.
     */
    boolean success;

    public PostilUploadEvent(boolean success) {
        this.success = success;
    }
}
