/*
 * Holds the parameters for the multi-keyword professional standard search, sent as
 * app_topical_search2. The array constructor maps fixed positions onto the full constructor. That
 * constructor copies each value into a public field and turns the node-number text into an int. On
 * the array path the page size is 15 and keep is 1.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import android.text.TextUtils;

import cn.elvavel.www.smartstandard.BaseApp;

/**
 * Description: 专业标准搜索的参数，发送请求给服务器
 */
public class TopicalSearch2Request extends RequestBean {
    public int keep;//数组过滤标志 >0为不过滤
    public int andor;// 多级关键字组件的集合
    public String stdid;//标准号，模糊匹配  PDA
    public String stdcaption;//标准名称，模糊匹配  PDA
    public String noticeid;
    public String stdstates;//标准状态。多个用，分开
    public String publishdatestart;
    public String publishdateend;
    public String performdatestart;//实施日期
    public String performdateend;
    public String expireddatestart;//作废日期
    public String expireddateend;
    public String sdccaption;// 行业的权限
    public String stdcaption2;// 国际名称
    public int nodno;// 行业号

    public TopicalSearch2Request(String action, String token, int andor, String nodnoStr, int keep,
                                 String stdstates, String stdid, String stdcaption,
                                 String noticeid, String sdccaption, String publishdatestart,
                                 String publishdateend, String performdatestart, String performdateend,
                                 String expireddatestart, String expireddateend, String stdcaption2,
                                 int pagesize, int pageindex) {
        super(action, token, pagesize, pageindex);
        this.keep = keep;
        this.andor = andor;
        this.stdid = stdid;
        this.stdcaption = stdcaption;
        this.noticeid = noticeid;
        this.stdstates = stdstates;
        this.publishdatestart = publishdatestart;
        this.publishdateend = publishdateend;
        this.performdatestart = performdatestart;
        this.performdateend = performdateend;
        this.expireddatestart = expireddatestart;
        this.expireddateend = expireddateend;
        this.sdccaption = sdccaption;
        this.stdcaption2 = stdcaption2;
        // Null or empty node text becomes 0: "" gives 0 and "8751" gives 8751. Non-numeric text
        // makes parseInt throw.
        this.nodno = Integer.parseInt(TextUtils.isEmpty(nodnoStr) == true ? "0" : nodnoStr);
    }

    public TopicalSearch2Request(int pageIndex, String[] keyAndFilters) {//多关键字搜索
        // Positions: 0 is parsed as andor, 1 is the node text, 2 stdstates, 3 stdid, 4 stdcaption,
        // 5 noticeid and 6 sdccaption. Positions 7 to 12 are the publish, perform and expired date
        // bounds as start-end pairs, and 13 is stdcaption2. The array needs at least 14 elements.
        this("app_topical_search2", BaseApp.getToken(), Integer.parseInt(keyAndFilters[0]), keyAndFilters[1],
                1, keyAndFilters[2], keyAndFilters[3], keyAndFilters[4], keyAndFilters[5],
                keyAndFilters[6], keyAndFilters[7], keyAndFilters[8], keyAndFilters[9],
                keyAndFilters[10], keyAndFilters[11], keyAndFilters[12], keyAndFilters[13], 15, pageIndex);
    }
}
