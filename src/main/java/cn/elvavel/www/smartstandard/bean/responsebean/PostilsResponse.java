package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Postil;

import java.util.List;

public class PostilsResponse extends ResponseBean {


    /**
     * no : 10006573
     * stdno : 10000019
     * stdcaption : 信息技术 虚拟桌面基础结构 （VDI) 第 1 部分：术语
     * fullname :管理员
     * relcontent : stest
     * addtime : 2015-08-05 16:38:29
     */

    public List<Postil> records;

    /**
     * Returns the field itself, which is null until assigned.
     */
    public List<Postil> getRecords() {
        return records;
    }
}
