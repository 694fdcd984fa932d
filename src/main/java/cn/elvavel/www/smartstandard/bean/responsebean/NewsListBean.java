/*
 * Holds a list of NewsItem entries, each with a read flag that is compared against the READED and
 * UNREAD constants.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class NewsListBean extends ResponseBean{

    public List<NewsItem> records;

    public List<NewsItem> getRecords(){
        return records;
    }

    public static class NewsItem extends Entity{
        /**
         * Values to compare with isreaded: 2 means read and 1 means unread.
         */
        public static final int READED = 2;
        public static final int UNREAD = 1;

        public int no;
        public String caption;
        public String content;
        public String date;
        public int isreaded;

        /**
         * Sets every field except no, which stays 0.
         */
        public NewsItem(String caption, String content, String date, int isreaded) {
            this.caption = caption;
            this.content = content;
            this.date = date;
            this.isreaded = isreaded;
        }
    }
}
