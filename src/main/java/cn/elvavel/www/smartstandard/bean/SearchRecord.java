/*
 * Plain data holder for a saved search: a long time plus query fields, several of them start and
 * end string pairs, all public with no logic.
 */
package cn.elvavel.www.smartstandard.bean;

public class SearchRecord extends Entity {

    public long time;
    public String pzwh;
    public String caption;
    public String stdid;
    public String stdatates;
    public int andor;
    public String pubstart;
    public String pubend;
    public String carrystart;
    public String carryend;
    public String fzstart;
    public String fzend;
    public int nodno;
    public String sdccaption;
}
