/*
 * A search key string with a selection flag and node number. The one-argument constructor leaves
 * nodno at 0.
 */
package cn.elvavel.www.smartstandard.bean;

public class IndustrySearchKey extends Entity{
    public String key;
    public boolean selected;
    public int nodno;
    public IndustrySearchKey(String key){
        this.key=key;
    }
    public IndustrySearchKey(String key,int nodno){
        this.key=key;
        this.nodno=nodno;
    }
}
