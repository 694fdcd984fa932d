/*
 * Carries one long time value, set by the constructor and read from the public field.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

public class AppOkEvent {

    public AppOkEvent(long time) {
        this.time = time;
    }

    public long time;
}
