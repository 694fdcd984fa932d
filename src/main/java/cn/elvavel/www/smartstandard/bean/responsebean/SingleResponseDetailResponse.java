/*
 * Holds a list of Response entries, which getRecords returns. Each entry's fields match the keys
 * in the sample.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class SingleResponseDetailResponse  extends ResponseBean{

    /**
     * no : 10000020
     * relcontent : 模板的跳转
     * reltype : 3
     * isred : 1
     * addtime : 2200-11-11 00:00:00.000
     * oprtime : 2200-11-11 00:00:00.000
     * repcount : 0
     * tugno : 10000079
     * psnno : 10000001
     * fullname :
     * psngroup : 2
     */

    public List<Response> records;

    /**
     * Returns the list field directly.
     */
    public List<Response> getRecords() {
        return records;
    }

    /**
     * A plain data entry that adds tugname and psnuid beyond the sample keys.
     */
    public static class Response extends Entity{
        public int no;
        public String relcontent;
        public int reltype;
        public int isred;
        public String addtime;
        public String oprtime;
        public int repcount;
        public int tugno;
        public String tugname;
        public int psnno;
        public String psnuid;
        public String fullname;
        public int psngroup;
    }
}
