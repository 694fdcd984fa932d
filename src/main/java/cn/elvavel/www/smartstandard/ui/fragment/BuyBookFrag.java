/*
 * Runs the checkout screen for ordering books. It takes the cart items passed in the arguments
 * under "list", lists them while summing their totals, fetches the default delivery address, and
 * shows the freight and grand total for that address. The user can pick another address through
 * ChooseAddressActivity, and the result replaces the one shown. Submitting posts an order built
 * from the address, the remark and the cart item numbers; on success the host EmptyPageActivity
 * switches to BookOrderDetailFrag for the new order. totalCost must be summed by renderGoodsList
 * before showAddressInfo computes freight from it.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Address;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.OrderBookRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.RequestBean;
import cn.elvavel.www.smartstandard.bean.responsebean.AddressResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.CartListResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.NumberResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.network.okhttp.JsonDialogCallBack;
import cn.elvavel.www.smartstandard.ui.activity.ChooseAddressActivity;
import cn.elvavel.www.smartstandard.ui.activity.EmptyPageActivity;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 订书填加订单
 */
public class BuyBookFrag extends BaseFragment{

    @BindView(R.id.toalcost)
    TextView toalcost;
    @BindView(R.id.purchase_goods_layout)
    LinearLayout goodsLayout;
    @BindView(R.id.purchase_receiver)
    TextView purchaseReceiver;
    @BindView(R.id.purchase_phonenumber)
    TextView purchasePhonenumber;
    @BindView(R.id.purchase_receiver_adress)
    TextView purchaseReceiverAdress;
    @BindView(R.id.freight_rule)
    TextView freight_rule;
    @BindView(R.id.freight)
    TextView freight;
    @BindView(R.id.et_checkout_remark)
    EditText etCheckoutRemark;
    @BindView(R.id.stub_add_default_address)
    ViewStubCompat stubAddDefault;


    private Unbinder unbinder;
    /**
     * Sum of each commodity's totalCost, filled by renderGoodsList and read by showAddressInfo for
     * the free-freight test and the grand total.
     */
    private float totalCost = 0.0f;
    /**
     * Stays null until the no-address stub is first inflated; a ViewStub can be inflated only
     * once, so later cases only toggle this layout's visibility.
     */
    private LinearLayout defaultAddressLayout;
    /**
     * Currently selected delivery address; null blocks submitOrder. showAddressInfo may set its
     * freight to zero, and that is the value sent with the order.
     */
    private Address address;

    public static final String EXTRA_ADDRESS = "address";
    /**
     * Matched in onActivityResult to recognise the address picker's result.
     */
    public static final int REQUEST_CODE_ADDRESS = 553;
    private ArrayList<CartListResponse.Commodity> commodities;
    /**
     * Always prints two decimals and at least one integer digit: 5.5 prints as 5.50, and 0.3
     * prints as 0.30.
     */
    DecimalFormat priceFormat = new DecimalFormat("##0.00");
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;

