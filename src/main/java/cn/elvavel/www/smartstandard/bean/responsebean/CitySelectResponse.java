/*
 * Response carrying the city filter options as CitySelectItem records.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

/**
 * Description:城市筛选的返回值
 */
public class CitySelectResponse extends ResponseBean {
    public List<CitySelectItem> records;

    @Override
    public List<CitySelectItem> getRecords() {
        return records;
    }

    /**
     * One city node: its own no, its parent's no, a node number, the full caption and a short
     * name.
     */
    public static class CitySelectItem extends Entity {
        public int no;
        public int parentno;
        public int nodeno;
        public String caption;
        public String shortname;
    }
}
