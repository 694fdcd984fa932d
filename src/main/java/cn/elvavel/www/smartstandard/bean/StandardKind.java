/*
 * Describes one standard kind: a display name, a kind number and an int iconRes, set by the
 * constructor but public and writable.
 */
package cn.elvavel.www.smartstandard.bean;

public class StandardKind extends Entity {

    public String kindName;
    public int kindNo;
    public int iconRes;

    public StandardKind(String kindName, int kindNo, int iconRes) {
        this.kindName = kindName;
        this.kindNo = kindNo;
        this.iconRes = iconRes;
    }
}
