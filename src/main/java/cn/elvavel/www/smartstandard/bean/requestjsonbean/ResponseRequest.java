/*
 * Builds a postil_keyword2 request at five items per page, starting from page index 0.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class ResponseRequest extends RequestBean {

    public ResponseRequest() {
        super("postil_keyword2", 5);
    }
}
