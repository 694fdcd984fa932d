/*
 * Holds a list of StandardSelectItem entries, which getRecords returns. Each entry has a number, a
 * parent number, a sort value and a caption.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class StandardSelectResponse extends ResponseBean {

    /**
     * no : 1
     * parentno : 0
     * sortby : 0
     * caption : 节能和新能源
     */

    public List<StandardSelectItem> records;

    public List<StandardSelectItem> getRecords() {
        return records;
    }

    /**
     * In the sample, parentno and sortby are both 0.
     */
    public static class StandardSelectItem extends Entity{
        public int no;
        public int parentno;
        public int sortby;
        public String caption;
    }
}
