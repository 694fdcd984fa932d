/*
 * Shows short on-screen messages through Android Toasts built on the application context from
 * BaseApp. Most methods reuse one shared toast and replace its text, so a new message takes over
 * the visible toast instead of queueing behind it. The Direct variants create a fresh toast on
 * every call. A second shared toast, together with the last message text and call time, backs the
 * unique variant. The overloads at the bottom only delegate to the string or resource-id methods.
 */
package cn.elvavel.www.smartstandard.utils;

import android.widget.Toast;

import cn.elvavel.www.smartstandard.BaseApp;

public class ToastUtils {
    /**
     * Created lazily by the first showToast, showToastWithDuration or cancelToast call, then
     * reused by all three.
     */
    private static Toast toast;

    public static void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(BaseApp.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            // The duration is reset here because showToastWithDuration may have left a long
            // duration on the shared toast.
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
    public static void showToastResId(int resId) {
        // Resolves the id to text first, so it shares the reused toast, unlike
        // showToastDirectResId.
        showToast(UIUtils.getString2(resId));
    }

    /**
     * 每次新建一个Toast并显示
     */
    public static void showToastDirect(String msg){
        Toast.makeText(BaseApp.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastDirectResId(int resId){
        Toast.makeText(BaseApp.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastWithDuration(String msg, int duration) {
        if (toast == null) {
            // The duration only takes effect when the toast is first created here; an existing
            // toast keeps whatever duration it already had.
            toast = Toast.makeText(BaseApp.getContext(), "", duration);
        }
        toast.setText(msg);
        toast.show();
    }
    /**
     * 取消吐司显示
     */
    public static void cancelToast() {
        if (toast == null) {
            // A toast is created here only so that cancel has an object to act on when nothing has
            // been shown yet.
            toast = Toast.makeText(BaseApp.getContext(), "", Toast.LENGTH_SHORT);
        }
        toast.cancel();
    }

    private static Toast singleToast;
    private static String lastMessage;
    private static long previousTime = 0, currentTime = 0;
    public static void showUniqueToast(String msg) {
        if (singleToast == null) {
            singleToast = Toast.makeText(BaseApp.getContext(), msg, Toast.LENGTH_SHORT);
            singleToast.show();
            previousTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();
            // For the same text, the toast is shown again only if the clock has moved past the
            // recorded time. A different text is stored as lastMessage and swapped into the
            // existing toast.
            if (msg.equals(lastMessage)) {
                if (currentTime - previousTime > 0) {
                    singleToast.show();
                }
            } else {
                lastMessage = msg;
                singleToast.setText(msg);
                singleToast.show();
            }
        }
        previousTime = currentTime;
    }
    
    public static void showUniqueToastResId(int resId) {
        showUniqueToast(UIUtils.getString2(resId));
    }

    // 以下为调用处使用的别名，均委托给上面的方法
    public static void showToast(int resId) { showToastResId(resId); }
    public static void show(String msg) { showToast(msg); }
    public static void show(int resId) { showToastResId(resId); }
    public static void showMessage(String msg) { showToast(msg); }
    public static void showMessageRes(int resId) { showToastResId(resId); }
    public static void showText(String msg) { showToast(msg); }
    public static void showHint(String msg) { showToast(msg); }
    public static void showError(String msg) { showToast(msg); }
}
