/*
 * Request with command app_node_pngloadby whose parent number and keep are fixed field
 * initialisers.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class HomeIndustryRequest extends RequestBean {

    public int parentno = 331506;
    public int keep = 1;

    public HomeIndustryRequest() {
        super("app_node_pngloadby");
    }
}
