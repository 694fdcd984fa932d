/*
 * Opened standards are kept in a static set of standard numbers that all rows share for the life
 * of the process and that is only added to. A recycled row that rebinds the same standard
 * therefore shows its caption gray again, in this list or any other. onBind sets every view from
 * the Standard on each call, which clears state left by the previous standard in a reused row. The
 * detail and tag handlers close the swipe layout after starting the next page; the replacement
 * handler does not.
 */
package cn.elvavel.www.smartstandard.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import butterknife.ButterKnife;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.ReplaceStandard;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.db.AuthDao;
import cn.elvavel.www.smartstandard.ui.customview.SwipeLayout;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

/**
 * 标准列表的一行：点击打开详情，标签按钮打开添加标签，替代信息打开替代标准列表。
 */
public class NormalStandardViewHolder extends BaseViewHolder<Standard> {

    protected TextView stdId;
    protected TextView stdCaption;
    protected TextView homeListTagTv;
    protected ImageView homeListAddTagIv;
    protected TextView homeListTime;
    protected TextView stdReplaceInfo;
    protected SwipeLayout swipeLayout;
    protected ImageView ivProductsClause;
    protected ImageView ivProductsImage;
    protected ImageView ivProductsPaid;
    protected ImageView ivProductsDownload;
    protected ImageView ivProductsVerify;

    /** 被点开过的标准编号 */
    private static final Set<Integer> CLICKED_NOS = new HashSet<>();

    /** 行是否被点开过 */
    protected boolean clicked;
    protected boolean isClickStandard;

    public NormalStandardViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_standard_list, parent, false);
        // ButterKnife fills the protected view fields here, before onBind can use them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onBind(Standard data, int position) {
        stdId.setText(data.stdid);
        stdCaption.setText(data.caption);
        // Recomputed on every bind from the shared set, not kept from the last standard shown in
        // this row.
        clicked = CLICKED_NOS.contains(data.no);
        stdCaption.setTextColor(UIUtils.getColor2(clicked ? R.color.gray_999999 : R.color.black_333333));
        homeListTime.setText(data.publishdate);
        // Example: status 5 or 7 shows the verified icon, and status 4 shows the unverified one.
        ivProductsVerify.setImageResource(data.status >= 5 ? R.mipmap.icon_product_verified
                : R.mipmap.icon_product_unverified);
        // 1、3 条款格式，2 图像格式
        ivProductsClause.setVisibility(data.format == 1 || data.format == 3 ? View.VISIBLE : View.GONE);
        ivProductsImage.setVisibility(data.format == 2 ? View.VISIBLE : View.GONE);
        // Only canread equal to 1 shows the paid icon.
        ivProductsPaid.setVisibility(data.canread == 1 ? View.VISIBLE : View.GONE);
        // Counts cached rows of any account with std_type above 0, so a standard marked -2 for
        // update loses its download icon.
        ivProductsDownload.setVisibility(new AuthDao().getDownloadCount(data.no) > 0 ? View.VISIBLE : View.GONE);
        homeListTagTv.setVisibility(View.GONE);
        // Only the first replacement is shown: reltype 2 picks replace_new_std and any other value
        // picks replace_old_std, each formatted with that replacement's stdid.
        if (data.rpls != null && data.rpls.size() > 0) {
            ReplaceStandard replace = data.rpls.get(0);
            stdReplaceInfo.setVisibility(View.VISIBLE);
            stdReplaceInfo.setText(context.getString(replace.reltype == 2 ? R.string.replace_new_std
                    : R.string.replace_old_std, replace.stdid));
        } else {
            stdReplaceInfo.setVisibility(View.GONE);
        }
    }

    public void seeStandardDetail(View view) {
        // Marked before navigating so the caption is already gray when the list reappears.
        clicked = true;
        onItemClicked();
        PageUtils.startNewBookDetailActivity(context, data.no);
        swipeLayout.close();
    }

    /** 点开后标题变灰 */
    protected void onItemClicked() {
        CLICKED_NOS.add(data.no);
        stdCaption.setTextColor(UIUtils.getColor2(R.color.gray_999999));
    }

    public void seeStandardTag() {
        addStandardToTagList();
    }

    public void addStandardToTagList() {
        PageUtils.startAddLabel2Activity(context, data.no);
        swipeLayout.close();
    }

    public void seeReplaceDetail() {
        PageUtils.startReplaceBookListActivity(context, data.no);
    }

    /** 记录从相关标准列表进入详情 */
    protected void startTrack() {
        // Marks the row as opened in the same way as a click, without starting any page.
        clicked = true;
        onItemClicked();
    }
}
