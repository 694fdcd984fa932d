/*
 * Builds an app_message_loadby request at 15 items per page, sending the type as an int and the
 * reqCode argument as its decimal string in reqcode.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class NoticeListRequest extends RequestBean{
    public int type;
    public String reqcode;

    public NoticeListRequest(int type, int reqCode) {
        super("app_message_loadby", 15);
        this.type=type;
        this.reqcode=String.valueOf(reqCode);
    }
}
