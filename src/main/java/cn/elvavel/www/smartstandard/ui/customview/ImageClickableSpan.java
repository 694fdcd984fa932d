/*
 * A clickable span over an image name; when tapped, it posts a ShowImageEvent carrying the name on
 * the default EventBus.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.elvavel.www.smartstandard.bean.EventBean.ShowImageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片条文（genre 2）的文字，文字即图片名。点击时发出ShowImageEvent。
 */
public class ImageClickableSpan extends ClickableSpan {

    private String imageName;

    public ImageClickableSpan(String imageName) {
        // Trims surrounding spaces so the event carries the bare name; null stays null.
        this.imageName = imageName == null ? null : imageName.trim();
    }

    @Override
    public void onClick(View widget) {
        EventBus.getDefault().post(new ShowImageEvent(imageName));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Keeps the link color set by ClickableSpan and only removes the underline.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
