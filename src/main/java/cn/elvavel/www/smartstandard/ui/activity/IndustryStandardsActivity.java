/*
 * Lists standards for one industry. A grid of categories sits above a sticky-header list whose
 * adapter owns one IndustryStandardsRequest, and every control changes that request and then calls
 * restartLoad. initView reads the root node and caption from the intent and builds the popup of
 * category keys. initData then wires the search box, the grid and the list. Picking a category
 * sets nodno and clears conditions. Picking a popup key sets conditions or nodno, and searching
 * sets conditions2. Each grid item's currentKey label shows which key is active.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.IndustryGridAdapter;
import cn.elvavel.www.smartstandard.adapter.IndustryPopGridAdapter;
import cn.elvavel.www.smartstandard.adapter.IndustryStandardsAdapter;
import cn.elvavel.www.smartstandard.bean.IndustryBean;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.IndustryStandardsRequest;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class IndustryStandardsActivity extends BaseActivity {

    private String caption;
    private IndustryGridAdapter gridAdapter;
    /**
     * From the intent's "nodeno" extra (0 if absent); sent as the text field nodno1.
     */
    private int rootNodeNo;
    private IndustryPopGridAdapter popGridAdapter;
    /**
     * Node of the last clicked category, starting at 35162; it chooses how a popup key changes the
     * request.
     */
    private int selectedNodeNo;
    private PopupWindow popupWindow;
    private IndustryStandardsAdapter standardsAdapter;
    /**
     * Grid index of the last clicked category; a popup key writes its label onto that item.
     */
    private int selectedPosition;

    @BindView(R.id.industry_grid)
    GridView industryGrid;
    @BindView(R.id.sticky_list)
    StickyListHeadersListView stickyList;
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.btn_search)
    TextView btnSearch;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_industry_standard);
        ButterKnife.bind(this);
        final Intent intent = getIntent();
        rootNodeNo = intent.getIntExtra("nodeno", 0);
        caption = intent.getStringExtra("caption");
        tvNavTitle.setText(caption);
        initPopupWindow();
    }

    private View createPopupView() {
        View view = UIUtils.inflateView(this, R.layout.industry_popup_grid, null, false);
        GridView gridView = (GridView) view.findViewById(R.id.industry_popup_gird);
        // Created empty; a category click fills it with that category's keys.
        popGridAdapter = new IndustryPopGridAdapter(this, gridView);
        gridView.setAdapter(popGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IndustryStandardsRequest request = (IndustryStandardsRequest) standardsAdapter.getRequest();
                // Under node 329361, a key carries its own node number, which replaces the
                // request's node, and conditions are cleared. A key with nodno 0 falls back to
                // 329361.
                if (selectedNodeNo == 329361) {
                    int nodNo = popGridAdapter.getItem(position).nodno;
                    String title = popGridAdapter.getItem(position).key;
                    if (nodNo == 0) {
                        request.nodno = 329361;
                    } else {
                        request.nodno = nodNo;
                    }
                    request.conditions = "";
                    standardsAdapter.restartLoad();
                    List<IndustryBean> rootIndustries = gridAdapter.getItems();
                    for (IndustryBean bean : rootIndustries) {
                        bean.currentKey = "";
                    }
                    // Only the category that opened the popup shows the chosen key; the others are
                    // blanked first.
                    rootIndustries.get(selectedPosition).currentKey = title;
                    gridAdapter.notifyDataSetChanged();
                    popupWindow.dismiss();
                } else {
                    // For other categories the node stays the category's, and the key's text
                    // becomes the filter in conditions.
                    request.nodno = selectedNodeNo;
                    String title = popGridAdapter.getItem(position).key;
                    request.conditions = title;
                    standardsAdapter.restartLoad();
                    List<IndustryBean> rootIndustries = gridAdapter.getItems();
                    for (IndustryBean bean : rootIndustries) {
                        bean.currentKey = "";
                    }
                    rootIndustries.get(selectedPosition).currentKey = title;
                    gridAdapter.notifyDataSetChanged();
                    popupWindow.dismiss();
                }
            }
        });
        return view;
    }

    private void initPopupWindow() {
        popupWindow = new PopupWindow(createPopupView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.anim_alpha_popuwindow);
        // A background is set so that, with outside touches enabled, a touch outside the popup
        // closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
    }

    @Override
    protected void initData() {
        initSearchListeners();
        initIndustryGrid();
        initStandardsList();
    }

    private void initSearchListeners() {
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the box becomes blank, conditions2 takes the raw text without a reload, so
                // the old search is dropped at the next restartLoad.
                if (s != null)
                    if (TextUtils.isEmpty(s.toString().trim())) {// 清空所有搜索
                        IndustryStandardsRequest request = (IndustryStandardsRequest) standardsAdapter.getRequest();
                        request.conditions2 = s.toString();
                    }
            }
        });
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the same search as the button. Returning false
                // leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    toSearch();
                }
                return false;
            }
        });
    }

    private void initStandardsList() {
        IndustryStandardsRequest request = new IndustryStandardsRequest();
        // The request and selectedNodeNo start on the same node, so popup handling matches what
        // the list shows.
        request.nodno = 35162;
        selectedNodeNo = 35162;
        request.nodno1 = String.valueOf(rootNodeNo);
        request.conditions = "";
        standardsAdapter = new IndustryStandardsAdapter(request);
        stickyList.setAreHeadersSticky(false);// 设置悬浮头视图不悬浮
        stickyList.setDrawingListUnderStickyHeader(false);
        stickyList.setAdapter(standardsAdapter);
    }

    private void initIndustryGrid() {
        gridAdapter = new IndustryGridAdapter(this);
        industryGrid.setAdapter(gridAdapter);
        industryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                IndustryBean bean = gridAdapter.getItem(position);

                // Recorded before the popup opens, so a key picked there labels this category.
                selectedPosition = position;
                selectedNodeNo = bean.nodeNo;

                IndustryStandardsRequest request = (IndustryStandardsRequest) standardsAdapter.getRequest();
                request.conditions = "";// 换分类时 清空所有搜索
                request.nodno = bean.nodeNo;
                request.nodno1 = String.valueOf(rootNodeNo);
                List<IndustryBean> beans = gridAdapter.getItems();
                for (IndustryBean b : beans) {
                    b.currentKey = "";
                }
                gridAdapter.notifyDataSetChanged();
                beans.get(selectedPosition).currentKey = "(全部)";
                // The tapped cell is set hovered 180 ms after the tap.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) view.setHovered(true);
                    }
                }, 180);
                // Runs after the request is updated so that the load uses the new node and the cleared conditions.
                standardsAdapter.restartLoad();
                // The category's keys open below it; a key then filters the list.
                if (bean.keys != null && bean.keys.size() > 0) {
                    popGridAdapter.setItems(bean.keys);
                    popupWindow.showAsDropDown(view);
                }
            }
        });
    }

    @OnClick(R.id.ivNavBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.btn_search)
    public void toSearch() {
        Editable editable = editSearch.getText();
        IndustryStandardsRequest request = (IndustryStandardsRequest) standardsAdapter.getRequest();
        // An empty box or the text "全部" searches with no text filter; any other text goes into
        // conditions2 as typed.
        request.conditions2 = (TextUtils.isEmpty(editable) || "全部".equals(editable.toString())) ? "" : editable.toString();
        standardsAdapter.restartLoad();
        // Hides the soft keyboard and drops focus after the search is sent.
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
        editSearch.clearFocus();
    }

    @Override
    protected void onDestroy() {
        // Closes a showing popup before the activity's window goes away.
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch on the activity first closes an open popup and is then dispatched as usual, so
        // the same touch still reaches the views under it.
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        return super.dispatchTouchEvent(ev);
    }
}
