/*
 * A PackageTextView specialised to Postil items that adds no behaviour of its own, so it shows the
 * Postil count as text by default.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import cn.elvavel.www.smartstandard.bean.Postil;

public class PostilView extends PackageTextView<Postil> {

    public PostilView(Context context) {
        super(context);
    }

    public PostilView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PostilView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
