/*
 * Builds a title_reply_detail request for tilno, with page size 10000 and page index 0.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class ResponseDetailRequest extends RequestBean {
    public int tilno;

    public ResponseDetailRequest(int tilno) {
        super("title_reply_detail", 10000);
        this.tilno = tilno;
    }
}
