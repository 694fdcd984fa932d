/*
 * Static device helpers. Network state and package version are read through the application
 * context from BaseApp, while keyboard and dialer actions use a view or context passed in.
 * hasInternet, isNetworkAvailable and isNetworkConnected all come from activeNetwork and always
 * agree; both version getters share packageInfo.
 */
package cn.elvavel.www.smartstandard.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.elvavel.www.smartstandard.BaseApp;

/**
 * 设备信息：网络状态、版本号、软键盘、拨号。
 */
public class TDevice {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) BaseApp.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active; every caller treats null as
        // offline.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean hasInternet() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return hasInternet();
    }

    public static boolean isNetworkConnected() {
        return hasInternet();
    }

    /** ConnectivityManager.TYPE_*，无网络时 -1 */
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork();
        // Example: on Wi-Fi this returns ConnectivityManager.TYPE_WIFI; a network that is still
        // connecting gives -1.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    private static PackageInfo packageInfo() {
        Context context = BaseApp.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, getVersionCode gives 0 and getVersionName gives "".
            return null;
        }
    }

    /** versionCode */
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    /** 设备标识（启动时生成的 uuid） */
    public static String getImei() {
        return BaseApp.getImei();
    }

    public static boolean hasExternalStorage() {
        // Only the mounted state counts; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) return;
        InputMethodManager manager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token picks the window whose keyboard is hidden; a detached view has a null
        // token.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(EditText editText) {
        hideSoftKeyboard(editText);
    }

    public static void showSoftInput(EditText editText) {
        // Focus comes first because the input method shows only for the focused view.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request that the system may decline.
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void openDial(Context context, String number) {
        // ACTION_DIAL only fills the dialer with the number; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // Needed when context is not an Activity, for example the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
