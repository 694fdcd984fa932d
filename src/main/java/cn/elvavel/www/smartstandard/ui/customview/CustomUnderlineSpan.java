/*
 * An underline span that keeps UnderlineSpan's underline but paints the text in the app's
 * colorAccent, looked up through BaseApp's context on every draw. The Parcel constructor simply
 * passes through to UnderlineSpan.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;

@SuppressLint("ParcelCreator")
public class CustomUnderlineSpan extends UnderlineSpan {

    public CustomUnderlineSpan() {
        super();
    }

    public CustomUnderlineSpan(Parcel src) {
        super(src);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(BaseApp.getContext().getResources().getColor(R.color.colorAccent));
    }
}
