/*
 * Builds a postil_history request for one section number sdcno and a keyword, with the token taken
 * from BaseApp.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class PostilHistoryRequest extends RequestBean {

    public int sdcno;
    public String keyword;


    public PostilHistoryRequest(int sdcno, String keyword) {
        super("postil_history");
        this.sdcno=sdcno;
        this.keyword=keyword;
    }
}
