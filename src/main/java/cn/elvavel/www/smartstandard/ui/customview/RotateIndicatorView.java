/*
 * A LinearLayout that pairs a label with an icon whose selected state follows the layout's.
 * onFinishInflate takes the first child as the TextView and the second as the ImageView, so the
 * XML must declare them in that order, and setText works only after inflation.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RotateIndicatorView extends LinearLayout {
    private TextView textView;
    private ImageView iconView;

    public RotateIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) getChildAt(0);
        iconView = (ImageView) getChildAt(1);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Passing the state down lets a state-list drawable on the icon show selection.
        iconView.setSelected(selected);
    }
}
