/*
 * App version reply: ver holds the version as one integer, such as 451 beside the description
 * 4.5.1 in the sample. getRecords returns null.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class InfoResponse extends ResponseBean {

    /**
     * update : 1
     * description : 4.5.1
     * ver : 451
     */

    public int update;
    public String host;
    public String app;
    public String description;
    public int ver;

    @Override
    public List<? extends Entity> getRecords() {
        return null;
    }
}
