/*
 * A clickable text span for a clause: a tap posts a ClauseClickEvent with the clause id to the
 * default EventBus. It is drawn without an underline and keeps the default link colour, unless the
 * two-argument constructor was given blackText true, which paints it black.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.elvavel.www.smartstandard.bean.EventBean.ClauseClickEvent;

import org.greenrobot.eventbus.EventBus;

public class ClauseClickSpan extends ClickableSpan {

    private int clauseId;
    private boolean blackText;

    public ClauseClickSpan(int clauseId) {
        this.clauseId = clauseId;
    }

    public ClauseClickSpan(int clauseId, boolean blackText) {
        this.clauseId = clauseId;
        this.blackText = blackText;
    }

    @Override
    public void onClick(View widget) {
        EventBus.getDefault().post(new ClauseClickEvent(clauseId));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // This runs after super.updateDrawState so it overrides the underline that ClickableSpan
        // turns on.
        ds.setUnderlineText(false);
        if (blackText) {
            ds.setColor(Color.BLACK);
        }
    }
}
