/*
 * Holds a list of Standard entries together with the orderby, sortby, desc and trdno values sent
 * beside it.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Standard;

import java.util.List;

public class StandardsResponse extends ResponseBean{

    /**
     * records : /api/standards?getpage=1&no=0&stdid=&caption=&trdno=0&performdate=&state=0
     * orderby : 1
     * sortby : 0
     * desc : 0
     * trdno : 0
     */

    public List<Standard> records;
    public int orderby;
    public int sortby;
    public int desc;
    public int trdno;

    public List<Standard> getRecords() {
        return records;
    }

    @Override
    public String toString() {
        // Appends super.toString(), so the output also shows err, cmd, pagecount, pageindex and
        // error. The list prints through its own toString.
        return "StandardsResponse{" +
                "records=" + records +
                ", orderby=" + orderby +
                ", sortby=" + sortby +
                ", desc=" + desc +
                ", trdno=" + trdno +
                "} " + super.toString();
    }
}
