/*
 * A clickable span for one clause in the full-text search results. It holds the standard number,
 * the clause number and the search words, and on click passes them with the widget's context to
 * PageUtils.startNewReadingWithQuery.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.elvavel.www.smartstandard.utils.PageUtils;

/**
 * 全文检索结果中的一条条文。点击后打开该标准的阅读页，定位到这条条文并带上检索词。
 */
public class SearchResultClickSpan extends ClickableSpan {

    private int stdNo;
    private int clauseNo;
    private String query;

    public SearchResultClickSpan(int stdNo, int clauseNo, String query) {
        this.stdNo = stdNo;
        this.clauseNo = clauseNo;
        this.query = query;
    }

    @Override
    public void onClick(View widget) {
        PageUtils.startNewReadingWithQuery(widget.getContext(), stdNo, clauseNo, query);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // 保持原文字颜色，不加下划线
        ds.setUnderlineText(false);
    }
}
