/*
 * Opens the page given by the "url" extra in a WebView created in code, with the "title" extra
 * shown as the heading.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;

public class WebViewActivity extends BaseActivity {
    private WebView webView;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.tvNavTitle)).setText(getIntent().getStringExtra("title"));
        LinearLayout activity_root = (LinearLayout) findViewById(R.id.activity_root);
        webView = new WebView(this);
        // -1 is MATCH_PARENT, so the WebView fills the root layout's width and height.
        activity_root.addView(webView,-1,-1);
    }

    @Override
    protected void initData() {
        // initView must run first, because webView is created there.
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }
}
