/*
 * Shows one news article. initView finds the title and container views and adds a WebView built in
 * code to the container. initData reads the article number and title from the launching intent and
 * posts a NewsRequest for that number. It then loads the first returned record's content, wrapped
 * in a small HTML page, into that WebView, so initView must have run first.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.os.Build;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.NewsRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.NewsDetailResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;

import okhttp3.Request;
import okhttp3.Response;

public class IndustryNewsActivity extends BaseActivity {

    TextView titleView;
    private WebView webView;
    private LinearLayout newsContent;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_industry_detail);
        titleView = (TextView) findViewById(R.id.tvNavTitle);
        newsContent = (LinearLayout) findViewById(R.id.news_content);
        initWebView();
    }

    private void initWebView() {
        webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        // TEXT_AUTOSIZING exists only from API 19, so older systems get NORMAL layout.
        if (Build.VERSION.SDK_INT >= 19)
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        else
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        newsContent.addView(webView);
    }

    @Override
    protected void initData() {
        // A missing "no" extra sends -1 as the article number.
        int no = getIntent().getIntExtra("no", -1);
        titleView.setText(getIntent().getStringExtra("title"));
        HttpHelper.postAsync(new NewsRequest(no), this, new JsonCallBack<NewsDetailResponse>(NewsDetailResponse.class) {
            @Override
            public void handleBean(boolean isCache, NewsDetailResponse bean, Request request, @Nullable Response response) {
                // A null or empty record list leaves the page blank, and only the first record is
                // shown.
                if (bean.getRecords() != null && bean.getRecords().size() > 0)
                    webView.loadDataWithBaseURL(null, wrapHtml(bean.getRecords().get(0).content), "text/html", "utf-8", null);
            }
        });
    }

    /**
     * The viewport meta fits the page to the device width and turns off user zoom, and the style
     * shrinks images to the page width. The content is inserted as HTML, not escaped.
     */
    private String wrapHtml(String content) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; " +
                "width:auto; height:auto;}</style></head><body>" + content + "</body></html>";
    }
}
