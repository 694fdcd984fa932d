/*
 * A replacement span that keeps the text it covers but draws nothing, only reserving a fixed
 * width. Code that finds the span can read the clause number it marks through getClauseNo.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

/**
 * 盖在每段条文开头的条款编号上：编号只作为数据留在文字里（getClauseNo读取），显示时不画出来，
 * 只占size像素宽。
 */
public class HoldClauseNoSpan extends ReplacementSpan {

    /** 显示宽度（px） */
    private int size;
    private int clauseNo;
    /** 这一段文字（缩进、编号、章节号、标题等）的字符数 */
    private int length;

    public HoldClauseNoSpan(int size, int clauseNo, int length) {
        this.size = size;
        this.clauseNo = clauseNo;
        this.length = length;
    }

    public int getClauseNo() {
        return clauseNo;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // 行高按正常文字计算
        if (fm != null) {
            // Filling fm from the paint gives the line the font's normal ascent and descent even
            // though nothing is drawn.
            paint.getFontMetricsInt(fm);
        }
        // The reserved width, whatever number of characters the span covers.
        return size;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        // 不画编号
    }
}
