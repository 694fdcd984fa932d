/*
 * Shows a list of coin records. The base list adapter is given a CoinRecordRequest and the
 * CoinRecordResponse class, and CoinViewHolder builds each row. createView inflates
 * coin_record_item and caches its five child views in fields, and bind later writes one record
 * into those cached views, so createView must have run on a holder before bind. Amounts and
 * balances go through a two-decimal format, and paytype chooses between an icon and a short text
 * label.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.CoinRecordRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.CoinRecordResponse;

import java.text.DecimalFormat;

public class CoinRecordAdapter extends BaseOkListAdapter<CoinRecordResponse.CoinRecordItem, CoinRecordResponse> {
    public CoinRecordAdapter() {
        super(new CoinRecordRequest(0), CoinRecordResponse.class);
    }

    @Override
    protected BaseViewHolder<CoinRecordResponse.CoinRecordItem> createViewHolder(int position, ViewGroup parent) {
        return new CoinViewHolder(parent);
    }

    private class CoinViewHolder extends BaseViewHolder<CoinRecordResponse.CoinRecordItem> {
        TextView amountText;
        TextView coinText;
        TextView payTimeText;
        ImageView payIcon;
        TextView promoText;

        public CoinViewHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void bind(CoinRecordResponse.CoinRecordItem coinRecordItem, int position) {
            // The pattern always gives two decimals and at least one integer digit: 5 becomes
            // "5.00", 0.5 becomes "0.50" and -3 becomes "-3.00".
            DecimalFormat df = new DecimalFormat("##0.00");
            // Only strictly positive amounts get a "+" prefix. Negatives already carry "-" from
            // the format, and zero shows as "0.00" with no sign.
            if (coinRecordItem.amount > 0) {
                String amount = "+" + df.format(coinRecordItem.amount);
                amountText.setText(amount);
            } else {
                amountText.setText(df.format(coinRecordItem.amount));
            }
            String coin = df.format(coinRecordItem.coin);
            coinText.setText(coin);
            // Keeps the first ten characters of paytime, so "yyyy-MM-dd HH:mm:ss" becomes
            // "yyyy-MM-dd". A shorter string makes substring throw
            // StringIndexOutOfBoundsException.
            payTimeText.setText(coinRecordItem.paytime.substring(0, 10));
            // Each listed case sets the visibility of both payIcon and promoText, so one of them
            // or neither is shown: types 1 and 2 show an icon, types 3 to 5 show text, and type 9
            // hides both.
            switch (coinRecordItem.paytype) {
                case 1:
                    payIcon.setImageResource(R.mipmap.icon_zhifubao_small);
                    payIcon.setVisibility(View.VISIBLE);
                    promoText.setVisibility(View.GONE);
                    break;
                case 2:
                    payIcon.setImageResource(R.mipmap.icon_weixin_small);
                    payIcon.setVisibility(View.VISIBLE);
                    promoText.setVisibility(View.GONE);
                    break;
                // Types 3 and 4 follow the same rule: a positive amount shows "赠送", and a zero or
                // negative amount shows "到期".
                case 3:
                    if (coinRecordItem.amount > 0) {
                        promoText.setText("赠送");
                    } else {
                        promoText.setText("到期");
                    }
                    promoText.setVisibility(View.VISIBLE);
                    payIcon.setVisibility(View.GONE);
                    break;
                case 4:
                    if (coinRecordItem.amount > 0) {
                        promoText.setText("赠送");
                    } else {
                        promoText.setText("到期");
                    }
                    promoText.setVisibility(View.VISIBLE);
                    payIcon.setVisibility(View.GONE);
                    break;
                case 5:
                    promoText.setText("分享");
                    promoText.setVisibility(View.VISIBLE);
                    payIcon.setVisibility(View.GONE);
                    break;
                case 9:
                    payIcon.setVisibility(View.GONE);
                    promoText.setVisibility(View.GONE);
            }
        }

        @Override
        protected View createView(Context context, ViewGroup parent) {
            // The view is inflated against parent with attachToRoot false, so the row gets the
            // parent's layout params while the list still decides when to attach it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coin_record_item, parent, false);
            amountText = view.findViewById(R.id.tvmingxi);
            coinText = view.findViewById(R.id.tvyuer);
            payTimeText = view.findViewById(R.id.tvtime);
            payIcon = view.findViewById(R.id.ivzfb);
            promoText = view.findViewById(R.id.tvyq);
            return view;
        }

    }
}
