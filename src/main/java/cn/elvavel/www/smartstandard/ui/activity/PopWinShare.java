/*
 * Builds a drop-down menu from a layout and wires its rows; only the first row acts so far,
 * showing a toast and closing the menu. toggleDropDown opens the menu under an anchor and dims the
 * activity that was passed to the constructor, or closes the menu if it is already open. Closing
 * goes through dismissAndRestoreAlpha, either directly or through the dismiss listener, so the
 * activity's window alpha is put back after each close. The activity stored by the constructor is
 * what toggleDropDown later casts back to reach the window.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

/**
 * Popup menu shown below an anchor view. While it is shown the host activity window is dimmed to
 * alpha 0.7, and each dismissal path restores it to 1.
 */
public class PopWinShare extends PopupWindow {

    private View contentView;
    private Context context;

    public PopWinShare(final Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popwin_share, null);
        int h = activity.getWindowManager().getDefaultDisplay().getHeight();
        // Width example: on a 1080-pixel-wide display the menu is 1080 / 2 - 100 = 440 pixels
        // wide; the height h read above takes no part in the size.
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(w / 2 - 100);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // With the window focusable and outside touches enabled, a tap outside the menu or the
        // back key closes it and so triggers the dismiss listener below.
        this.setOutsideTouchable(true);
        // update applies the settings above to the popup window if it is already showing.
        this.update();
        // 实例化一个全透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0000000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimTools);
        // 当弹出的pop窗体之后改变Activity的透明度
        context = activity;
        // The dim is applied in toggleDropDown each time the popup is shown, not when it is built.
        // Outside taps, the back key and toggleDropDown all end here, so the activity alpha is
        // reset however the popup closes.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
               dismissAndRestoreAlpha(activity);
            }
        });
        // pop窗体上各项的点击事件
        LinearLayout listViewLevel0 = (LinearLayout)contentView.findViewById(R.id.add_postil);
        LinearLayout listViewLevel1 = (LinearLayout)contentView.findViewById(R.id.add_label);
        LinearLayout listViewLevel2 = (LinearLayout)contentView.findViewById(R.id.add_mandatory);
        LinearLayout listViewLevel3 = (LinearLayout)contentView.findViewById(R.id.add_share);
        listViewLevel0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtils.showUniqueToast("添加批注");
                // The toast is shown first, then the menu is closed and the activity's full
                // opacity restored.
                dismissAndRestoreAlpha(activity);
                return;
            }
        });
        listViewLevel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        listViewLevel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        listViewLevel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
    /**
     * The change to alpha only takes effect once the attributes are written back with
     * setAttributes; changing the returned params alone is not enough.
     */
    private void dismissAndRestoreAlpha(Activity activity) {
        dismiss();
        WindowManager.LayoutParams params = activity.getWindow()
                .getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
    }
    public void toggleDropDown(View anchor) {

        if (!isShowing()) {
            // The x offset is half the anchor's declared layout width: a width of 200 gives 100,
            // while MATCH_PARENT (-1) gives 0 and WRAP_CONTENT (-2) gives -1, so wrap-sized
            // anchors get almost no shift; the y offset is 18 pixels below the anchor.
            showAsDropDown(anchor, anchor.getLayoutParams().width / 2, 18);
            // The cast holds because context is only ever set to the Activity given to the
            // constructor.
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = 0.7f;
            ((Activity) context).getWindow().setAttributes(params);
        } else {
            dismiss();
        }
    }
}
