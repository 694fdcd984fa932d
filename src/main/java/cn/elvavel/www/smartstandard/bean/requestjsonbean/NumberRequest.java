/*
 * Builds a request for any caller-given command that carries a single number, no.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class NumberRequest extends RequestBean {
    public int no;

    public NumberRequest(String method, int no) {
        super(method);
        this.no = no;
    }
}
