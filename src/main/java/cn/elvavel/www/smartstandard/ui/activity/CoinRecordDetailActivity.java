/*
 * Shows one coin record passed in Intent extras, with its order number, amount, payment type and
 * time, plus a back button that closes the screen.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;

/**
 * 点币记录详情：显示 TopicalCoinRecordActivity 传来的一条记录（订单号、金额、支付方式、时间）。
 */
public class CoinRecordDetailActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_coin_record_detail);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tvNavTitle)).setText("记录详情");
        ((TextView) findViewById(R.id.coin_record_ordid)).setText("订单号：" + intent.getStringExtra("ordid"));
        ((TextView) findViewById(R.id.coin_record_amount)).setText("金额：" + intent.getFloatExtra("amount", 0f));
        // A missing paytype defaults to 0; 1 shows Alipay, 2 WeChat, anything else "other". A
        // missing amount shows 0.0.
        int payType = intent.getIntExtra("paytype", 0);
        ((TextView) findViewById(R.id.coin_record_paytype)).setText(
                "支付方式：" + (payType == 1 ? "支付宝" : payType == 2 ? "微信" : "其他"));
        ((TextView) findViewById(R.id.coin_record_paytime)).setText("时间：" + intent.getStringExtra("paytime"));
        findViewById(R.id.ivNavBack).setOnClickListener(v -> finish());
    }
}
