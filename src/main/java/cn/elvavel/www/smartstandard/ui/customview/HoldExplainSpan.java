/*
 * An image span placed after a clause title; showAt posts an event on the default EventBus with
 * the explanation number and the tap position.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.text.style.ImageSpan;

import cn.elvavel.www.smartstandard.bean.EventBean.ShowExplainEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 条文标题末尾的“说明”图标。点中时（ReadingTextView调用showAt）发出ShowExplainEvent，
 * 由阅读页在点击位置弹出编号为explainSign的说明条文。
 */
public class HoldExplainSpan extends ImageSpan {

    /** 说明条文的编号 */
    private int explainSign;

    public HoldExplainSpan(Context context, int drawableRes, int explainSign) {
        // The bottom of the icon sits on the text baseline.
        super(context, drawableRes, ALIGN_BASELINE);
        this.explainSign = explainSign;
    }

    /**
     * @param x 屏幕坐标
     * @param y 屏幕坐标
     */
    public void showAt(int x, int y) {
        // Subscribers decide what to show; nothing happens if none is registered.
        EventBus.getDefault().post(new ShowExplainEvent(explainSign, x, y));
    }
}
