/*
 * Shows one standard in a list row. createView inflates the row, binds the annotated views and
 * creates the AuthDao. bindData then fills the row from a Standard plus a download count read from
 * that DAO for each row. Badges come from format, canread, status and the replacement fields,
 * while the caption icon and time line come from state, where state 0 falls back to the dates.
 * Tapping the row opens the standard's detail page by its number.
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
import cn.elvavel.www.smartstandard.db.AuthDao;
import cn.elvavel.www.smartstandard.utils.DateUtils;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

public class OfflineStandardViewHolder extends BaseViewHolder<Standard> {
    @BindView(R.id.iv_products_clause)
    ImageView ivProductsClause;
    @BindView(R.id.iv_products_image)
    ImageView ivProductsImage;
    @BindView(R.id.iv_products_paid)
    ImageView ivProductsPaid;
    @BindView(R.id.iv_products_downloaded)
    ImageView ivProductsDownload;
    @BindView(R.id.iv_products_verify_state)
    ImageView ivProductsVerify;
    @BindView(R.id.std_id)
    TextView stdId;
    @BindView(R.id.std_caption)
    TextView stdCaption;
    @BindView(R.id.home_list_tag_tv)
    TextView homeListTagTv;
    @BindView(R.id.home_list_add_tag_iv)
    ImageView homeListAddTagIv;
    @BindView(R.id.std_replace_info)
    TextView stdReplaceInfo;
    @BindView(R.id.home_list_time)
    TextView homeListTime;
    /**
     * Created in createView, so bindData depends on createView having run first for this holder.
     */
    private AuthDao authDao;

    public OfflineStandardViewHolder(ViewGroup container) {
        super(container);
    }

    @Override
    protected void bindData(Standard data, int position) {
        stdCaption.setText(data.caption);
        stdId.setText(data.stdid);
        // One DAO query runs per bind. Any count above zero shows the downloaded badge.
        int count = authDao.getDownloadCount(data.no);
        ivProductsDownload.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Only canread equal to 1 shows the paid badge. A status of 5 or more gets the verified
        // icon, so status 4 shows unverified and 5 shows verified.
        ivProductsPaid.setVisibility(data.canread == 1 ? View.VISIBLE : View.GONE);
        ivProductsVerify.setImageResource(data.status >= 5 ? R.mipmap.icon_product_verified
                : R.mipmap.icon_product_unverified);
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
        // The tag text view is hidden on every bind, and nothing in this method shows it.
        homeListTagTv.setVisibility(View.GONE);
        if (data.rplstdno > 0) {
            // 是否有替换标准
            stdReplaceInfo.setVisibility(View.VISIBLE);
            // With an rplstdid of X, reltype 1 reads 替换X and reltype 2 reads 被X替换.
            if (data.reltype == 1) {
                // 这个标准替换了别的标准
                stdReplaceInfo.setText("替换" + data.rplstdid);
            }
            if (data.reltype == 2) {
                // 这个标准被别的标准替换
                stdReplaceInfo.setText("被" + data.rplstdid + "替换");
            }
        } else {
            stdReplaceInfo.setVisibility(View.GONE);
        }
        // Only states 0, 6, 7 and 8 set the caption icon and time line. Any other state shows
        // them cleared.
        stdCaption.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        homeListTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        homeListTime.setText("");
        switch (data.state) {
            case 0:
                // State为0时由日期判断
                if (!TextUtils.isEmpty(data.expireddate)) {
                    // As in the date checks below, a past expireddate wins, then a past
                    // performdate, and each ends the bind with return. A parse result of -1 or a
                    // future date falls through to the next check.
                    long date = DateUtils.parseDateToMillis(data.expireddate);
                    if (date != -1 && date <= System.currentTimeMillis()) {
                        stdCaption.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_zhuangtai_abolish, 0, 0, 0);
                        homeListTime.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shijian_abolish, 0, 0, 0);
                        homeListTime.setTextColor(UIUtils.getColor2(R.color.std_time_abolish));
                        homeListTime.setText(data.expireddate);
                        return;
                    }
                }
                // Example: an empty expireddate and a performdate of last month give the apply
                // icon and the performdate text.
                if (!TextUtils.isEmpty(data.performdate)) {
                    long date = DateUtils.parseDateToMillis(data.performdate);
                    if (date != -1 && date <= System.currentTimeMillis()) {
                        stdCaption.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_zhuangtai_apply, 0, 0, 0);
                        homeListTime.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shijian_apply, 0, 0, 0);
                        homeListTime.setTextColor(UIUtils.getColor2(R.color.std_time_apply));
                        homeListTime.setText(data.performdate);
                        return;
                    }
                }
                // If publishdate is empty too, this row's state icon and time stay cleared.
                if (!TextUtils.isEmpty(data.publishdate)) {
                    stdCaption.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_zhuangtai_publish, 0, 0, 0);
                    homeListTime.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shijian_publish, 0, 0, 0);
                    homeListTime.setTextColor(UIUtils.getColor2(R.color.std_time_publish));
                    homeListTime.setText(data.publishdate);
                    return;
                }
                // Reached only when no date qualified, leaving the icon and text as they were
                // cleared above.
                break;
            // States 6, 7 and 8 set the publish, apply and abolish styling directly, without
            // parsing or checking any date.
            case 6:
                stdCaption.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_zhuangtai_publish, 0, 0, 0);
                homeListTime.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shijian_publish, 0, 0, 0);
                homeListTime.setTextColor(UIUtils.getColor2(R.color.std_time_publish));
                homeListTime.setText(data.publishdate);
                break;
            case 7:
                stdCaption.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_zhuangtai_apply, 0, 0, 0);
                homeListTime.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shijian_apply, 0, 0, 0);
                homeListTime.setTextColor(UIUtils.getColor2(R.color.std_time_apply));
                homeListTime.setText(data.performdate);
                break;
            case 8:
                stdCaption.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_zhuangtai_abolish, 0, 0, 0);
                homeListTime.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shijian_abolish, 0, 0, 0);
                homeListTime.setTextColor(UIUtils.getColor2(R.color.std_time_abolish));
                homeListTime.setText(data.expireddate);
                break;
        }
    }

    @Override
    protected View createView(Context context, ViewGroup container) {
        // attachToRoot is false so the list adds the row itself. ButterKnife.bind must run before
        // bindData touches the fields.
        View view = inflater.inflate(R.layout.common_standard_list_content, container, false);
        ButterKnife.bind(this, view);
        // One AuthDao is made per holder when its view is made, not on each bind.
        authDao = new AuthDao();
        return view;
    }

    @OnClick(R.id.home_list_root)
    public void seeStandardDetail(View view) {
        // The holder's data field is read when the tap happens, so the detail page gets the number
        // of the Standard held at that moment.
        PageUtils.startNewBookDetailActivity(context, data.no);
    }
}
