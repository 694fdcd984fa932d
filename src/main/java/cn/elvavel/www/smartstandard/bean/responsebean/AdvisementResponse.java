/*
 * Response holding the advertisement list; getRecords returns the records field.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class AdvisementResponse extends ResponseBean {

    /**
     * no : 2
     * title : 标准市场交易服务平台
     */

    public List<RecordsEntity> records;

    @Override
    public List<RecordsEntity> getRecords() {
        return records;
    }

    /**
     * One advertisement entry with title, src and url strings.
     */
    public static class RecordsEntity extends Entity {
        public String title;
        public String src;
        public String url;
    }
}
