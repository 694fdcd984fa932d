/*
 * Reduces the active connection to one of the three constants.
 */
package cn.elvavel.www.smartstandard.broadcastreceiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络状态。
 */
public class NetUtil {

    /** 没有网络 */
    public static final int NETWORK_NONE = -1;
    /** 移动网络(及其他非 WiFi 连接) */
    public static final int NETWORK_MOBILE = 0;
    /** WiFi / 以太网 */
    public static final int NETWORK_WIFI = 1;

    /**
     * @return -1 没有网络，0 移动网络，1 WiFi
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service is reported as no network.
        if (manager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting also counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        int type = info.getType();
        // Ethernet is reported as 1, the same as WiFi.
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_WIFI;
        }
        // Every other connected type, such as mobile or Bluetooth, becomes 0.
        return NETWORK_MOBILE;
    }
}
