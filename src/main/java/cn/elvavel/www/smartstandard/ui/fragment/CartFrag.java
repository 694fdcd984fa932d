/*
 * Shows the shopping cart as a list with a running total of the checked items, a select-all box,
 * and two bottom bars that swap between checkout and delete. Each onStart reloads the cart from
 * the server. Each onStop sends any commodities in the adapter's checked set back to the server as
 * number and amount pairs. The checked flags on the adapter's commodity objects are the shared
 * state: selectAll, the list observer, deletion, checkout and calculateTotalCost all read or write
 * them. Views and the EventBus subscription are set up in createContentView and released in
 * onDestroyView.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.CartRecyclerAdapter;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.CartDeleteRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.CartUpdateRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.RequestBean;
import cn.elvavel.www.smartstandard.bean.responsebean.CartListResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.NumberResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.network.okhttp.JsonDialogCallBack;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import android.support.v7.widget.DividerItemDecoration;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CartFrag extends BaseFragment {
    @BindView(R.id.cart_recyclerview)
    RecyclerView cartRecyclerview;
    private Unbinder unbinder;
    @BindView(R.id.list_empty_view)
    LinearLayout emptyView;
    @BindView(R.id.cart_bottom_bar)
    RelativeLayout cartBottomBar;
    @BindView(R.id.cart_edit_bar)
    RelativeLayout cartEditBar;
    @BindView(R.id.cart_checkout_bar)
    LinearLayout cartCheckoutBar;
    @BindView(R.id.toalcost)
    TextView cartToalcost;
    @BindView(R.id.select_all)
    CheckBox cartSelectAll;
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;
    @BindView(R.id.title_tv_right1)
    TextView titleRightBtn;

    boolean editMode;//处于可编辑状态
    private CartRecyclerAdapter adapter;
    private boolean ignoreSelectAllEvents;//当全选框变化时是否忽略其事件

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.c("InitView");
        View view = inflater.inflate(R.layout.frag_main_cart, container, false);
        // Binding must happen before the two setText calls below, which use the bound title views;
        // the returned binder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        tvNavTitle.setText(R.string.main_tab_name_cart);
        titleRightBtn.setText(R.string.edit);
        // Registered once per view creation and unregistered in onDestroyView, so a recreated view
        // does not register twice; posted events reach calculateTotalCost.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        titleRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        cartRecyclerview.setLayoutManager(layoutManager);
        cartRecyclerview.setHasFixedSize(true);//提升性能
        // 添加分隔线
        cartRecyclerview.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        // Keeps the empty view, bars and edit button in step with the list, and recomputes the
        // total after removals or item changes, such as the range change sent by selectAll.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                // The emptyView check skips updates once unbind has set the bound fields to null.
                if (adapter != null && emptyView != null) {
                    // An empty cart shows only the empty view; the list, the bottom bar and the
                    // edit button are hidden together.
                    if (adapter.getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        cartRecyclerview.setVisibility(View.GONE);
                        cartBottomBar.setVisibility(View.GONE);
                        titleRightBtn.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        cartRecyclerview.setVisibility(View.VISIBLE);
                        cartBottomBar.setVisibility(View.VISIBLE);
                        titleRightBtn.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                calculateTotalCost(null);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                calculateTotalCost(null);
            }
        };
        // The observer is registered before the adapter is attached, so the first data change
        // already updates the visibility.
        adapter = new CartRecyclerAdapter();
        adapter.registerAdapterDataObserver(observer);
        cartRecyclerview.setAdapter(adapter);
    }

    @OnCheckedChanged(R.id.select_all)
    public void selectAll(boolean isChecked) {
        // The flag is set while calculateTotalCost syncs the box, so a setChecked made by code
        // does not overwrite every item's flag.
        if (!ignoreSelectAllEvents) {
            int size = adapter.getCommodities().size();
            for (int i = 0; i < size; i++) {
                adapter.getCommodities().get(i).isChecked = isChecked;
            }
            // Notifying the full range also reaches the observer's onItemRangeChanged, which
            // recomputes the total.
            adapter.notifyItemRangeChanged(0, size);
            calculateTotalCost(null);
        }
    }

    /**
     * Also receives EventBus posts of a single Commodity. Only those calls, with a non-null
     * argument, resync the select-all box; null calls from inside the fragment just refresh the
     * total text. Example: checked items costing 12.5 and 3 give 15.5, shown as "15.50"; with
     * nothing checked it shows "0.00".
     */
    @Subscribe
    public void calculateTotalCost(CartListResponse.Commodity targetCommodity) {
        float totalCost = 0;
        int numChecked = 0;
        for (CartListResponse.Commodity commodity : adapter.getCommodities()) {
            if (commodity.isChecked) {
                ++numChecked;
                totalCost += commodity.totalCost;
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");//保留两位小数
        String money = decimalFormat.format(totalCost);
        cartToalcost.setText(money);
        if (targetCommodity != null) {
            //解决下面代码引起的刷新导致循环调用问题
            ignoreSelectAllEvents = true;
            // The box is checked only when the checked count equals the adapter's item count, so 3
            // of 4 checked leaves it unchecked.
            if (numChecked == adapter.getItemCount()) {
                cartSelectAll.setChecked(true);
            } else {
                cartSelectAll.setChecked(false);
            }
            ignoreSelectAllEvents = false;
        }
    }

    @OnClick(R.id.cart_edit_bar_delete)
    public void deleteSome() {
        // Joins the numbers of checked items with commas, for example "12,15"; the comma is added
        // only before the second and later entries.
        StringBuilder deleteIds = new StringBuilder();
        for (CartListResponse.Commodity commodity : adapter.getCommodities()) {
            if (commodity.isChecked) {
                if (deleteIds.length() > 0) {
                    deleteIds.append(",");
                }
                deleteIds.append(commodity.no);
            }
        }
        // With nothing checked, a reminder is shown and no request is sent.
        if (deleteIds.length() <= 0) {
            ToastUtils.show(R.string.empty_delete_remind);
            return;
        }
        HttpHelper.request(new CartDeleteRequest(deleteIds.toString()), this, new JsonCallBack<NumberResponse>(NumberResponse.class) {
            @Override
            public void handleSuccess(boolean isFromCache, NumberResponse response, Request request, @Nullable Response response1) {
                //有可能在请求刚发出后就将Frag销毁了
                if (isDetached() || getView() == null) return;
                // Items are removed locally only after the server call succeeds. Walking from the
                // end keeps the indices still to visit valid while entries are removed.
                for (int i = adapter.getCommodities().size() - 1; i >= 0; --i) {
                    if (adapter.getCommodities().get(i).isChecked) {
                        adapter.getCommodities().remove(i);
                    }
                }
                // notifyDataSetChanged reaches the observer's onChanged, which switches to the
                // empty view if everything was deleted.
                adapter.notifyDataSetChanged();
                calculateTotalCost(null);
            }
        });
    }

    @OnClick(R.id.btn_cart_checkout)
    public void purchase(View v) {
        // Gathers the checked items in list order for the purchase page.
        ArrayList<CartListResponse.Commodity> commodities = new ArrayList<>();
        for (CartListResponse.Commodity commodity : adapter.getCommodities()) {
            if (commodity.isChecked) {
                commodities.add(commodity);
            }
        }
        for (int i = 0; i < commodities.size(); i++) {
            // A single checked item priced at zero blocks the whole checkout with a stock warning
            // toast.
            if (commodities.get(i).price == 0) {
                ToastUtils.showText("库存不足");
                return;
            }
        }

        // More than ten items shows a limit message with the count filled in. One to ten items
        // open the purchase page. Zero items prompt the user to select something.
        if (commodities.size() > 10) {
            ToastUtils.show(getResources().getString(R.string.over_quantity_remind, commodities.size()));
        } else if (commodities.size() > 0) {
            PageUtils.startPurchase(getContext(), commodities);
        } else {
            ToastUtils.show(R.string.empty_select_remind);
        }
    }

    /**
     * Swaps the checkout bar for the delete bar and relabels the title button. The flag is flipped
     * last, so the branch reads the mode being left.
     */
    private void toggleEditMode() {
        if (editMode) {
            cartEditBar.setVisibility(View.GONE);
            cartCheckoutBar.setVisibility(View.VISIBLE);
            titleRightBtn.setText(R.string.edit);
        } else {
            cartEditBar.setVisibility(View.VISIBLE);
            cartCheckoutBar.setVisibility(View.GONE);
            titleRightBtn.setText(R.string.complete);
        }
        editMode = !editMode;
    }

    private boolean loginRedirected = true;//为true时,未登录会跳转到登录页

    /**
     * Kept as a field so the same instance can be cancelled with removeCallbacks when the cart
     * reply arrives first.
     */
    private final Runnable clearList = new Runnable() {
        @Override
        public void run() {
            adapter.setCommodities(new ArrayList<CartListResponse.Commodity>());
        }
    };

    @Override
    //每次显示都会调用onStart
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).getBottomMenuBar().setEnabled(false);
        // If the box was checked, unchecking it fires selectAll(false), which clears every item's
        // checked flag before the reload.
        cartSelectAll.setChecked(false);
        //延后清空列表
        BaseApp.getHandler().postDelayed(clearList, 50);
        LogUtils.c("Onstart");
        HttpHelper.request(new RequestBean("cart_loadby"), this,
                new JsonDialogCallBack<CartListResponse>(CartListResponse.class, getActivity()) {
                    @Override
                    public void handleSuccess(boolean isFromCache, CartListResponse response, Request request, @Nullable Response response1) {
                        if (isDetached() || getView() == null) return;
                        // A reply faster than 50 ms must not be emptied by the delayed clear.
                        BaseApp.getHandler().removeCallbacks(clearList);
                        List<CartListResponse.Commodity> commodities = response.records;
                        for (CartListResponse.Commodity commodity : commodities) {
                            // Line totals are derived here as price times amount, for example 2.5
                            // × 4 = 10.0; calculateTotalCost only sums this field.
                            commodity.totalCost = commodity.price * commodity.amount;
                        }
                        adapter.setCommodities(commodities);
                        calculateTotalCost(null);
                    }

                    @Override
                    public void showError(boolean isFromCache, @NonNull CartListResponse response, Request request, @Nullable Response response1) {
                        if (response.err == 9988) {//若未登录则响应体中包含9988标志
                            // The flag flips on each not-logged-in reply: the first reply opens
                            // the login page, and the next one returns to the first tab and
                            // re-arms the redirect.
                            if (loginRedirected) {
                                loginRedirected = false;
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            } else {
                                ((MainActivity) getActivity()).switchTo(0);
                                loginRedirected = true;
                            }
                        } else super.showError(isFromCache, response, request, response1);
                    }
                });
        ((MainActivity) getActivity()).getBottomMenuBar().setEnabled(true);
    }

    @Override
    public void onStop() {
        // Runs on every stop and sends whatever the adapter's set holds at that moment.
        syncCartUpdates();
        super.onStop();
    }

    private void syncCartUpdates() {
        // A null or empty set sends no request.
        Set<CartListResponse.Commodity> editedSet = adapter.getCheckedCommodities();
        if (editedSet != null && !editedSet.isEmpty()) {
            CartUpdateRequest request = new CartUpdateRequest();
            for (CartListResponse.Commodity commodity : editedSet) {
                request.carts.add(new CartUpdateRequest.Carts(commodity.no, commodity.amount));
            }
            // The set is cleared before sending, so a later stop does not resend the same entries
            // even if this request fails.
            adapter.getCheckedCommodities().clear();
            // Tagged with the activity: onDestroyView cancels this fragment's requests right after onStop.
            HttpHelper.requestWithoutCallback(request, getActivity());
        }
    }


    @Override
    public void onDestroyView() {
        // Unregistering before unbinding keeps EventBus from calling calculateTotalCost once its
        // views are null.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroyView();
    }
}
