/*
 * Hosts the four bottom tabs in a FragmentTabHost and logs in on start when no session token is
 * held. initView builds the tabs; initData sends the relogin request and copies the reply into
 * BaseApp. setCurrentTab, switchTab and switchTo all select a tab by index.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.ButterKnife;
import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.ReloginRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.LoginResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.ui.fragment.CartFrag;
import cn.elvavel.www.smartstandard.ui.fragment.NewMeFrag;
import cn.elvavel.www.smartstandard.ui.fragment.ResponseFrag;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 主页面：底部四个标签（首页、回复、购物车、我的）。
 */
public class MainActivity extends BaseActivity {

    /**
     * Used by every tab method; setup has to run on it before any addTab.
     */
    FragmentTabHost tabHost;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // setup must come before addTab; tab fragments are placed in realtabcontent.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // The order here sets the tab indexes: home 0, response 1, cart 2, me 3.
        addTab("home", R.string.main_tab_name_home, R.mipmap.ic_tab_home, NewHomeFrag.class);
        addTab("response", R.string.main_tab_name_response, R.mipmap.ic_tab_response, ResponseFrag.class);
        addTab("cart", R.string.main_tab_name_cart, R.mipmap.ic_tab_cart, CartFrag.class);
        addTab("me", R.string.main_tab_name_me, R.mipmap.ic_tab_me, NewMeFrag.class);
    }

    private void addTab(String tag, int labelRes, int iconRes, Class<?> fragment) {
        // Inflated against the tab widget for its layout params but not attached; tabHost.addTab
        // attaches it.
        TextView indicator = (TextView) getLayoutInflater().inflate(R.layout.main_tab_item, tabHost.getTabWidget(), false);
        indicator.setText(labelRes);
        // Draws the icon above the label.
        indicator.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        // Passes no argument bundle to the fragment.
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator), fragment, null);
    }

    @Override
    protected void initData() {
        // 还没有登录会话时，用保存的账号（或以游客身份）登录
        if (BaseApp.getToken() == null) {
            // Runs only while BaseApp holds no token; the reply fills the token, user kind,
            // number, id, full name, companies and sign-in state.
            HttpHelper.postAsync(new ReloginRequest(), this, new JsonCallBack<LoginResponse>(LoginResponse.class) {
                @Override
                public void handleBean(boolean isFromCache, LoginResponse bean, Request request, @Nullable Response response) {
                    BaseApp.setToken(bean.token);
                    BaseApp.setUserKind(bean.kind);
                    BaseApp.setUserNo(bean.no);
                    BaseApp.setUid(bean.uid);
                    BaseApp.setFullName(bean.fullname);
                    BaseApp.setCompanys(bean.companys);
                    BaseApp.setSignInState(bean.issignined);
                }
            });
        }
    }

    public void setCurrentTab(int index) {
        tabHost.setCurrentTab(index);
    }

    /**
     * switchTab and switchTo both only delegate to setCurrentTab.
     */
    public void switchTab(int index) {
        setCurrentTab(index);
    }

    public void switchTo(int index) {
        setCurrentTab(index);
    }

    /**
     * Returns the tab bar view of the host.
     */
    public TabWidget getBottomMenuBar() {
        return tabHost.getTabWidget();
    }
}
