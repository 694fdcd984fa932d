/*
 * Pairs a text label with an icon that shows only while the view is selected; both are taken from
 * the inflated children.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 选中时显示图标的指示器
 */
public class VisibleIndicatorView extends LinearLayout {

    private TextView textView;
    private ImageView iconView;

    public VisibleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisibleIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must put the TextView first and the ImageView second. setText, getText and
        // setSelected use these fields, so they work only after inflation.
        textView = (TextView) getChildAt(0);
        iconView = (ImageView) getChildAt(1);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // INVISIBLE keeps the icon's space, so the label does not shift when selection changes.
        iconView.setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    public String getText() {
        return textView.getText().toString();
    }
}
