package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class FavoriteListResponse extends ResponseBean {

    /**
     * no : 7739
     * stdno : 3062
     * stdid : ISO 5902-2014
     * caption : 造纸和纸功能性填料 格式和测量通则
     * foreigncaption : Pulp and paper-functional coatings-Format and measurement of fibrous demonstrations-Installation system
     * hascontent : 1
     * revision : 1
     * rplstdno : 0
     * rplstdid :
     * publishedword : ASTM
     * writedept : SAC
     * publishdate : 20140315
     * performdate :
     * expireddate :
     * oprtime : 20151127122130
     */

    public List<FavoriteListItem> records;

    @Override
    public List<FavoriteListItem> getRecords() {
        return records;
    }

    /**
     * no is the favorite's own number and stdno is the standard's. oprtime is a 14-digit string in
     * the sample, and the date fields may be empty.
     */
    public static class FavoriteListItem extends Entity{
        public int no;//收藏编号
        public int stdno;//标准ID
        public String stdid;//标准号
        public String caption;//标准名称
        public String foreigncaption;//国际名称
        public int hascontent;
        public int revision;//修订标志
        public int rplstdno;//被代替的标准
        public String rplstdid;//被代替的标准ID
        public String publishedword;//颁布单位
        public String publisher;//发布单位
        public String writedept;//撰写单位
        public String publishdate;//发布日期
        public String performdate;//实施日期
        public String expireddate;//作废日期
        public String oprtime;
    }
}
