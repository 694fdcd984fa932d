/*
 * Holds a request code and a list of NoticeListItem entries, which getRecords returns.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class NoticeListResponse extends ResponseBean{

    /**
     * reqcode : 1
     */

    public String reqcode;
    /**
     * no : 1
     * sendtitle : 2
     * content : 3
     * sendtime : 4
     * isreaded : 1
     */

    public List<NoticeListItem> records;

    public List<NoticeListItem> getRecords() {
        return records;
    }

    public static class NoticeListItem extends Entity{
        /**
         * Read-state values for isreaded use the same numbers as NewsItem: 1 for unread and 2 for
         * read.
         */
        public static final int UNREAD = 1;
        public static final int READED = 2;

        /**
         * no is a String here, unlike the int no in most other items.
         */
        public String no;
        public String sendtitle;
        public String content;
        public String sendtime;
        public int isreaded;
    }
}
