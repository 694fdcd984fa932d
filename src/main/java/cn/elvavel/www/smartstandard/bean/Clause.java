/*
 * Holds one clause record: its number, parent number and sort position, chapter and caption text,
 * several integer flags, and a standard id and number (stdid, stdno). The constructors fill
 * different subsets, and any field a constructor skips keeps 0 or null.
 */
package cn.elvavel.www.smartstandard.bean;

public class Clause extends Entity {
    public int no;             //条码
    public int parentno;       //父结点条码
    public int sortby;         //排序
    public String chapter;     //章节号
    public String caption;     //标题
    public int genre;
    public int iscatalog;
    public int explain;
    public int mandatory;
    public String failing;
    public String stdid;
    public int stdno;

    public Clause() {
    }

    /**
     * Leaves sortby, stdno, stdid and failing unset, so sortby and stdno stay 0 and the two
     * strings stay null.
     */
    public Clause(int no, int parentno, String chapter, String caption, int genre, int explain, int mandatory,
                  int iscatalog) {
        this.no = no;
        this.parentno = parentno;
        this.chapter = chapter;
        this.caption = caption;
        this.genre = genre;
        this.explain = explain;
        this.mandatory = mandatory;
        this.iscatalog = iscatalog;
    }

    /**
     * Sets only five fields; parentno, sortby, iscatalog and explain stay 0.
     */
    public Clause(int no, String chapter, String caption,int genre,int mandatory) {
        this.no = no;
        this.chapter = chapter;
        this.caption = caption;
        this.genre=genre;
        this.mandatory=mandatory;
    }

    public Clause(int no, String chapter, String caption) {
        this.no = no;
        this.chapter = chapter;
        this.caption = caption;
    }

    /**
     * Fills every field except failing, which none of the constructors set.
     */
    public Clause(int no, int parentno, int sortby, String chapter, String caption, int genre,
                  int iscatalog, int explain, int mandatory, int stdno,String stdid) {
        this.no = no;
        this.parentno = parentno;
        this.sortby = sortby;
        this.chapter = chapter;
        this.caption = caption;
        this.genre = genre;
        this.iscatalog = iscatalog;
        this.explain = explain;
        this.mandatory = mandatory;
        this.stdno = stdno;
        this.stdid=stdid;
    }

    /**
     * failing prints as null unless it was assigned directly. Entity does not override toString,
     * so super.toString() falls through to Object and appends the class name and hash code.
     */
    @Override
    public String toString() {
        return "Clause{" +
                "no=" + no +
                ", parentno=" + parentno +
                ", sortby=" + sortby +
                ", chapter='" + chapter + '\'' +
                ", caption='" + caption + '\'' +
                ", genre=" + genre +
                ", iscatalog=" + iscatalog +
                ", explain=" + explain +
                ", mandatory=" + mandatory +
                ", failing='" + failing + '\'' +
                ", stdid='" + stdid + '\'' +
                ", stdno=" + stdno +
                "} " + super.toString();
    }
}
