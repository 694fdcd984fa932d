/*
 * Each connectivity broadcast is reduced to a NetUtil state and passed to the one static listener
 * that BaseFragment holds; with no listener it is dropped.
 */
package cn.elvavel.www.smartstandard.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.elvavel.www.smartstandard.ui.fragment.BaseFragment;

/**
 * 监听网络变化，把新的网络状态(见 NetUtil.getNetworkState)告诉最近创建的 BaseFragment。
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores any other action that may be delivered.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int netState = NetUtil.getNetworkState(context);
        // Read once into a local so the null check and the call see the same listener, even if the
        // static field changes in between.
        NetEvevt listener = BaseFragment.netEventListener;
        if (listener != null) {
            listener.onNetStateChanged(netState);
        }
    }

    /**
     * 网络状态变化回调
     */
    public interface NetEvevt {
        /**
         * @param netState -1 没有网络，0 移动网络，1 WiFi
         */
        void onNetStateChanged(int netState);
    }
}
