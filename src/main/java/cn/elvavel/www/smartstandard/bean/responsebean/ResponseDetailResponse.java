/*
 * Holds a two-level list. records is a list of ResponseItem, one per standard, and each item holds
 * its own details list of DetailsEntity entries. getRecords returns only the outer list, so code
 * that reads the base type sees the standards and must walk details itself.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class ResponseDetailResponse extends ResponseBean {

    /**
     * stdno : 10000017
     * stdid : GB 22080-2008
     * stdcaption : 信息安全技术 ISMS 体系
     * state : 1
     * publishdate : 2200-11-11
     * performdate : 2200-11-11
     * expireddate : 2200-11-11
     */
    public List<ResponseItem> records;

    @Override
    public List<ResponseItem> getRecords() {
        return records;
    }

    /**
     * One standard, with its state and dates alongside its detail entries.
     */
    public static class ResponseItem extends Entity{
        public int stdno;
        public String stdid;
        public String stdcaption;
        public int state;
        public String publishdate;
        public String performdate;
        public String expireddate;
        /**
         * no : 10000010
         * repcount : 0
         * keyword :
         * fullname : k
         * state : 1
         * oprtime : 2200-11-11 00:00:00.000
         * version : 0
         * state2 : 0
         * tilno : 10000093
         * kind : 1
         * sdcno : 10000019
         */

        public List<DetailsEntity> details;

        /**
         * One detail entry. It has both state and state2. The sample shows fields up to sdcno,
         * while this class also adds type, unreadcount, content and psnuid.
         */
        public static class DetailsEntity extends Entity{
            public int no;
            public int repcount;
            public String keyword;
            public String fullname;
            public int state;
            public String psnuid;
            public String oprtime;
            public int version;
            public int state2;
            public int tilno;
            public int kind;
            public int sdcno;
            public int type;
            public int unreadcount;
            public String content;
        }
    }
}
