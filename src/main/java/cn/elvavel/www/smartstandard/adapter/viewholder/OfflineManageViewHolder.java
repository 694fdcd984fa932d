/*
 * Shows one saved standard as a list row. createView inflates the row layout and binds the
 * annotated views, bindData fills them from a Standard, and a tap on the row opens that standard's
 * detail page by its number. The state dot and time line are chosen from the dates: a past expired
 * date is checked first, then a past perform date, with the publish date as the fallback.
 */
package cn.elvavel.www.smartstandard.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.utils.DateUtils;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

public class OfflineManageViewHolder extends BaseViewHolder<Standard> {
    @BindView(R.id.home_list_state_dot)
    ImageView homeListStateDot;
    @BindView(R.id.home_list_std_id)
    TextView homeListStdId;
    @BindView(R.id.home_list_std_caption)
    TextView homeListStdCaption;
    @BindView(R.id.home_list_time)
    TextView homeListTime;
    @BindView(R.id.home_list_replace_info)
    TextView homeListReplaceInfo;
    @BindView(R.id.iv_products_clause)
    ImageView ivProductsClause;
    @BindView(R.id.iv_products_image)
    ImageView ivProductsImage;

    public OfflineManageViewHolder(ViewGroup container) {
        super(container);
    }

    @Override
    protected void bindData(Standard data, int position) {
        // An empty stdid is replaced in the Standard object itself, not only on screen, so the
        // placeholder text stays on the bean after this call.
        if (TextUtils.isEmpty(data.stdid)) {
            data.stdid = "暂无编号";
        }
        homeListStdCaption.setText(data.caption);
        homeListStdId.setText(data.stdid);
        // The replacement id is shown only when rplstdno is positive. Otherwise the view is
        // INVISIBLE, which still keeps its space in the row.
        if (data.rplstdno > 0) {
            homeListReplaceInfo.setVisibility(View.VISIBLE);
            homeListReplaceInfo.setText(data.rplstdid);
        } else {
            homeListReplaceInfo.setVisibility(View.INVISIBLE);
        }
        // Formats 1 and 3 show the clause icon, 2 shows the image icon, and 9 hides both.
        switch (data.format) {
            case 1:
                // 条款格式
                ivProductsClause.setVisibility(View.VISIBLE);
                ivProductsImage.setVisibility(View.GONE);
                break;
            case 2:
                // 图像格式
                ivProductsClause.setVisibility(View.GONE);
                ivProductsImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivProductsClause.setVisibility(View.VISIBLE);
                ivProductsImage.setVisibility(View.GONE);
                break;
            case 9:
                ivProductsClause.setVisibility(View.GONE);
                ivProductsImage.setVisibility(View.GONE);
                break;
        }
        // The checks run expired, then performed, then published, and each match returns early.
        // For example, an expireddate of yesterday and a performdate of last year give the abolish
        // styling with the expireddate text.
        if (!TextUtils.isEmpty(data.expireddate)) {
            long date = DateUtils.parseDateToMillis(data.expireddate);
            // A parse result of -1 is skipped as no date. A date still in the future does not
            // match either, so the next check is tried.
            if (date != -1 && date <= System.currentTimeMillis()) {
                homeListStateDot.setImageResource(R.mipmap.icon_zhuangtai_abolish);
                homeListTime.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shijian_abolish, 0, 0, 0);
                homeListTime.setTextColor(UIUtils.getColor2(R.color.std_time_abolish));
                homeListTime.setText(data.expireddate);
                return;
            }
        }
        if (!TextUtils.isEmpty(data.performdate)) {
            long date = DateUtils.parseDateToMillis(data.performdate);
            if (date != -1 && date <= System.currentTimeMillis()) {
                homeListStateDot.setImageResource(R.mipmap.icon_zhuangtai_apply);
                homeListTime.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shijian_apply, 0, 0, 0);
                homeListTime.setTextColor(UIUtils.getColor2(R.color.std_time_apply));
                homeListTime.setText(data.performdate);
                return;
            }
        }
        // Reached when neither date is set, parsed and already past. The publishdate is shown even
        // if it is empty.
        homeListStateDot.setImageResource(R.mipmap.icon_zhuangtai_publish);
        homeListTime.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shijian_publish, 0, 0, 0);
        homeListTime.setTextColor(UIUtils.getColor2(R.color.std_time_publish));
        homeListTime.setText(data.publishdate);
    }

    @Override
    protected View createView(Context context, ViewGroup container) {
        // attachToRoot is false so the container adds the row itself. Binding here fills the
        // @BindView fields before bindData uses them.
        View view = inflater.inflate(R.layout.view_list_offline_manage, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.home_list_root)
    public void seeStandardDetail(View view) {
        // The holder's data field is read when the tap happens, so the number comes from the
        // Standard held at that moment.
        PageUtils.startNewBookDetailActivity(context, data.no);
    }
}
