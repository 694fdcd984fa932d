/*
 * Holds a list of PersonBookItem entries, which getRecords returns. Each entry carries a
 * standard's identifiers, dates and the hascontent and canread flags.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class PersonBookResponse extends ResponseBean{


    /**
     * stdno : 10000005
     * stdid : GB 18030-2005
     * no : 10000004
     * foreigncaption : ISO 10646:2003
     * rplstdid : GB/T 22080-2008
     * hascontent : 1
     * canread : 1
     */

    public List<PersonBookItem> records;

    /**
     * Returns the list field itself, not a copy.
     */
    public List<PersonBookItem> getRecords() {
        return records;
    }

    /**
     * Carries both no and stdno. In the sample they differ, 10000004 and 10000005, so they are
     * separate numbers.
     */
    public static class PersonBookItem extends Entity{
        public int no;
        public String caption;
        public String foreigncaption;
        public String stdid;
        public int rplstdno;
        public String rplstdid;
        public String performdate;
        public String expireddate;
        public String publishdate;
        public String writedept;
        public String publisher;
        public String publishedword;
        public int revision;
        public int hascontent;
        public int stdno;
        public int canread;
    }

}
