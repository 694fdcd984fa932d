/*
 * Builds a topical_docpicture request whose no field is sent as a string, not an int.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class ReadingImageRequest extends RequestBean {
    public String no;

    public ReadingImageRequest(String no) {
        super("topical_docpicture");
        this.no = no;
    }
}
