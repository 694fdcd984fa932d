/*
 * A clickable text span that posts its Onym to the default EventBus when tapped, so any subscriber
 * for that type can respond.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.text.style.ClickableSpan;
import android.view.View;

import cn.elvavel.www.smartstandard.bean.Onym;

import org.greenrobot.eventbus.EventBus;

public class OnymClickSpan extends ClickableSpan {

    private Onym onym;

    public OnymClickSpan(Onym onym){
        this.onym = onym;
    }

    @Override
    public void onClick(View widget) {
        EventBus.getDefault().post(onym);
    }
}
