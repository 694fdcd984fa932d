/*
 * Fills a grid with coin purchase options. Each CoinTypes entry is shown by a holder that inflates
 * a cell with two TextViews and writes formatted values into them.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.bean.responsebean.CoinTypesResponse;

import java.util.List;

/**
 * desc:购买金币的GridView适配器
 */
public class BuyCoinGridAdapter extends BaseListAdapter<CoinTypesResponse.CoinTypes> {

    public BuyCoinGridAdapter(Context context, List<CoinTypesResponse.CoinTypes> datas) {
        super(context, datas);
    }

    @Override
    protected BaseViewHolder<CoinTypesResponse.CoinTypes> createViewHolder(int position, ViewGroup parent) {
        return new BuyCoinViewHOlder(parent);
    }

    private class BuyCoinViewHOlder extends BaseViewHolder<CoinTypesResponse.CoinTypes> {
        private TextView rmbText;
        private TextView coinText;

        public BuyCoinViewHOlder(ViewGroup parent) {
            super(parent);
        }

        @Override
        protected void onBind(CoinTypesResponse.CoinTypes dto, int position) {
            // Both strings come from format resources, filled with the entry's value through
            // getString's format arguments.
            String rmb = context.getResources().getString(R.string.buy_coin_raw_tv2, dto.rmbvalue);
            String coin = context.getResources().getString(R.string.buy_coin_raw_tv1, dto.coinvalue);
            rmbText.setText(rmb);
            coinText.setText(coin);
        }

        @Override
        protected View createView(Context context, ViewGroup parent) {
            // attachToRoot is false, so the parent supplies layout params but the grid attaches
            // the view itself.
            View rootView = inflater.inflate(R.layout.view_buy_coin_flex, parent, false);
            // The two TextViews are looked up once here and reused by every later onBind on this
            // holder.
            rmbText = (TextView) rootView.findViewById(R.id.buy_coin_row_tv1);
            coinText = (TextView) rootView.findViewById(R.id.buy_coin_row_tv2);
            return rootView;
        }
    }

}
