/*
 * A standard row for full-text results. Rows show the detail button only when a search keyword is
 * set. For unpurchased results they hide the product icons and the replace info and ignore the
 * billing button.
 */
package cn.elvavel.www.smartstandard.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

public class FullTextStandardViewHolder extends NormalStandardViewHolder {
    private String keyword;
    private boolean purchased;
    /**
     * Assigned in createView, which runs inside super(parent). Having no initializer keeps that
     * value from being overwritten after super returns.
     */
    LinearLayout detailLayout;

    public FullTextStandardViewHolder(ViewGroup parent, String keyword, boolean purchased) {
        super(parent);
        // keyword and purchased are set only after super(parent), so createView can't use them;
        // onBind reads them later.
        this.keyword = keyword;
        this.purchased = purchased;
    }

    @Override
    protected void onBind(Standard data, int position) {
        super.onBind(data, position);
        if (keyword != null && !"".equals(keyword)) {
            detailLayout.setVisibility(View.VISIBLE);
        } else {
            detailLayout.setVisibility(View.GONE);
        }

        if (!purchased) {
            ivProductsVerify.setImageResource(R.mipmap.icon_product_unverified);
            ivProductsClause.setVisibility(View.GONE);
            ivProductsImage.setVisibility(View.GONE);
            ivProductsPaid.setVisibility(View.GONE);
            ivProductsDownload.setVisibility(View.GONE);
            getRootView().findViewById(R.id.iv_products_book).setVisibility(View.GONE);
            getRootView().findViewById(R.id.tags_layout).setVisibility(View.GONE);
            stdReplaceInfo.setEnabled(false);
            stdReplaceInfo.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        // Replaces the base inflation with the full-text layout. detailLayout is looked up by
        // hand, and the rest is bound with ButterKnife.
        View view = inflater.inflate(R.layout.view_fulltext_list, parent, false);
        detailLayout = (LinearLayout) view.findViewById(R.id.home_list_button_detail);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.home_list_button_billing)
    public void goToFullTextDetail() {
        // Unpurchased results ignore the click. Otherwise the item is marked clicked, the base
        // item-click handling runs, the detail opens and the swipe layout closes.
        if (purchased) {
            clicked = true;
            onItemClicked();
            PageUtils.startNewBookDetailActivity(context, data.no);
            swipeLayout.close();
        }
    }

    @OnClick(R.id.home_list_button_detail)
    public void seeStandardDetail() {
        // canread 1 opens the search detail with the keyword; any other value only shows a
        // not-purchased toast.
        if (data.canread == 1) {
            PageUtils.startSearchDetailActivity(context, data.no, keyword);
        } else {
            ToastUtils.showUniqueToast("尚未购买！");
        }
    }
}
