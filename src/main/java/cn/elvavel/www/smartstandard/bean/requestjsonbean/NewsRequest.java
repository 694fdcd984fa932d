/*
 * Builds a news_detail request that sends the same number as both no and stdno.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class NewsRequest extends RequestBean {

    public int no;
    public int stdno;

    public NewsRequest(int no) {
        super("news_detail");
        this.stdno = no;
        this.no = no;
    }
}
