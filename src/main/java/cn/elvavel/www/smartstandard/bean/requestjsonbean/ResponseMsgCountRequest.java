/*
 * Builds a title_unreadcount request; tilno starts at 0 and the constructor leaves it there.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class ResponseMsgCountRequest extends RequestBean {
    public int tilno=0;
public ResponseMsgCountRequest() {
        super("title_unreadcount");
    }

}
