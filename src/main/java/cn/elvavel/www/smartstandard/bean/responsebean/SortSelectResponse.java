/*
 * Holds a list of SortSelectItem entries, which getRecords returns. Each entry is a numbered
 * caption with a selected flag.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class SortSelectResponse extends ResponseBean{

    /**
     * no : 2
     * caption : 标委会分类1
     * selected : 0
     */

    public List<SortSelectItem> records;

    public List<SortSelectItem> getRecords() {
        return records;
    }

    /**
     * selected is an int, and it is 0 in the sample.
     */
    public static class SortSelectItem extends Entity{
        public int no;
        public String caption;
        public int selected;
    }
}
