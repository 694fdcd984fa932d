/*
 * Builds a content_preface_loadby request for the standard numbered stdno.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class PrefaceRequest extends RequestBean {

    public int stdno;

    public PrefaceRequest(int stdno) {
        super("content_preface_loadby");
        this.stdno = stdno;
    }
}
