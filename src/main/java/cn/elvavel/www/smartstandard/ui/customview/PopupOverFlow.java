/*
 * A drop-down overflow menu window with postil, label, mandatory and share entries that forwards
 * each tap to a MenuListener and then closes. The constructor inflates the layout and sizes the
 * window to the content's own width. It also makes the window focusable and dismissable by an
 * outside touch. toggle shows the window under an anchor or hides it. The listener receives the
 * content view when it is set, so it can adjust the entries. It is then told of every dismissal,
 * whether caused by a tap, an outside touch or toggle.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.elvavel.www.smartstandard.R;

public class PopupOverFlow extends PopupWindow implements View.OnClickListener,
                                                          PopupWindow.OnDismissListener{

    public interface MenuListener {
        void onViewReady(View menuOverflowView);
        void onOverflowDismissed();
        void onShareClick(View target);
        void onAddStdPostil(View target);
        void onMandatoryClick(View target);
        void onLabelClick(View target);
    }

    private MenuListener menuListener;

    public PopupOverFlow(Context context){
        View viewRoot = View.inflate(context, R.layout.common_reading_overflow, null);
        setContentView(viewRoot);
        // Measure specs of 0 are unspecified, so the measured width is the layout's natural width,
        // which then becomes the window width.
        viewRoot.measure(0, 0);
        setWidth(viewRoot.getMeasuredWidth());
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow handles outside touches and the back key through its background, so one is
        // set even though this empty drawable draws nothing.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.AnimTools);
        viewRoot.findViewById(R.id.overflow_postil).setOnClickListener(this);
        viewRoot.findViewById(R.id.overflow_label).setOnClickListener(this);
        viewRoot.findViewById(R.id.overflow_mandatory).setOnClickListener(this);
        viewRoot.findViewById(R.id.overflow_share).setOnClickListener(this);
        setOnDismissListener(this);
    }

    /**
     * Show this overflow window if it's not showing,
     * or it will be dismissed immediately.
     * @param anchorView Used to anchor this window while it's is being showed.
     * @return Whether is showing after this method called.
     */
    public boolean toggle(View anchorView){
        boolean nowIsShow = isShowing();
        if (!nowIsShow) {
            // Drops the window 18 pixels below the anchor's bottom edge with no horizontal shift.
            showAsDropDown(anchorView, 0, 18);
        }else {
            dismiss();
        }
        // Returns the new state: true means the window was just shown, false means it was just
        // dismissed.
        return !nowIsShow;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.overflow_postil:
                if (menuListener != null){
                    menuListener.onAddStdPostil(v);
                }
                break;
            case R.id.overflow_label:
                if (menuListener != null){
                    menuListener.onLabelClick(v);
                }
                break;
            case R.id.overflow_mandatory:
                if (menuListener != null){
                    menuListener.onMandatoryClick(v);
                }
                break;
            case R.id.overflow_share:
                if (menuListener != null){
                    menuListener.onShareClick(v);
                }
                break;
        }
        // Runs after any click, including an unmatched id, and in turn triggers onDismiss and the
        // listener's onOverflowDismissed.
        dismiss();
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
        // onViewReady fires at set time only, so each new listener gets the content view once.
        if (this.menuListener != null){
            this.menuListener.onViewReady(getContentView());
        }
    }

    @Override
    public void onDismiss() {
        if (menuListener != null){
            menuListener.onOverflowDismissed();
        }
    }
}
