/*
 * A popup that shows a piece of explanatory text near a tapped screen point. The constructor finds
 * the first TextView in the content and fixes the width at four fifths of the screen. show sets
 * the text, measures the content to get its height, clamps the position into the screen, and then
 * either moves the open window or opens it.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 阅读页的条文说明弹窗：在点击位置附近显示一段说明文字，点外面关闭。
 */
public class ExplainPopView extends PopupWindow {

    /**
     * Null when the content holds no TextView; show then leaves the text as it is but still shows
     * the popup.
     */
    private TextView textView;

    /**
     * @param content 弹窗内容，本身是TextView或含有一个TextView
     */
    public ExplainPopView(View content) {
        // The height wraps the content; the width is replaced below.
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView = findTextView(content);
        DisplayMetrics dm = content.getResources().getDisplayMetrics();
        // 最宽为屏宽的4/5，长文字换行
        setWidth(dm.widthPixels * 4 / 5);
        // A background together with outside-touchable and focusable lets a tap outside close the
        // popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * 在(x, y)（屏幕坐标）附近显示text，超出屏幕时往回挪。text为null时不显示。
     */
    public void show(View parent, float x, float y, Spannable text) {
        if (text == null) {
            return;
        }
        if (textView != null) {
            textView.setText(text);
        }
        View content = getContentView();
        DisplayMetrics dm = content.getResources().getDisplayMetrics();
        // Measures at the fixed width so the height of the wrapped text is known before placing.
        content.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
        int popWidth = getWidth();
        int popHeight = content.getMeasuredHeight();
        // Centres on x, then clamps into the screen: with a screen of 1080, a width of 864 and x
        // of 1000, 1000 - 432 = 568 is capped at 1080 - 864 = 216.
        int left = Math.max(0, Math.min((int) x - popWidth / 2, dm.widthPixels - popWidth));
        // 放在点击点下方，放不下就放到上方
        int top = (int) y;
        // With a screen of 1920, a height of 400 and y of 1700, 2100 would overflow, so top
        // becomes 1300.
        if (top + popHeight > dm.heightPixels) {
            top = Math.max(0, (int) y - popHeight);
        }
        if (isShowing()) {
            // -1 keeps the current size while moving the window.
            update(left, top, -1, -1);
        } else {
            showAtLocation(parent, Gravity.START | Gravity.TOP, left, top);
        }
    }

    /**
     * Depth-first; the first TextView in child order wins.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
