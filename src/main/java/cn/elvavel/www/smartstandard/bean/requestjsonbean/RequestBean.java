/*
 * Holds the fields every request sends: command, token, paging, product id and sort options. The
 * constructors chain so that the shorter forms fill in defaults: a missing token comes from
 * BaseApp.getToken(), a missing page size becomes 10000 and a missing page index becomes 0.
 * productid, sortby 2 and desc 1 keep their initial values unless the five-argument form replaces
 * sortby and desc. The no-argument constructor leaves cmd and token null.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.bean.Entity;

public class RequestBean extends Entity {
    public String cmd;

    public String token;

    public int pageindex;

    /**
     * The initial 15 survives only the no-argument constructor, because every other constructor
     * assigns pagesize.
     */
    public int pagesize = 15;

    public String productid = "tzsb";

    public int sortby = 2;

    public int desc = 1;

    public int formatsort;

    public RequestBean() {
    }

    public RequestBean(String cmd, int pagesize, int pageindex, int sortby, int desc) {
        this.cmd = cmd;
        this.token = BaseApp.getToken();
        this.pagesize = pagesize;
        this.pageindex = pageindex;
        this.sortby = sortby;
        this.desc = desc;
    }

    public RequestBean(String cmd, String token, int pagesize, int pageindex) {
        this.cmd = cmd;
        this.token = token;
        this.pagesize = pagesize;
        this.pageindex = pageindex;
    }

    public RequestBean(String cmd, String token, int pageSize) {
        this(cmd, token, pageSize, 0);
    }

    public RequestBean(String cmd) {
        this(cmd, BaseApp.getToken());
    }

    public RequestBean(String cmd, int pageSize) {
        this(cmd, BaseApp.getToken(), pageSize, 0);
    }

    /**
     * A command plus token defaults to page size 10000 and index 0, which is also where the
     * one-argument form ends up: RequestBean("x") becomes RequestBean("x", token), then pagesize
     * 10000 and pageindex 0.
     */
    public RequestBean(String cmd, String token) {
        this(cmd, token, 10000, 0);
    }
}
