/*
 * Wraps a page of book entries in records, each a MandatoryBookListItem whose fields mirror the
 * keys in the sample comment plus extra date, publisher and state fields. getRecords hands that
 * list back to code that works against the ResponseBean base type.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class MandatoryBookListResponse extends ResponseBean{


    /**
     * rplstdno : 10000000
     * no : 10000006
     * stdid : GB 18030-2005
     * foreigncaption : ISO 10646:2003
     * rplstdid : GB/T 22080-2008
     * hascontent : 1
     */

    public List<MandatoryBookListItem> records;

    /**
     * Returns the list field itself, not a copy, so changes made by callers show up here.
     */
    public List<MandatoryBookListItem> getRecords() {
        return records;
    }

    /**
     * One book entry. Int fields such as no, rplstdno and hascontent stay 0 when they are never
     * assigned.
     */
    public static class MandatoryBookListItem extends Entity{
        public int rplstdno;
        public int no;
        public String stdid;
        public String foreigncaption;
        public String rplstdid;
        public String caption;
        public int hascontent;
        public String expireddate;
        public String publishdate;
        public String writedept;
        public String performdate;
        public String publisher;
        public String publishedword;
        public int revision;
        public int state;
    }
}
