package cn.elvavel.www.smartstandard.bean;

import cn.elvavel.www.smartstandard.bean.responsebean.ResponseBean;

import java.util.List;

/**
 * 标准。既是列表条目，也是标准详情接口(app_topical_detail)的返回体，所以继承 ResponseBean。
 * 字段与 topical / reading_authority 表的列对应，由 fastjson 按字段名填充。
 */
public class Standard extends ResponseBean {

    public int no; //标准内码
    public String caption; //标准中文名称
    public String stdid; //标准号
    public String foreigncaption; //英文名称
    public int revision; //标准类型
    public int rplstdno; //取代标准内码
    public String rplstdid; //取代标准号
    public String chiefdept; //主管部门
    public String publisher; //发布单位
    public String publishedword; //批准、发布文号
    public String publishdate; //批准、发布日期
    public String performdate; //实施日期
    public String expireddate; //作废日期
    public int format; //格式 1、3 条款 2 图片 9 无
    public float price; //纸质价格
    public float eprice; //电子价格
    public String summary; //简介
    public String uid; //userID
    public int uno; //服务器user内码
    public int csmno; //拥有者在协作中的内码
    public int canread; //是否可以查看
    public String draftdeptkey; //起草部门key
    public String chiefunitkey; //主编单位key
    public String draftdept; //起草部门名称
    public String chiefunit; //主编单位名称
    public String belong; //隶属
    public int ispreface; //是否有前言
    public int reltype; //关联类型 0:非采标  1：等同  2：修改  3：非等效
    public String editTime; //编辑时间
    public int status; //标准状态，5及以上为已核实
    public int state; //无模版 0 有模版 1
    public int integral; //阅读所需积分
    public int isnew; //是否新标准 1：是
    public List<ReplaceStandard> rpls; //替代关系

    public Standard() {
    }

    public Standard(int no, String stdid, String caption) {
        this.no = no;
        this.stdid = stdid;
        this.caption = caption;
    }

    /**
     * 单个标准没有列表。
     */
    @Override
    public List<? extends Entity> getRecords() {
        return null;
    }
}
