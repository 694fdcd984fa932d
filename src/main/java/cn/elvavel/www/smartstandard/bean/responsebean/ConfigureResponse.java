/*
 * Configuration reply holding three picture strings and no record list, so getRecords returns
 * null.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class ConfigureResponse extends ResponseBean {

    public String mdypic;
    public String sdcpic;
    public String picurl; //测试图片

    @Override
    public List<? extends Entity> getRecords() {
        return null;
    }
}
