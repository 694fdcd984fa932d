/*
 * Base for the responses here. It holds common error, command and paging fields, plus an abstract
 * getRecords that each subclass implements with its own list or with null.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public abstract class ResponseBean extends Entity {
    //    {"err":"不可预知的错误(100)","error":"-10 unexpected error.","cmd":"wk"}
    public int err;
    public String error;
    public String cmd;
    public int pagecount;
    public int pageindex;
    public int rowcount;
    public int datacount;

    @Override
    public String toString() {
        // Leaves out rowcount and datacount.
        return "ResponseBean{" +
                "err=" + err +
                ", cmd='" + cmd + '\'' +
                ", pagecount=" + pagecount +
                ", pageindex=" + pageindex +
                ", error='" + error + '\'' +
                '}';
    }

    /**
     * Subclasses narrow the wildcard to their own item type, and several of them return null, so
     * callers must allow for null.
     */
    public abstract List<? extends Entity> getRecords();
}
