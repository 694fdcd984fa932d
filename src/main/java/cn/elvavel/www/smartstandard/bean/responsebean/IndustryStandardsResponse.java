/*
 * Standards list for one industry node. It adds the node number and both search keyword fields to
 * the parent's list; the JSON sample shows the server reply these fields map from.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

public class IndustryStandardsResponse extends StandardsResponse {
    //{"nodno":"8751","pagesize":15,"pageindex":"0","records":[{"no":206123,"stdid":"JJF 1174-2007","caption":"分度滚筒校准规范","foreigncaption":"","revision":0,"rplstdid":"","rplstdno":0,"publishedword":"国家质量监督检验检疫总局","publishdate":"20070808","performdate":"20070921","expireddate":"","state":4},{"no":183331,"stdid":"JJF 1175-2007","caption":"注射器校准规范","foreigncaption":"","revision":0,"rplstdid":"","rplstdno":0,"publishedword":"国家质量监督检验检疫总局","publishdate":"20070921","performdate":"20070921","expireddate":"","state":4}]}
    public int nodno;
    public String conditions;//关键字内容
    public String conditions2;//国际关键字

    /**
     * Prints the three added fields first, then appends the parent's toString.
     */
    @Override
    public String toString() {
        return "IndustryStandardsResponse{" +
                "nodno=" + nodno +
                ", conditions='" + conditions + '\'' +
                ", conditions2='" + conditions2 + '\'' +
                "} " + super.toString();
    }
}
