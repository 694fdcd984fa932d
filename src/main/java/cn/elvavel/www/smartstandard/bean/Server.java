package cn.elvavel.www.smartstandard.bean;

/**
 * server 表的一行。state：0 未使用，1 使用中，2 已失效。
 */
public class Server extends Entity {

    public String name;
    public String url;
    public int state;

    public Server() {
    }
}
