/*
 * Shows the records of one clause, chosen by the "no" extra, in a RecyclerView and lets the user
 * filter them by keyword. initView binds views and sets up search and the adapter; initData posts
 * a ClauseRequest and turns the returned records into ReadingDataCell items kept in cells as the
 * full list. refresh restores that full list and strips background colour spans, and toSearch
 * refreshes first and then shows only matching cells. A progress bar stays visible while the
 * adapter holds no items.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.MandatoryRecyclerAdapter;
import cn.elvavel.www.smartstandard.bean.ReadingDataCell;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.ClauseRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.ClauseResponse;
import cn.elvavel.www.smartstandard.logic.AssembleListArticle;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class MandatoryDetailActivity extends BaseActivity {
    @BindView(R.id.mandatory_detail_recycler) RecyclerView recyclerView;
    @BindView(R.id.progressbar) ProgressBar progressbar;
    @BindView(R.id.mandatory_search_edit) EditText editSearch;
    @BindView(R.id.mandatory_search_btn) ImageView btnSearch;

    private MandatoryRecyclerAdapter recordAdapter;
    private int clauseNo;
    /**
     * Full list from the last response; null until one arrives, which makes refresh and search do
     * nothing.
     */
    private List<ReadingDataCell> cells;
    @Override
    protected void initView() {
        // The content view must be set before ButterKnife.bind, which finds the views in it.
        setContentView(R.layout.activity_mandatory_detail);
        ButterKnife.bind(this);
        // -1 when the extra is missing; the same number is also given to the adapter.
        clauseNo = getIntent().getIntExtra("no", -1);
        setupSearch();
        setupRecycler();
    }

    @Override
    protected void initData() {
        HttpHelper.postAsync(new ClauseRequest(clauseNo,1), this, new JsonCallBack<ClauseResponse>(ClauseResponse.class) {
            @Override
            public void handleBean(boolean isCache, ClauseResponse bean, Request request, @Nullable Response response) {
                cells = AssembleListArticle.toReadingCells(bean.getRecords());
                recordAdapter.setCells(cells);
            }

            @Override
            public void showError(boolean isCache, @NonNull ClauseResponse bean, Request request, @Nullable Response response) {
                super.showError(isCache, bean, request, response);
                // Besides the normal path, an error reply with err 9994 still carries records, and
                // those are shown.
                if (bean.err == 9994) {
                    cells = AssembleListArticle.toReadingCells(bean.getRecords());
                    recordAdapter.setCells(cells);
                }
            }
        });
    }

    private void setupSearch() {
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled: the keyboard is hidden and the
                // same search as the button runs; other actions return false so default handling
                // continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                    toSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void setupRecycler() {
        // Shows the progress bar while the adapter has no items and hides it otherwise, on each
        // full change notification; the null check covers calls after unbind has nulled
        // progressbar.
        RecyclerView.AdapterDataObserver itemCountObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (recordAdapter==null || progressbar==null) {
                    return;
                }
                boolean nm = recordAdapter.getItemCount() == 0;
                progressbar.setVisibility(nm?View.VISIBLE:View.GONE);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(false);
        recordAdapter = new MandatoryRecyclerAdapter(clauseNo);
        recordAdapter.registerAdapterDataObserver(itemCountObserver);
        recyclerView.setAdapter(recordAdapter);
        recyclerView.requestFocus();
    }

    @OnClick(R.id.mandatory_search_btn)
    public void toSearch() {
        // The key is read before refresh, which empties the search box.
        String key = editSearch.getText().toString().trim();
        // Restores the full list first, so an empty key just shows all cells and every search
        // starts from the unfiltered cells.
        refresh();
        if (TextUtils.isEmpty(key)) return;
        List<ReadingDataCell> filterdCells = AssembleListArticle.searchReadingCells(cells, key);
        // With no match a toast appears and the full list restored by refresh stays on screen.
        if (filterdCells.size()==0) {
            ToastUtils.showToastResId(R.string.search_not_found);
            return;
        }
        recordAdapter.setCells(filterdCells);
        recyclerView.requestFocus();
    }
    @OnClick(R.id.mandatory_refresh_btn)
    public void refresh() {
        if (cells == null || cells.size()==0) return;
        editSearch.setText("");
        // Removes each BackgroundColorSpan from every cell's clause text in place, so colouring on
        // these shared Spannable objects does not remain when the full list is shown again.
        for (ReadingDataCell cell:cells) {
            if (cell.cellClause!=null) {
                Spannable spanableInfo = cell.cellClause;
                int end = cell.cellClause.length();
                BackgroundColorSpan[] spans = spanableInfo.getSpans(0, end, BackgroundColorSpan.class);
                if (spans == null || spans.length<=0) {
                    continue;
                }
                for (BackgroundColorSpan span:spans) {
                    cell.cellClause.removeSpan(span);
                }
            }
        }
        recordAdapter.setCells(cells);
        recyclerView.requestFocus();
    }
}
