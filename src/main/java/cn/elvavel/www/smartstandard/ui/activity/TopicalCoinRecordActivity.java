/*
 * Lists the user's coin transactions and opens CoinRecordDetailActivity for a tapped row, passing
 * that record's fields as extras. The views are bound in initView, which must run before initData
 * uses them.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.CoinRecordAdapter;

public class TopicalCoinRecordActivity extends BaseActivity {
    @BindView(R.id.listcoin)
    ListView listview;
    @BindView(R.id.ivNavBack)
    ImageView ivNavBack;
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;

    @Override
    protected void initView() {
        setContentView(R.layout.coin_record);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvNavTitle.setText("交易记录");
        CoinRecordAdapter adapter = new CoinRecordAdapter();
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // the last row is not a record
                if (i == listview.getCount() - 1) {
                    return;
                }

                // Example: with five rows, taps on positions 0 to 3 open a detail screen and a tap
                // on position 4 is ignored. The order id, amount, pay type and pay time of the
                // tapped record go into the intent under the keys shown.
                Intent intent = new Intent();
                intent.putExtra("ordid",adapter.getItemAt(i).ordid);
                intent.putExtra("amount",adapter.getItemAt(i).amount);
                intent.putExtra("paytype",adapter.getItemAt(i).paytype);
                intent.putExtra("paytime",adapter.getItemAt(i).paytime);
                intent.setClass(TopicalCoinRecordActivity.this,CoinRecordDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Called through the generated binding's debouncing listener, not through a listener set in
     * this class.
     */
    @OnClick(R.id.ivNavBack)
    public void back(){
        finish();
    }
}
