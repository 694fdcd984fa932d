/*
 * Response listing, for each standard number, an sdcmaxtime string, held as StandardInfo records.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class LocalStdUpdateResponse extends ResponseBean {

    /**
     * stdno : 29774
     * sdcmaxtime : 20160114130111
     */

    public List<StandardInfo> records;

    @Override
    public List<StandardInfo> getRecords() {
        return records;
    }

    /**
     * stdno is numeric, while sdcmaxtime stays a digit string as the server sends it.
     */
    public static class StandardInfo extends Entity{
        public int stdno;
        public String sdcmaxtime;
    }
}
