/*
 * Request with command cart_delete that carries the item numbers as one string in no.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class CartDeleteRequest extends RequestBean {

    public String no;

    public CartDeleteRequest(String noStr) {
        super("cart_delete");
        this.no = noStr;
    }
}
