/*
 * Shows a MagnifierView in a popup whose size is taken once, at construction, from the view's
 * current bitmap size. showAtLocation is overridden so repeated calls while the popup is showing
 * only move the window, and setBitmap swaps the image without changing the window size.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 显示MagnifierView的弹窗。不接收触摸，手指移动时重复showAtLocation只移动位置。
 */
public class MagnifierPopView extends PopupWindow {

    private MagnifierView magnifierView;

    public MagnifierPopView(MagnifierView magnifierView) {
        super(magnifierView, magnifierView.getBitmapWidth(), magnifierView.getBitmapHeight());
        this.magnifierView = magnifierView;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not touchable and not focusable, so touches and keys go on to the window underneath
        // while the finger moves.
        setTouchable(false);
        setFocusable(false);
        // With clipping off, the popup may be placed partly beyond the screen edges instead of
        // being pushed back inside.
        setClippingEnabled(false);
    }

    public void setBitmap(Bitmap bitmap) {
        magnifierView.setBitmap(bitmap);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (isShowing()) {
            // Passing -1 for width and height keeps the current size, so only the position
            // changes.
            update(x, y, -1, -1);
        } else {
            super.showAtLocation(parent, gravity, x, y);
        }
    }
}
