/*
 * Carries the app name, description and version number. There is no list, so getRecords returns
 * null.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class ServerInfo extends ResponseBean {
    public String app;
    public String description;
    public int ver;

    @Override
    public String toString() {
        // Prints only its own fields, not the inherited error and paging ones.
        return "ServerInfo{" +
                "app='" + app + '\'' +
                ", description='" + description + '\'' +
                ", ver=" + ver +
                '}';
    }

    @Override
    public List<? extends Entity> getRecords() {
        return null;
    }
}
