/*
 * Reports clicked industry nodes under action app_node_click, carrying the whole node list as one
 * string in the XML shape shown on the field.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class SyncIndustryPositionRequest extends RequestBean {
    //<root><unions><node id="8450" nodeno="8450"/><node id="8464" nodeno="8464"/></unions></root>
    public String nodnos;// 记录的节点h和多节点
    public SyncIndustryPositionRequest(String nodnos) {
        super("app_node_click");
        this.nodnos = nodnos;
    }

}
