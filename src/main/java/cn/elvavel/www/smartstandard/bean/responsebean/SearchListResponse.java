/*
 * Holds a page of search hits as SearchListItem entries, which getRecords returns. Each hit holds
 * a standard's ids, captions, dates and flags such as hascontent and canread.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class SearchListResponse extends ResponseBean{


    /**
     * no : 10000054
     * stdid : CS005 1-2005
     * foreigncaption : 网络安全基础体系参考模型 第2部分：安全体系结构
     * rplstdid : ISO/IEC 7498-2:1989
     * hascontent : 1
     * canread : 1
     */

    public List<SearchListItem> records;

    /**
     * Returns the list field directly.
     */
    public List<SearchListItem> getRecords() {
        return records;
    }

    /**
     * One search hit. Int fields such as state and revision read 0 when they are never assigned.
     */
    public static class SearchListItem extends Entity{
        public int no;
        public String stdid;
        public String foreigncaption;
        public String rplstdid;
        public String writedept;
        public String performdate;
        public String publisher;
        public String publishedword;
        public String expireddate;
        public String publishdate;
        public String caption;
        public int hascontent;
        public int canread;
        public int state;
        public int rplstdno;
        public int revision;
    }
}
