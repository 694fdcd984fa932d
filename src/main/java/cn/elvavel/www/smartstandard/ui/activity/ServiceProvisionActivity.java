/*
 * Shows the terms of service page in a WebView with JavaScript turned off, and closes when the
 * back arrow is tapped. initView inflates the layout and binds the views. initData sets the title
 * and loads the page, so it must run after initView.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;

/**
 * 服务条款界面
 */
  public class ServiceProvisionActivity extends BaseActivity{

    @BindView(R.id.ivNavBack)
    ImageView ivNavBack;
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;  //顶部TextView
    @BindView(R.id.wv1)
    WebView wv1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_serviceprovision);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

    }

    @Override
    protected void initData() {

        tvNavTitle.setText("服务条款");
        WebSettings settings = wv1.getSettings();
        settings.setJavaScriptEnabled(false);
        wv1.loadUrl("http://app.provider.example/agreement.html");
    }


    @OnClick(R.id.ivNavBack)
    public void back(){
        finish();
    }
}
