/*
 * Holds a list of TopicalCatalogItem entries, which getRecords returns. Each entry describes a
 * standard with ids, captions, dates and an oprtime stamp.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class TopicalCatalogResponse extends ResponseBean{


    /**
     * stdno : 10000023
     * foreigncaption :
     * caption : 信息安全技术 信息安全风险管理指南
     * stdid : 999
     * rplstdno : 0
     * rplstdid :
     * hascontent : 1
     * oprtime : 2015-08-06 11:33:59
     */

    public List<TopicalCatalogItem> records;

    public List<TopicalCatalogItem> getRecords() {
        return records;
    }

    /**
     * One entry. In the sample, foreigncaption and rplstdid are empty and rplstdno is 0.
     */
    public static class TopicalCatalogItem extends Entity{
        public String foreigncaption;
        public String caption;
        public String stdid;
        public int rplstdno;
        public String rplstdid;
        public int hascontent;
        public String oprtime;
        /**
         * Carries no as well as stdno, while the sample lists only stdno.
         */
        public int no;
        public String publishdate;
        public String performdate;
        public String expireddate;
        public String writedept;
        public String publisher;
        public String publishedword;
        public int revision;
        public int stdno;
    }
}
