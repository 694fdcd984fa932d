/*
 * Request with command "ads" that also sends a fixed app field of "aphone".
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class AdvisementRequest extends RequestBean {

    public String app = "aphone";

    public AdvisementRequest() {
        super("ads");
    }
}
