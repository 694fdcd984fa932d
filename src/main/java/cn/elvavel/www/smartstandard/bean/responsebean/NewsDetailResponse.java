package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

/**
 * News detail reply whose list is exposed through getRecords.
 */
public class NewsDetailResponse extends ResponseBean{

    public List<NewsDetail> records;

    /**
     * Returns the field itself. It is null until assigned, so check it before iterating.
     */
    public List<NewsDetail> getRecords(){
        return records;
    }

    public static class NewsDetail extends Entity{
        /**
         * no : 数据流水
         * trdno : 所属标委会流水
         * trdcaption : 所属标委
         * caption : 消息标题
         * content : 消息正文
         * time : 发布时间
         * expiretime : 失效时间
         */
        public int no;
        public int trdno;
        public String trdcaption;
        public String caption;
        public String content;
        public String time;
        public String expiretime;
    }
}
