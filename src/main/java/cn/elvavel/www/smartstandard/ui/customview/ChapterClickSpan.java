/*
 * A clickable text span that, when tapped, posts a ChapterEvent holding the chapter index given at
 * construction to the default EventBus, for registered subscribers to handle.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.text.style.ClickableSpan;
import android.view.View;

import cn.elvavel.www.smartstandard.bean.EventBean.ChapterEvent;

import org.greenrobot.eventbus.EventBus;

public class ChapterClickSpan extends ClickableSpan {

    private int chapterIndex;

    public ChapterClickSpan(int index) {
        this.chapterIndex = index;
    }

    @Override
    public void onClick(View widget) {
        EventBus.getDefault().post(new ChapterEvent(chapterIndex));
    }

}
