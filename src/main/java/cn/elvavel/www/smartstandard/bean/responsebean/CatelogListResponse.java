package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class CatelogListResponse extends ResponseBean {

    /**
     * no : 4618
     * stdid : SD 0001.1-2012
     * caption : 《信息技术应用创新工作指南》系列标准第1部分:概要
     * foreigncaption : Information technology application innovation working guidelines — Part1:General
     * publishedword : IT应用创新软件体能测评公共服务平台工作组
     * writedept : 工信部软件与集成电路产业促进中心
     * publisher : IT应用创新软件体能测评公共服务平台工作组
     * publishdate : 20121010
     * performdate : 20130131
     * expireddate :
     * rplstdno : -1
     * rplstdid :
     * state : 3
     * revision : 1
     */
    public List<CatelogListItem> records;

    @Override
    public List<CatelogListItem> getRecords() {
        return records;
    }

    /**
     * Dates stay as 8-digit strings, and expireddate may be empty, as in the sample.
     */
    public static class CatelogListItem extends Entity {
        public int no;
        public String stdid;
        public String caption;
        public String foreigncaption;
        public String publishedword;
        public String writedept;
        public String publisher;
        public String publishdate;
        public String performdate;
        public String expireddate;
        /**
         * The sample shows -1 here with an empty rplstdid.
         */
        public int rplstdno;
        public String rplstdid;
        public int state;
        public int revision;
    }
}
