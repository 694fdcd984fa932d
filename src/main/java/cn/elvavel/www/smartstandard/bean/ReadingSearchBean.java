/*
 * Holds a page number, an index within that page and a Spannable, exposed through getters, with
 * equality defined by page number and content only.
 */
package cn.elvavel.www.smartstandard.bean;

import android.text.Spannable;

public class ReadingSearchBean extends Entity{

    int pageNum;
    int indexInPage;
    Spannable content;

    public ReadingSearchBean(int pageNum, int indexInPage, Spannable content) {
        this.pageNum = pageNum;
        this.indexInPage = indexInPage;
        this.content = content;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getIndexInPage() {
        return indexInPage;
    }

    public Spannable getContent() {
        return content;
    }

    /**
     * indexInPage is not compared, so two entries on the same page with equal content count as
     * equal wherever they sit in the page.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        ReadingSearchBean readingSearchBean = (ReadingSearchBean) o;

        if (pageNum != readingSearchBean.pageNum) return false;
        return content.equals(readingSearchBean.content);
    }

    /**
     * Mixes the same two fields equals uses, e.g. pageNum 3 and a content hash h give 31 * 3 + h =
     * 93 + h; content must be non-null here and in equals.
     */
    @Override
    public int hashCode() {
        int result = pageNum;
        result = 31 * result + content.hashCode();
        return result;
    }
}
