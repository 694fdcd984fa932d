package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

/**
 * Description:公司内部的目录结构的返回值
 */
public class CompanyCatalogSelectResponse extends ResponseBean {


    /**
     * no : 108
     * csmno : 78
     * nodno : 0
     * nodconditions : TH3H3T4T5
     * parentno : 0
     * caption : 公司目录
     * sortby : 0
     * */

    public List<CompanyCatalogSelectItem> records;

    @Override
    public List<CompanyCatalogSelectItem> getRecords() {
        return records;
    }

    /**
     * Directories link through parentno. nodconditions stays an unparsed string, and sortby is an
     * int order key.
     */
    public static class CompanyCatalogSelectItem extends Entity {
        public int no;//编号,公司内部目录编号
        public int csmno;//公司编号
        public int nodno;//关联标准行业目录编号
        public String nodconditions;//条件串
        public int parentno;//上级目录
        public String caption;//标题
        public int sortby;//排列顺序
    }
}
