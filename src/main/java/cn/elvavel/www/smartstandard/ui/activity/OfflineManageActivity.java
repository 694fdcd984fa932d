/*
 * Lists the standards saved for offline reading and lets the user filter them by keyword, tick
 * rows, and delete the ticked entries together with their stored content. The shared auths list
 * feeds the adapter, the select-all box, the bottom bar and the delete routine. Loading, searching
 * and clearing each replace that list. Each row keeps its ticked state in its Auth's isChecked
 * flag, which the initial load and each search reset to false. Deletion removes the Auth rows,
 * then removes either clause rows and a per-standard folder or image caches, depending on the
 * standard type.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.ThreadManager;
import cn.elvavel.www.smartstandard.bean.Auth;
import cn.elvavel.www.smartstandard.db.AuthDao;
import cn.elvavel.www.smartstandard.db.ClauseDao;
import cn.elvavel.www.smartstandard.logic.ImgCarrier;
import cn.elvavel.www.smartstandard.utils.DateUtils;
import cn.elvavel.www.smartstandard.utils.DialogUtils;
import cn.elvavel.www.smartstandard.utils.FileUtils;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.SizeFomatUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineManageActivity extends BaseActivity {

    @BindView(R.id.cart_bottom_bar) RelativeLayout cart_bottom_bar;
    @BindView(R.id.ivNavBack) ImageView ivNavBack;
    @BindView(R.id.etcontent) EditText etcontent;
    @BindView(R.id.tvsearch) TextView tvsearch;
    @BindView(R.id.listoffline) ListView listoffline;
    @BindView(R.id.select_all) CheckBox select_all;
    @BindView(R.id.tvNavTitle) TextView tvNavTitle;
    @BindView(R.id.nocontent) TextView nocontent;

    /**
     * Count of ticked rows, recomputed from zero on every row checkbox click.
     */
    int checkedCount;
    String keyword;
    /**
     * Null until the first load or search assigns it; the adapter is attached only once it holds
     * rows, so getCount does not read it while null.
     */
    List<Auth> auths = null;
    BaseAdapter adapter = new MyAdapter();
    /**
     * Filled by clear from the ticked rows and read later by the confirm dialog's callback: all
     * ticked numbers, those with stdType 1, and the rest.
     */
    List<Integer> checkedStdNos = null;
    List<Integer> type1StdNos = null;
    List<Integer> otherStdNos = null;

    private AuthDao authDao;
    private ClauseDao clauseDao;

    @Override
    protected void initView() {
        // initData reads the bound views, so it needs this bind to have run first.
        setContentView(R.layout.activity_offline);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvNavTitle.setText("离线管理");
        // Moves focus onto the title so the search field does not start focused.
        tvNavTitle.setFocusable(true);
        tvNavTitle.setFocusableInTouchMode(true);
        tvNavTitle.requestFocus();
        tvNavTitle.requestFocusFromTouch();
        authDao = new AuthDao();
        clauseDao = new ClauseDao();

        tvsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etcontent.clearFocus();
                keyword = etcontent.getText().toString().trim();
                auths = authDao.searchAuths(keyword);
                updateBottomBar();

                if(auths.size()>0){
                    nocontent.setVisibility(View.GONE);

                    // Ticks are cleared on the new results before the adapter is set again, so no
                    // row starts ticked.
                    for (int i = 0; i < auths.size(); i++) {
                        auths.get(i).isChecked = false;
                    }

                    listoffline.setAdapter(adapter);
                }else{
                    nocontent.setVisibility(View.VISIBLE);
                    // The shown list reads auths, which is now empty.
                    adapter.notifyDataSetChanged();
                }

                // The select-all box is cleared in both branches, matching the unticked rows.
                select_all.setChecked(false);
            }
        });

        // The full list is read on a worker thread, and the bottom bar and list view are filled
        // inside runOnUiThread.
        ThreadManager.execute2(new Runnable() {
            @Override
            public void run() {
                auths = authDao.getAllAuths();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                updateBottomBar();
                if(auths.size()>0){
                    nocontent.setVisibility(View.GONE);

                    for (int i = 0; i < auths.size(); i++) {
                        auths.get(i).isChecked = false;
                    }

                            listoffline.setAdapter(adapter);
                        }else{
                            nocontent.setVisibility(View.VISIBLE);

                        }
                    }
                });
            }
        });


    }

    @OnClick(R.id.ivNavBack)
    public void back(){
        finish();
    }

    /**
     * 清除缓存
     */
    @OnClick(R.id.tv_bottom_clear)
    public void clear(){
        // The three lists are rebuilt on each call so picks from an earlier call do not carry into
        // this one.
        type1StdNos = new ArrayList<>();
        otherStdNos = new ArrayList<>();
        checkedStdNos = new ArrayList<>();

        // With no rows nothing happens, not even the toast.
        if (auths.size() > 0) {
            for (int i = 0; i < auths.size(); i++) {
                if (auths.get(i).isChecked) {
                    checkedStdNos.add(auths.get(i).stdNo);
                    if (auths.get(i).stdType == 1) {
                        type1StdNos.add(auths.get(i).stdNo);
                    } else {
                        otherStdNos.add(auths.get(i).stdNo);
                    }
                }
            }

            // Either list being non-empty means at least one row is ticked. Example: ticked rows
            // with stdNo 10 (stdType 1) and 20 (stdType 2) give checkedStdNos [10, 20],
            // type1StdNos [10] and otherStdNos [20].
            if (type1StdNos.size() > 0 || otherStdNos.size() > 0) {
                DialogUtils.showConfirmDialog(OfflineManageActivity.this, "是否清除?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only when the user confirms. Every ticked Auth row is removed.
                        // Type-1 standards also lose their clause rows and the folder under
                        // getFilesDir() named by their number, such as files/10, while other
                        // standards have their image caches dropped.
                        authDao.deleteAuths(checkedStdNos);
                        if (type1StdNos.size() > 0) {
                            clauseDao.deleteClausesByStandards(type1StdNos);

                            for (Integer stdNo : type1StdNos) {
                                FileUtils.delete(new File(getFilesDir(), String.valueOf(stdNo)));
                            }
                        }
                        if (otherStdNos.size() > 0) {
                            ImgCarrier.deleteCaches(otherStdNos);
                        }

                        // The full list is reloaded, not the last search result, so an active
                        // keyword filter is no longer applied after a delete.
                        auths = authDao.getAllAuths();
                        updateBottomBar();

                        adapter.notifyDataSetChanged();
                        select_all.setChecked(false);
                    }
                });
            } else {
                ToastUtils.showUniqueToast("请选择要清空的条目");
            }
        }
    }

    @OnClick(R.id.select_all)
    public void selectAll(){
        if(auths.size()>0){
            // The box has already toggled when this click handler runs, so its new state is copied
            // to every row.
            if(select_all.isChecked()){
                for (int i = 0; i < auths.size(); i++) {
                    auths.get(i).isChecked = true;
                }
                adapter.notifyDataSetChanged();
            }else{
                for (int i = 0; i < auths.size(); i++) {
                    auths.get(i).isChecked = false;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void updateBottomBar() {
        // The bottom bar with the clear action is shown only while there are rows.
        if (auths.size() > 0) {
            cart_bottom_bar.setVisibility(View.VISIBLE);
        } else {
            cart_bottom_bar.setVisibility(View.GONE);
        }
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return auths.size();
        }

        @Override
        public Object getItem(int position) {
            return auths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View root;
            // Recycled rows are reused, so each view state below is set on every bind; otherwise
            // an earlier row's state would show through.
            if (convertView == null) {
                root = View.inflate(OfflineManageActivity.this, R.layout.new_list_offline_manage, null);
            } else {
                root = convertView;
            }

            final CheckBox rowCheckBox = (CheckBox) root.findViewById(R.id.checkbox);
            TextView stdId = (TextView) root.findViewById(R.id.std_id);
            TextView caption = (TextView) root.findViewById(R.id.std_caption);
            TextView lastPerformTime = (TextView) root.findViewById(R.id.home_list_time);
            TextView replaceInfo = (TextView) root.findViewById(R.id.std_replace_info);
            TextView size = (TextView) root.findViewById(R.id.size);
            ImageView clause = (ImageView) root.findViewById(R.id.iv_products_clause);
            ImageView image = (ImageView) root.findViewById(R.id.iv_products_image);
            ImageView cared = (ImageView) root.findViewById(R.id.iv_products_paid);
            ImageView downloaded = (ImageView) root.findViewById(R.id.iv_products_downloaded);
            ImageView state = (ImageView) root.findViewById(R.id.iv_products_verify_state);

            //进入书籍详情
            RelativeLayout home_list_root = (RelativeLayout) root.findViewById(R.id.home_list_root);

            // auth is final so the listeners created below act on this position's entry, replacing
            // any listener left from a recycled row.
            final Auth auth = auths.get(position);

            home_list_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageUtils.startNewBookDetailFromSource(OfflineManageActivity.this, auth.stdNo);
                }
            });
            if (auth.isChecked) {
                rowCheckBox.setChecked(true);
            } else {
                rowCheckBox.setChecked(false);
            }

            // A null or empty id is stored back on the Auth as "", so the shared bean itself
            // changes.
            if(TextUtils.isEmpty(auth.stdid)){
                auth.stdid = "";
            }
            caption.setText(auth.caption);
            stdId.setText(auth.stdid);
            size.setText(SizeFomatUtils.formatFileSize(auth.stdSize));
            rowCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row box has already toggled on click, and the ticks are counted over the
                    // whole list. With 3 rows and 2 already ticked, ticking the third gives 3,
                    // equal to the size, so select-all is checked. Unticking any row gives fewer
                    // than 3 and clears it.
                    if (rowCheckBox.isChecked()) {
                        checkedCount = 0;
                        auth.isChecked = true;
                        for (int i = 0; i < auths.size(); i++) {
                            if (auths.get(i).isChecked) {
                                checkedCount ++;
                            }
                        }
                        if (checkedCount == auths.size()) {
                            select_all.setChecked(true);
                        }
                    } else {
                        checkedCount = 0;
                        auth.isChecked = false;
                        for (int i = 0; i < auths.size(); i++) {
                            if (auths.get(i).isChecked) {
                                checkedCount ++;
                            }
                        }
                        if (checkedCount < auths.size()) {
                            select_all.setChecked(false);
                        }
                    }
                }
            });
            // A replacement number above 0 shows the relation: reltype 1 reads as this standard
            // replacing rplstdid, reltype 2 as being replaced by it.
            if (auth.rplstdno > 0) {
                replaceInfo.setVisibility(View.VISIBLE);
                if (auth.reltype == 1) {
                    replaceInfo.setText("替换" + auth.rplstdid);
                }
                if (auth.reltype == 2) {
                    replaceInfo.setText("被" + auth.rplstdid + "替换");
                }
            } else {
                replaceInfo.setVisibility(View.INVISIBLE);
            }

            // The downloaded badge is shown on every row.
            downloaded.setVisibility(View.VISIBLE);


            // canread 1 shows the paid badge; status 5 or higher picks the verified icon, below 5
            // the unverified one.
            cared.setVisibility((auth.canread == 1) ? View.VISIBLE : View.GONE);
            state.setImageResource((auth.status >= 5) ? R.mipmap.icon_product_verified : R.mipmap.icon_product_unverified);

            // Formats 1 and 3 show the clause icon, 2 the image icon, and 9 neither.
            switch (auth.format) {
                case 1:
                    clause.setVisibility(View.VISIBLE);
                    image.setVisibility(View.GONE);
                    break;

                case 2:
                    clause.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    clause.setVisibility(View.VISIBLE);
                    image.setVisibility(View.GONE);
                    break;

                case 9:
                    clause.setVisibility(View.GONE);
                    image.setVisibility(View.GONE);
                    break;
            }

            // Date state priority: an expiry date already passed wins, then a perform date already
            // passed, then the publish date. Each match returns early so later checks cannot
            // overwrite it. With no date set, a recycled row shows them cleared.
            caption.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            lastPerformTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            lastPerformTime.setText("");
            // A parse result of -1 skips this date and falls through to the next check. Example:
            // an expiry date still in the future with a perform date already past shows the
            // perform state.
            if (!TextUtils.isEmpty(auth.expireddate)) {
                long targetTime = DateUtils.parseDateToMillis(auth.expireddate);
                if (targetTime != -1) {
                    long currentTime = System.currentTimeMillis();
                    if (targetTime <= currentTime) {
                        caption.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_zhuangtai_abolish, 0, 0, 0);
                        lastPerformTime.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shijian_abolish, 0, 0, 0);
                        lastPerformTime.setTextColor(UIUtils.getColor2(R.color.std_time_abolish));
                        lastPerformTime.setText(auth.expireddate);
                        return root;
                    }
                }
            }

            if (!TextUtils.isEmpty(auth.performdate)) {
                long targetTime = DateUtils.parseDateToMillis(auth.performdate);
                if (targetTime != -1) {
                    long currentTime = System.currentTimeMillis();
                    if (targetTime <= currentTime) {
                        caption.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_zhuangtai_apply, 0, 0, 0);
                        lastPerformTime.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shijian_apply, 0, 0, 0);
                        lastPerformTime.setTextColor(UIUtils.getColor2(R.color.std_time_apply));
                        lastPerformTime.setText(auth.performdate);
                        return root;
                    }
                }
            }

            // The publish date is shown without comparing it to the current time.
            if (!TextUtils.isEmpty(auth.publishdate)) {
                caption.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_zhuangtai_publish, 0, 0, 0);
                lastPerformTime.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shijian_publish, 0, 0, 0);
                lastPerformTime.setTextColor(UIUtils.getColor2(R.color.std_time_publish));
                lastPerformTime.setText(auth.publishdate);
            }


            return root;
        }
    }
}
