/*
 * Carries a chapter number; the constructor's clauseNo argument is stored in chapterNo.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

public class ChapterEvent {

    public ChapterEvent(int clauseNo) {
        this.chapterNo = clauseNo;
    }

    public int chapterNo;

}
