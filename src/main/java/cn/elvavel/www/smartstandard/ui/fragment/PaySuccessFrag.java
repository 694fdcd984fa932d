/*
 * Shows a payment-success screen. createContentView inflates the layout and binds its views, then
 * initViews fills in the order number, cost and order time from the fragment arguments. The back
 * arrow and the tvcoinbuy view both close the hosting activity.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;

/**
 * 支付成功界面
 */

public class PaySuccessFrag extends BaseFragment{

    @BindView(R.id.ivNavBack)
    ImageView ivNavBack;
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;
    @BindView(R.id.tvcoinbuy)
    TextView tvcoinbuy;
    @BindView(R.id.tvorder)
    TextView tvorder;
    @BindView(R.id.tvcoin)
    TextView tvcoin;
    @BindView(R.id.tvtime)
    TextView tvtime;
    private String orderNo;
    private float cost;
    private String orderTime;



    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pay_success, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        tvNavTitle.setText("支付成功");
        orderNo = arguments.getString("order_no");
        // A missing "cost" argument falls back to 0, which String.valueOf shows as "0.0".
        cost = arguments.getFloat("cost", 0);
        orderTime = arguments.getString("order_time");
        tvorder.setText(orderNo);
        tvcoin.setText(String.valueOf(cost));
        tvtime.setText(orderTime);


    }

    /**
     * Both bound views share this handler, so either one ends the whole activity instead of
     * popping only this fragment.
     */
    @OnClick({R.id.ivNavBack, R.id.tvcoinbuy})
    public void back() {
        getActivity().finish();
    }
}
