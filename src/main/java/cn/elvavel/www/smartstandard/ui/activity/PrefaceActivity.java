/*
 * Shows a standard's preface and its table of contents as two tabs of a ViewPager. initView binds
 * the tab bar and pager, builds two pages from the same layout, and links the tabs to the pager.
 * initData sends two asynchronous requests using the same "no" extra: one fills the content page
 * with indented text, the other fills the catalog page. After each request, updatePageState hides
 * that page's progress bar and shows either its text or an empty view.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewpager.PrefacePagerAdapter;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.PrefaceRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.StdCatalogRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.ClauseResponse;
import cn.elvavel.www.smartstandard.logic.AssembleListArticle;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class PrefaceActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind through PrefaceActivity_ViewBinding.
     */
    int prefaceNo;
    @BindView(R.id.preface_title)
    TabLayout tabLayout;
    @BindView(R.id.preface_viewpager)
    ViewPager viewPager;
    private RelativeLayout contentPage;
    private RelativeLayout catalogPage;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_preface);
        // Must come after setContentView, because binding searches the window's views, and before
        // tabLayout or viewPager are used.
        ButterKnife.bind(this);
        // Inflated twice, so each page has its own progress bar, text view and empty view.
        contentPage = createPage();
        catalogPage = createPage();

        ArrayList<ViewGroup> list = new ArrayList<>();
        list.add(contentPage);
        // The order in this list is the page order: content first, catalog second.
        list.add(catalogPage);
        viewPager.setAdapter(new PrefacePagerAdapter(list));
        // Called after setAdapter, so the tabs are created from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void initData() {
        // Defaults to -1 when the intent has no "no" extra.
        prefaceNo = getIntent().getIntExtra("no", -1);
        HttpHelper.postAsync(new PrefaceRequest(prefaceNo), this, new JsonCallBack<ClauseResponse>(ClauseResponse.class) {
            @Override
            public void handleBean(boolean isFromCache, ClauseResponse clause, Request request, @Nullable Response response) {
                // The first record's parentno is used as the root number from which the text is
                // built.
                int no = clause.getRecords().get(0).parentno;
                TextView tv = (TextView) contentPage.findViewById(R.id.preface_content);
                tv.setMovementMethod(ScrollingMovementMethod.getInstance());
                tv.setText(AssembleListArticle.buildIndentedText(no, clause.getRecords(), 0, tv));
            }

            @Override
            public void onAfter(boolean isFromCache, @Nullable ClauseResponse clause, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onAfter(isFromCache, clause, call, response, e);
                // updatePageState judges the page by whatever text handleBean has set; if none was
                // set, the empty view is shown.
                updatePageState(contentPage);
            }
        });

        HttpHelper.postAsync(new StdCatalogRequest(prefaceNo), this, new JsonCallBack<ClauseResponse>(ClauseResponse.class) {
            @Override
            public void handleBean(boolean isFromCache, ClauseResponse clause, Request request, @Nullable Response response) {
                int no = clause.getRecords().get(0).parentno;
                TextView tv = (TextView) catalogPage.findViewById(R.id.preface_content);
                tv.setMovementMethod(ScrollingMovementMethod.getInstance());
                tv.setText(AssembleListArticle.buildCatalogText(no, clause.getRecords(), 0));
            }

            @Override
            public void onAfter(boolean isFromCache, @Nullable ClauseResponse clause, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onAfter(isFromCache, clause, call, response, e);
                updatePageState(catalogPage);
            }
        });
    }

    RelativeLayout createPage() {
        return ((RelativeLayout) View.inflate(this, R.layout.view_preface_viewpager, null));
    }

    // 隐藏进度条，无内容时显示空视图
    private void updatePageState(ViewGroup page) {
        // The progress bar is hidden in both outcomes; only one of the text view and the empty
        // view is made visible.
        page.findViewById(R.id.progressbar).setVisibility(View.GONE);
        TextView tv = (TextView) page.findViewById(R.id.preface_content);
        // TextUtils.isEmpty is true for null or zero-length text.
        if (TextUtils.isEmpty(tv.getText())){
            page.findViewById(R.id.list_empty_view).setVisibility(View.VISIBLE);
        }else {
            tv.setVisibility(View.VISIBLE);
        }
    }
}
