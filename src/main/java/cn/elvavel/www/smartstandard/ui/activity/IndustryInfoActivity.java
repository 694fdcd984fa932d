/*
 * Shows industry news filtered by one of the user's followed industries, with the industries drawn
 * as a horizontal strip of indicator tabs. loadIndustries rebuilds the strip from the server,
 * selects the first tab and reloads the list with that industry number; tapping a tab or swiping
 * the list selects another tab through selectIndustry, which also scrolls the strip. A panel
 * holding ChooseIndustryFrag slides down from the plus button, and closing it reloads both the
 * strip and the news. Each finish posts FreshHomeEvent.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.IndustryNewsAdapter;
import cn.elvavel.www.smartstandard.adapter.WebListAdapter;
import cn.elvavel.www.smartstandard.bean.EventBean.FreshHomeEvent;
import cn.elvavel.www.smartstandard.bean.Industry;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.IndustryNewsRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.RequestBean;
import cn.elvavel.www.smartstandard.bean.responsebean.FocusIndustryResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.ui.SmoothListView.SmoothListView;
import cn.elvavel.www.smartstandard.ui.customview.SwipeListView;
import cn.elvavel.www.smartstandard.ui.customview.VisibleIndicatorView;
import cn.elvavel.www.smartstandard.ui.fragment.ChooseIndustryFrag;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import com.apkfuns.logutils.LogUtils;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class IndustryInfoActivity extends BaseActivity implements View.OnClickListener,
        SmoothListView.ISmoothListViewListener {

    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;
    @BindView(R.id.choose_industry_page)
    LinearLayout chooseIndustryPage;
    @BindView(R.id.select_industry_container)
    FrameLayout selectIndustryContainer;
    @BindView(R.id.btn_choose_industry)
    FrameLayout btnChooseIndustry;
    @BindView(R.id.industries)
    LinearLayout industries;
    @BindView(R.id.horizontal_scroll_view)
    FrameLayout scrollView;
    @BindView(R.id.list_view)
    SwipeListView listView;
    @BindView(R.id.btn_close_choose)
    ImageView btnCloseChoose;
    @BindView(R.id.icon_plus)
    ImageView iconPlus;
    private IndustryNewsAdapter newsAdapter;
    ChooseIndustryFrag chooseIndustryFrag;
    private int panelHeight;
    /**
     * Set from the last non-empty industry response and used only to bound swipes.
     */
    private int industryCount;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_industry_info);
        ButterKnife.bind(this);
        tvNavTitle.setText(R.string.func_news);
        initNewsList();
        setupChooseButtons();
        setupSwipeListener();
    }

    /**
     * Swiping right moves to the previous tab and swiping left to the next one. With 3 tabs, right
     * works from indexes 1 and 2 and left from 0 and 1. When no tab is selected, getSelectedIndex
     * gives -1 and neither direction does anything.
     */
    private void setupSwipeListener(){
        listView.setSwipeListener(new SwipeListView.OnSwipeListener() {
            @Override
            public void onSwipeRight() {
                int selectedIndex = getSelectedIndex();
                if (selectedIndex > 0 && selectedIndex <= industryCount-1){
                    selectIndustry((VisibleIndicatorView) industries.getChildAt(selectedIndex-1));
                }
            }

            @Override
            public void onSwipeLeft() {
                int selectedIndex = getSelectedIndex();
                if (selectedIndex >= 0 && selectedIndex < industryCount-1){
                    selectIndustry((VisibleIndicatorView) industries.getChildAt(selectedIndex+1));
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadIndustries();
        addChooseIndustryFragment();
    }

    private void addChooseIndustryFragment() {
        chooseIndustryFrag = new ChooseIndustryFrag();
        getSupportFragmentManager().beginTransaction().replace(R.id.select_industry_container,
                chooseIndustryFrag, "chooseIndustryFrag").commit();
    }

    private void initNewsList() {
        listView.setRefreshEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setSmoothListViewListener(this);
        // The adapter starts with an empty industry filter; loadIndustries or selectIndustry sets
        // the real one before each reload.
        newsAdapter = new IndustryNewsAdapter(this, new IndustryNewsRequest("", 2));
        listView.setAdapter(newsAdapter);
        newsAdapter.setOnWebListener(new WebListAdapter.OnWebListener() {
            @Override
            public void onStateChanged(int state) {
                // Passes each load state to the list footer and ends the refresh or load-more
                // indicator.
                listView.getFootEditor().setState(state);
                listView.stopLoading();
            }

            @Override
            public void onRequest(int i, RequestBean requestBean) {

            }
        });
    }


    private void setupChooseButtons() {
        btnChooseIndustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the plus icon 45 degrees about its centre over 300 ms; the panel opens
                // only when this animation ends.
                RotateAnimation animation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(300);
                iconPlus.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        chooseIndustryPage.setVisibility(View.VISIBLE);
                        // The container's height is known only after the now-visible page is laid
                        // out, so the slide waits for the next layout pass.
                        selectIndustryContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself on its first call; otherwise every
                                // later layout would measure again and replay the slide.
                                selectIndustryContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                panelHeight = selectIndustryContainer.getHeight();
                                LogUtils.c("panelHeight--" + panelHeight);
                                // Starting at minus the height places the panel just above its
                                // final position, so it slides down into view.
                                ObjectAnimator.ofFloat(selectIndustryContainer, "translationY",
                                        -panelHeight, 0).setDuration(300).start();
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        btnCloseChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The news list is cleared and the industries reloaded, because choices made in
                // the panel may have changed the followed industries.
                newsAdapter.clear();
                loadIndustries();
                // Uses the height measured when the panel opened; the page is hidden only after
                // this slide-up ends, so the movement stays visible.
                ObjectAnimator oa = ObjectAnimator.ofFloat(selectIndustryContainer, "translationY",
                        0, -panelHeight).setDuration(300);
                oa.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        chooseIndustryPage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                oa.start();
            }
        });
    }

    private void loadIndustries() {
        // The strip is emptied before the request and again in the callback. handleBean carries an
        // isCache flag, so it can run more than once, and clearing there stops each run from
        // adding to the tabs of the last one.
        industries.removeAllViews();
        HttpHelper.postAsync(new RequestBean("trade_focuslist"), this, new JsonCallBack<FocusIndustryResponse>(FocusIndustryResponse.class) {
            @Override
            public void handleBean(boolean isCache, FocusIndustryResponse responseBean, Request request, @Nullable Response response) {
                industries.removeAllViews();
                List<Industry> records = responseBean.records;
                if (records != null && records.size() > 0) {
                    // Runs only for a non-empty response; an empty one leaves industryCount as it
                    // was and loads news with an empty filter.
                    industryCount = records.size();
                    ViewGroup.LayoutParams lp = industries.getLayoutParams();
                    for (int i = 0; i < industryCount; i++) {
                        VisibleIndicatorView itemView = (VisibleIndicatorView) View.inflate(IndustryInfoActivity.this,
                                R.layout.view_visible_indicator, null);
                        itemView.setOnClickListener(IndustryInfoActivity.this);
                        itemView.setText(records.get(i).caption);
                        // The record number is stored as the tab's tag and read back as an Integer
                        // in selectIndustry.
                        itemView.setTag(records.get(i).no);
                        // The first tab is selected and filters the news only when the adapter
                        // exists; otherwise it is added like the others.
                        if (i == 0 && newsAdapter != null) {
                            LogUtils.c("选中行业--" + records.get(i).no);
                            itemView.setSelected(true);
                            industries.addView(itemView, 0, lp);
                            newsAdapter.setTrdnos(String.valueOf(records.get(i).no));
                            listView.reload();
                        } else {
                            industries.addView(itemView, lp);
                        }
                    }
                } else {
                    if (newsAdapter != null) {
                        newsAdapter.setTrdnos("");
                        listView.reload();
                    }
                }
            }
        });
    }

    /**
     * Returns the index of the first selected tab, or -1 when there are no tabs or none is
     * selected.
     */
    private int getSelectedIndex(){
        int count = industries.getChildCount();
        for (int i = 0; i < count; i++) {
            if (((VisibleIndicatorView) industries.getChildAt(i)).isSelected()){
                return i;
            }
        }
        return -1;
    }

    @OnClick(R.id.rl_back)
    public void toBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        selectIndustry((VisibleIndicatorView) v);
    }

    /**
     * Reloads the news for the tab's number, clears every other selection so only one tab stays
     * selected, and then scrolls the strip so the tab is visible.
     */
    private void selectIndustry(VisibleIndicatorView v){
        Integer trdNo = (Integer) v.getTag();
        if (newsAdapter != null) {
            newsAdapter.setTrdnos(String.valueOf(trdNo));
            listView.reload();
        }
        int count = industries.getChildCount();
        for (int i = 0; i < count; i++) {
            VisibleIndicatorView childAt = (VisibleIndicatorView) industries.getChildAt(i);
            if (childAt.isSelected()) {
                childAt.setSelected(false);
            }
        }
        v.setSelected(true);
        int scrollX = (int) v.getX();
        LogUtils.c("scrollX__" + scrollX);
        int scrollViewScrollX = scrollView.getScrollX();
        // Despite its name, this holds the full screen width as UIUtils reports it; only the
        // second scroll uses half of it.
        int halfScreenPixelWidth = UIUtils.getScreenWidth();
        // With a width of 1080 and the strip at scrollX 0, a tab at x 950 is past 0 + 1080 - 200 =
        // 880, so the strip scrolls to 950 - 540 = 410. A tab at x 300 while the strip is at 410
        // is left of the view, so the strip scrolls to 300.
        if (scrollX < scrollViewScrollX) {
            scrollView.scrollTo(scrollX, 0);
        } else if (scrollX > scrollViewScrollX + halfScreenPixelWidth - 200) {//靠近右侧边缘时，向前滚动半个屏宽
            scrollView.scrollTo(scrollX - halfScreenPixelWidth / 2, 0);
        }
    }

    @Override
    public void onRefresh() {
        if (newsAdapter != null) {
            // A pull-to-refresh drops the loaded pages and reloads from the start with the current
            // industry filter.
            newsAdapter.clear();
            listView.reload();
        }
    }

    @Override
    public void onLoadMore() {
        if (newsAdapter != null) {
            newsAdapter.loadNextPage();
        }
    }

    @Override
    public void finish() {
        // The event is posted on every finish, including the back button, before the activity
        // closes.
        EventBus.getDefault().post(new FreshHomeEvent());
        super.finish();
    }
}
