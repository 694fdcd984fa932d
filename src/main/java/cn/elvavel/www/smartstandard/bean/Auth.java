package cn.elvavel.www.smartstandard.bean;

import cn.elvavel.www.smartstandard.bean.responsebean.ResponseBean;

import java.util.List;

/**
 * 标准的离线(阅读权限)记录，对应 reading_authority 表的一行；也用作标准详情接口的返回体。
 * stdType：0 无记录，1 条款已存本地，2 图片已缓存，-2 等待更新。
 */
public class Auth extends ResponseBean {

    public int stdNo; //标准内码
    public int stdType; //缓存类型
    public long stdSize; //本地数据大小
    public String editTime; //服务器最后更新时间
    public String unSave; //缓存失败的图片名，以 ; 分隔

    public String caption; //标准中文名称
    public String stdid; //标准号
    public String publishdate; //批准、发布日期
    public String performdate; //实施日期
    public String expireddate; //作废日期
    public int rplstdno; //取代标准内码
    public String rplstdid; //取代标准号
    public int reltype; //关联类型
    public int canread; //是否可以查看
    public int format; //格式
    public int status; //标准状态

    public boolean isChecked; //离线管理列表中是否勾选，不入库

    public Auth() {
    }

    public Auth(int stdNo, int stdType, long stdSize, String editTime) {
        this.stdNo = stdNo;
        this.stdType = stdType;
        this.stdSize = stdSize;
        this.editTime = editTime;
    }

    public Auth(int stdNo, int stdType, long stdSize, String editTime, String unSave) {
        this(stdNo, stdType, stdSize, editTime);
        this.unSave = unSave;
    }

    @Override
    public List<? extends Entity> getRecords() {
        return null;
    }
}
