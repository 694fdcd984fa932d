/*
 * Response carrying industry news items through getRecords.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class IndustryNewsResponse extends ResponseBean {

    /**
     * no : 1
     * caption : 分中心到北京参加标准产权交易基地第一次研究总结会
     * issuedate : 20131126
     * content : 2013年11月25-26日，分中心（筹）到北京参加标准产权交易基地第一次研究总结会
     */

    public List<IndustryNewsItem> records;

    @Override
    public List<IndustryNewsItem> getRecords() {
        return records;
    }

    /**
     * One news item: its number, a caption, the issue date as a digit string and the full text
     * content.
     */
    public static class IndustryNewsItem extends Entity {
        public int no;
        public String caption;
        public String issuedate;
        public String content;
    }
}
