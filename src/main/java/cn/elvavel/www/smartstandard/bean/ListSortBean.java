/*
 * Pairs a sort key with a sort order, both plain ints.
 */
package cn.elvavel.www.smartstandard.bean;

public class ListSortBean {
    public int sortKey;
    public int sortOrder;

    public ListSortBean(int sortKey, int sortOrder) {
        this.sortKey = sortKey;
        this.sortOrder = sortOrder;
    }
}
