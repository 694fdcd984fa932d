/*
 * Builds an app_content_search request that searches inside the standard stdno for the given
 * conditions text.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class SearchDetailRequest extends RequestBean {
    public int stdno;

    public String conditions;

    public SearchDetailRequest(int stdno, String conditions) {
        super("app_content_search");
        this.stdno = stdno;
        this.conditions = conditions;
    }
}
