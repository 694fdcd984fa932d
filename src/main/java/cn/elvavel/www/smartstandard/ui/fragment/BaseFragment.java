/*
 * Base for the app's fragments: it splits view creation into createContentView and initViews for
 * subclasses, keeps the fragment's arguments and a cached network state, and registers itself in a
 * shared static slot for network change events. onCreate fills the arguments and checks the
 * network before any view work runs, and requests tagged with the fragment are cancelled when its
 * view goes away.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.broadcastreceiver.NetBroadcastReceiver;
import cn.elvavel.www.smartstandard.broadcastreceiver.NetUtil;

import com.lzy.okhttputils.OkHttpUtils;

public abstract class BaseFragment extends Fragment implements NetBroadcastReceiver.NetEvevt{

    /**
     * This is a single static slot. Each fragment's onCreate overwrites it, so it holds the most
     * recently created fragment until that fragment is destroyed.
     */
    public static NetBroadcastReceiver.NetEvevt netEventListener;
    private int netState;
    /**
     * Read in onCreate, so it is ready by the time initViews runs.
     */
    protected Bundle arguments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        netEventListener = this;
        checkNetwork();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initViews(view, savedInstanceState);
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    protected abstract void initViews(View view, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        //everytime the view is destroyed, all request send by okhttputils should also be cancelled
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears the slot only if no fragment created later has already taken it over.
        if (netEventListener == this) {
            netEventListener = null;
        }
        super.onDestroy();
    }

    public boolean checkNetwork() {
        netState = NetUtil.getNetworkState(BaseApp.getContext());
        return isNetworkUsable();
    }

    @Override
    public void onNetStateChanged(int netState) {
        this.netState = netState;
        // The result is not used here; the call only stores the new state for later checks.
        isNetworkUsable();
    }

    public boolean isNetworkUsable(){
        // States 1 and 0 count as usable; -1 and any other value do not.
        if (netState == 1) {
            return true;
        } else if (netState == 0) {
            return true;
        } else if (netState == -1) {
            return false;
        }
        return false;
    }
}