    @Override
    protected View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_buy_book, container, false);
        // Binding here makes the fields ready before initViews; the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        tvNavTitle.setText(R.string.checkout_caption);
        return rootView;
    }


    @Override
    protected void initViews(final View rootView, final Bundle args) {
        // Without a cart list the method returns before wiring the freight-rule link, listing
        // goods or loading an address.
        commodities = arguments.getParcelableArrayList("list");
        if (commodities == null) {
            return;
        }

        freight_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageUtils.openWebPage(getContext(),
                        "http://www.standards.example/transportationrule.html", "运费规则");
            }
        });
        // Goods are listed first so that totalCost is complete before the asynchronous address
        // response computes freight.
        renderGoodsList();
        loadDefaultAddress();
    }

    private void renderGoodsList() {
        goodsLayout.removeAllViews();
        for (CartListResponse.Commodity good : commodities) {
            // Inflating with attach set to true adds the row to goodsLayout, so the new row is
            // fetched as the last child rather than taken from the return value.
            UIUtils.inflate(getContext(), R.layout.view_order_detail_list, goodsLayout, true);
            View item = goodsLayout.getChildAt(goodsLayout.getChildCount() - 1);
            TextView txtNo= (TextView) item.findViewById(R.id.cart_list_stdid);
            TextView txtCaption= (TextView) item.findViewById(R.id.cart_list_caption);
            TextView txtCount= (TextView) item.findViewById(R.id.cart_list_quantity);
            TextView txtPrice= (TextView) item.findViewById(R.id.cart_list_cost);
            txtNo.setText(good.stdid);
            txtCaption.setText(good.stdcaption);
            txtCount.setText("x " + good.amount);
            txtPrice.setText(priceFormat.format(good.price));
            // Rows show the quantity as "x 3" and the unit price, but the sum uses each
            // commodity's own totalCost: items with totals of 12.5 and 30 give 42.5.
            totalCost+=good.totalCost;
        }
    }

    private void loadDefaultAddress() {
        HttpHelper.postAsync(new RequestBean("express_default"), this, new JsonCallBack<AddressResponse>(AddressResponse.class) {
            @Override
            public void handleBean(boolean isFromCache, final AddressResponse response, final Request request, @Nullable final Response response2) {
                // The response can arrive after the user has left; this check avoids touching
                // views that have been unbound.
                if(isDetached() || getView() == null){
                    return;
                }
                List<Address> addresses = response.getRecords();
                // The first record is taken as the default address. With no records the address is
                // cleared and the add-address stub is shown instead, so submitOrder will refuse.
                if (addresses != null && addresses.size() > 0) {
                    address = addresses.get(0);
                    showAddressInfo();
                } else {
                    address = null;
                    if (defaultAddressLayout == null) {
                        defaultAddressLayout = (LinearLayout) stubAddDefault.inflate();
                    } else {
                        defaultAddressLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void showAddressInfo() {
        purchaseReceiver.setText(address.receiver);
        purchasePhonenumber.setText(address.mobile);
        String detailadress = address.cityname + address.address;
        purchaseReceiverAdress.setText(detailadress);
        // free shipping once the goods total reaches the threshold
        if(totalCost >= address.freightfree){
            address.freight = 0;
        }
        // Example: goods at 80.00 with freightfree 99 and freight 10 show freight 10.00 and a
        // total of 90.00; goods at 120.00 zero the freight and show 120.00. The zero is written
        // into address, so it also goes into the order request.
        String totalCostAndFreight = priceFormat.format(totalCost + address.freight);
        freight.setText(priceFormat.format(address.freight));
        toalcost.setText(totalCostAndFreight);
        hideDefaultAddressLayout();
    }

    private void hideDefaultAddressLayout() {
        if(defaultAddressLayout!=null){
            defaultAddressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick({R.id.ivNavBack, R.id.btn_checkout_cancel})
    public void back() {
        // Both the navigation arrow and the cancel button leave checkout by finishing the host
        // activity.
        getActivity().finish();
    }

    @OnClick(R.id.btn_checkout_add_order)
    public void onAddOrder() {
        submitOrder();
    }

    @OnClick(R.id.purchase_receiver_info)
    public void pickAdress() {
        openAddressPicker();
    }

    private void openAddressPicker() {
        startActivityForResult(new Intent(getContext(), ChooseAddressActivity.class), REQUEST_CODE_ADDRESS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result, such as leaving the picker without choosing, or any other request code
        // reloads the default address from the server.
        if (data == null || requestCode != REQUEST_CODE_ADDRESS) {
            //加载默认地址
            loadDefaultAddress();
            return;
        }

        Parcelable parcelable = data.getParcelableExtra(EXTRA_ADDRESS);
        // Anything other than an Address under EXTRA_ADDRESS is ignored, and the current address
        // stays.
        if (parcelable == null || !(parcelable instanceof Address)) {
            return;
        }

        address = (Address) parcelable;
        showAddressInfo();
    }

    private void submitOrder() {
        // Without an address the user only gets a toast asking for a default delivery address, and
        // nothing is sent.
        if (address == null) {
            ToastUtils.show("请添加一个默认收货地址");
            return;
        }
        OrderBookRequest orderBookRequest = new OrderBookRequest();
        orderBookRequest.cityname = address.cityname;
        orderBookRequest.address = address.address;
        orderBookRequest.receiver = address.receiver;
        orderBookRequest.mobile = address.mobile;
        orderBookRequest.tel = address.tel;
        orderBookRequest.postcode = address.postcode;
        orderBookRequest.freight = address.freight;
        orderBookRequest.freightfree = address.freightfree;
        orderBookRequest.paytype = 1;
        // The remark is set only when the field has text; otherwise the request keeps its default.
        if(!TextUtils.isEmpty(etCheckoutRemark.getText())){
            orderBookRequest.remark = etCheckoutRemark.getText().toString();
        }
        // Cart item numbers are joined with commas and no trailing comma, so numbers 3, 7 and 12
        // give "3,7,12".
        StringBuilder idList = new StringBuilder();
        for(CartListResponse.Commodity commodity : commodities){
            if(idList.length() > 0){
                idList.append(",");
            }
            idList.append(commodity.no);
        }
        orderBookRequest.carnos = idList.toString();
        // The callback assumes the host is an EmptyPageActivity. It passes the new order number as
        // order_no to BookOrderDetailFrag, registers that fragment as pending, and calls initData
        // to show it.
        HttpHelper.postAsync(orderBookRequest,this,new JsonDialogCallBack<NumberResponse>(NumberResponse.class, getActivity()) {
            @Override
            public void handleBean(boolean isFromCache, final NumberResponse response, final Request request, @Nullable final Response response2) {
                EmptyPageActivity activity = (EmptyPageActivity) BuyBookFrag.this.getActivity();
                Bundle args = new Bundle();
                args.putInt("order_no",response.no);
                EmptyPageActivity.setPendingFragment(Fragment.instantiate(activity, BookOrderDetailFrag.class.getName(), args));
                activity.initData();
            }
        });
    }
}
