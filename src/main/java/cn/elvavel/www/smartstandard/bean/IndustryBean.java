/*
 * Groups display resource ids, a node number and an optional list of search keys. The
 * four-argument constructor leaves keys null, and the five-argument one delegates to it before
 * storing the list.
 */
package cn.elvavel.www.smartstandard.bean;

import java.util.List;

public class IndustryBean extends Entity {
    public int titleResId;
    public int IconResId;
    public int bgResId;
    public int nodeNo;
    public List<IndustrySearchKey> keys;
    public String currentKey;
    public IndustryBean(int titleResId,int iconResId,int bgResId,int nodeNo){
        this.titleResId=titleResId;
        this.IconResId=iconResId;
        this.bgResId=bgResId;
        this.nodeNo=nodeNo;
    }
    public IndustryBean(int titleResId, int iconResId, int bgResId, int nodeNo, List<IndustrySearchKey> keys) {
        this(titleResId,iconResId,bgResId,nodeNo);
        this.keys=keys;
    }
}
