/*
 * Builds the home screen: on view creation it inflates the layout, binds views with ButterKnife,
 * puts a banner pager into its container, wires the banner, notice and search taps, and fills a
 * three-column grid with six fixed function buttons. initViews then starts four requests whose
 * callbacks fill the banner and the industry grid, set the notice icon's selected state and show
 * or hide the offline indicator. Each callback guards with isDetached or a null check on a bound
 * view, because onDestroyView unbinds and nulls the bound fields. The unbinder kept from
 * createContentView is released in onDestroyView.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.HomeFunctionBean;
import cn.elvavel.www.smartstandard.bean.Industry;
import cn.elvavel.www.smartstandard.bean.ViewPagerBean;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.AdvisementRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.HomeIndustryRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.InfoRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.RequestBean;
import cn.elvavel.www.smartstandard.bean.responsebean.AdvisementResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.FocusIndustryResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.NoticeCountResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.network.okhttp.StrCallback;
import cn.elvavel.www.smartstandard.ui.customview.CustomViewPager;
import cn.elvavel.www.smartstandard.ui.fragment.BaseFragment;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class NewHomeFrag extends BaseFragment {
    @BindView(R.id.function_grid)
    GridLayout functionGrid;
    @BindView(R.id.industry_grid)
    GridLayout industryGrid;
    @BindView(R.id.home_action_notice)
    ImageView actionNotice/*未读数>0:true,else false*/;
    @BindView(R.id.home_icon_offline)
    ImageView iconOffline/*offline:visible, else invisible*/;
    @BindView(R.id.home_action_search)
    ImageView actionSearch;

    @BindView(R.id.viewpager_container)
    FrameLayout viewpagerContainer;
    /**
     * Built in code, not bound, so unbind never nulls it; it stays referenced after onDestroyView.
     */
    private CustomViewPager viewPager;

    /**
     * Handle returned by ButterKnife.bind; its unbind sets every bound view field to null, which
     * is why the request callbacks null-check those views.
     */
    private Unbinder unbinder;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.frag_new_home, container, false);
        // Binding must come before initViewPager and the listeners below, which use
        // viewpagerContainer, actionNotice and actionSearch and would be null otherwise.
        unbinder = ButterKnife.bind(this, contentView);
        initViewPager();
        viewPager.setOnPagerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the page showing at the moment of the tap; a banner with an empty url does
                // nothing when tapped.
                ViewPagerBean bean = viewPager.getCurrentPageBean();
                String url = bean.getUrl();
                if (!(TextUtils.isEmpty(url))) {
                    PageUtils.openUrl(getContext(), url, bean.getTitle());
                }
            }
        });
        actionNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user number of 1 or more counts as logged in; otherwise a toast is shown and
                // the login page opens instead of the notices.
                if (BaseApp.getUserNo() >= 1) {
                    PageUtils.showNotices(getContext());
                } else {
                    ToastUtils.showToast(R.string.error9988);
                    PageUtils.showLogin(getContext());
                }
            }
        });
        actionSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageUtils.showSearch(getContext(), 1);
            }
        });
        // Runs once per created view; the grid comes fresh from the layout each time, so buttons
        // do not pile up when the view is recreated.
        addFunctionButtons();
        return contentView;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        // The four loads share no state; each callback updates only its own view.
        loadInfo();
        loadNoticeCount();
        loadAdvisements();
        loadFocusIndustries();
    }


    //添加功能按钮
    private void addFunctionButtons() {
        // List order, not function number, sets grid position: the news entry is index 3 with
        // function number 2, so it lands at row 1, column 0.
        List<HomeFunctionBean> functionList = new ArrayList<>();
        functionList.add(new HomeFunctionBean(R.drawable.func_law, 1, R.string.func_law));
        functionList.add(new HomeFunctionBean(R.drawable.func_safe_regulation, 3, R.string.func_safe_regulation));
        functionList.add(new HomeFunctionBean(R.drawable.func_library, 4, R.string.func_library));
        functionList.add(new HomeFunctionBean(R.drawable.func_news, 2, R.string.func_news));
        functionList.add(new HomeFunctionBean(R.drawable.func_professional, 6, R.string.func_professional));
        functionList.add(new HomeFunctionBean(R.drawable.func_consult, 5, R.string.func_consult));

        int n = functionList.size();
        for (int i = 0; i < n; i++) {
            HomeFunctionBean f = functionList.get(i);
            // A plain View with the icon as background fills its whole cell; the bean goes into
            // the tag so the click handler can read it back.
            View view = new View(getContext());
            view.setBackgroundResource(f.iconResId);
            view.setTag(f);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeFunctionBean f = (HomeFunctionBean) v.getTag();
                    // Function number 6 opens the professional page; every other number goes to
                    // the generic function page with its number and title.
                    if (f.functionNo != 6) {
                        PageUtils.showFunction(getContext(), f.functionNo, f.titleResId);
                    } else {
                        PageUtils.showProfessional(getContext());
                    }

                }
            });
            // Index to cell over three columns, e.g. i = 4 gives row 1, column 1; six entries make
            // two full rows.
            int row = i / 3;
            GridLayout.Spec rowSpec = GridLayout.spec(row, 1f);
            int col = i % 3;
            GridLayout.Spec colSpec = GridLayout.spec(col, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
            // Zero size plus weight 1 on both specs makes cells share the grid's space equally
            // instead of sizing to content.
            params.width = 0;
            params.height = 0;
            // Only row 0 gets a bottom margin and only column 1 gets side margins, so the dp_2
            // gaps fall between cells and not on the grid's outer edges.
            if (row == 0) {
                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_2);
            }
            if (col == 1) {
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_2);
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_2);
            }

            functionGrid.addView(view, params);
        }
    }

    private void loadFocusIndustries() {
        HomeIndustryRequest req = new HomeIndustryRequest();
        HttpHelper.postPublic(req, this, new JsonCallBack<FocusIndustryResponse>(FocusIndustryResponse.class) {
            @Override
            public void handleBean(boolean isFromCache, FocusIndustryResponse bean, Request request, @Nullable Response response) {
                // isDetached does not cover a destroyed view, so industryGrid is also checked;
                // after unbind it is null.
                if (!isDetached() && industryGrid != null) {
                    showIndustries(bean.getRecords());
                }
            }
        });
    }

    /**
     * Shows at most nine industries in a 3x3 grid; a null or empty list leaves the grid as it is.
     */
    private void showIndustries(List<Industry> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        int n = list.size();
        // With 12 records only indices 0 to 8 are shown, filling rows 0 to 2.
        n = Math.min(9, n);
        for (int i = 0; i < n; i++) {
            final Industry industry = list.get(i);
            // Inflated against the grid but not attached, so it can be added below with the
            // GridLayout params built for its cell.
            final TextView gridItem = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.home_grid_item, industryGrid, false);
            gridItem.setText(industry.caption);

            // The icon loads asynchronously, so the caption appears first and the icon is placed
            // above it once the bitmap arrives.
            Glide.with(gridItem.getContext())
                    .load(industry.url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Tagging the bitmap as 320 dpi makes the drawable scale its intrinsic
                            // size by screen density, e.g. a 96 px image shows at 48 dp, so 144 px
                            // on a 480 dpi screen.
                            resource.setDensity(DisplayMetrics.DENSITY_XHIGH);
                            GlideBitmapDrawable drawable = new GlideBitmapDrawable(
                                    BaseApp.getInstance().getResources(), resource);
                            // Intrinsic bounds take that density-scaled size; the drawable sits in
                            // the top slot, above the text.
                            gridItem.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    drawable,
                                    null,
                                    null
                            );
                        }
                    });
            // The industry number is kept as the view id so the click handler can read it back
            // from the view alone.
            gridItem.setId(industry.no);

            gridItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds the target from the tapped view: its id is the industry number and
                    // its text the caption.
                    TextView b = (TextView) v;
                    final int id = b.getId();
                    String caption = b.getText().toString();
                    PageUtils.showIndustry(v.getContext(), id, caption);
                }
            });

            final int row = i / 3;
            GridLayout.Spec rowSpec = GridLayout.spec(row, 1f);
            final int col = i % 3;
            GridLayout.Spec colSpec = GridLayout.spec(col, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
            params.width = 0;
            params.height = 0;
            // Rows 0 and 1 get a bottom margin and row 2 none, so gaps fall only between rows;
            // column 1 gets side margins.
            if (row <= 1) {
                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_1);
            }
            if (col == 1) {
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_1);
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_1);
            }
            industryGrid.addView(gridItem, params);
        }
    }

    //加载广告牌
    private void loadAdvisements() {
        HttpHelper.postPublic(new AdvisementRequest(), this, new JsonCallBack<AdvisementResponse>(AdvisementResponse.class) {
            @Override
            public void handleBean(boolean isFromCache, AdvisementResponse bean, Request request, @Nullable Response response) {
                List<AdvisementResponse.RecordsEntity> records = bean.getRecords();
                // A missing or empty list keeps whatever the pager already shows.
                if (isDetached() || records == null || records.isEmpty()) {
                    return;
                }
                List<ViewPagerBean> list = new ArrayList<>();
                for (AdvisementResponse.RecordsEntity o : records) {
                    // Each record becomes one pager page built from its image source, link and
                    // title, in record order.
                    ViewPagerBean bean1 = new ViewPagerBean(o.src, o.url, true, o.title);
                    list.add(bean1);
                }
                // Replaces the pager's pages with the whole new list.
                viewPager.setData(list);
            }
        });
    }

    //加载未读消息数
    private void loadNoticeCount() {
        // Logged-out users skip the request, so the icon keeps the selected state the layout gave
        // it.
        if (BaseApp.getUserNo() > 0) {
            HttpHelper.post(new RequestBean("app_message_uncount"), this, new JsonCallBack<NoticeCountResponse>(NoticeCountResponse.class) {
                @Override
                public void handleBean(boolean isFromCache, NoticeCountResponse bean, Request request, @Nullable Response response) {
                    if (actionNotice != null) {
                        // A count of 3 sets selected to true and a count of 0 sets it to false.
                        actionNotice.setSelected(bean.count > 0);
                    }
                }
            });
        }
    }

    private void loadInfo() {
        // Without a network the request is not sent and the indicator shows at once; with one,
        // success hides it and failure shows it.
        if (TDevice.isNetworkAvailable()) {
            HttpHelper.post(new InfoRequest(), this, new StrCallback() {
                @Override
                public void handleBean(boolean isFromCache, String bean, Request request, @Nullable Response response) {
                    hideOfflineIcon();
                }

                @Override
                public void handleError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                    // Runs the base error handling first, then shows the offline indicator.
                    super.handleError(isFromCache, call, response, e);
                    showOfflineIcon();
                }

            });
        } else {
            showOfflineIcon();
        }
    }

    private void hideOfflineIcon() {
        if (iconOffline != null) {
            // The animation is cleared first because a parent still draws an invisible child that
            // has an animation attached, so the blink would go on.
            iconOffline.clearAnimation();
            iconOffline.setVisibility(View.INVISIBLE);
        }
    }

    private void showOfflineIcon() {
        if (iconOffline != null) {
            iconOffline.setVisibility(View.VISIBLE);
            // Fades 0 to 1 over one second, then back, with no end, so the icon blinks on a
            // two-second cycle.
            Animation anim = new AlphaAnimation(0, 1);
            anim.setDuration(1000);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            anim.start();
            iconOffline.setAnimation(anim);
        }
    }

    /**
     * 广告
     */
    private void initViewPager() {
        viewPager = new CustomViewPager(getContext(), 0);
        // Only called after binding, since viewpagerContainer is null until ButterKnife.bind has
        // run.
        viewpagerContainer.addView(viewPager);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this every bound field is null, so callbacks arriving later skip their updates; a
        // second unbind on the same binding throws.
        unbinder.unbind();
    }



}
