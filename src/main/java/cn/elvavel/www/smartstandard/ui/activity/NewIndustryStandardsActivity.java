/*
 * Lists the standards for one industry, picked by the node number in the launching intent, in a
 * sticky-header list fed by IndustryStandardsAdapter. A grid of sub-categories above the list and
 * a popup grid of keys narrow the results; both edit the request object held by standardsAdapter
 * and call restartLoad rather than building a new adapter. loadStandards does build a new adapter
 * around a default request, which also resets selectedNodeNo. The search field opens a separate
 * search screen, and any returned result reloads the list; any touch on this screen closes the
 * popup.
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
import android.widget.AdapterView;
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

import com.apkfuns.logutils.LogUtils;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class NewIndustryStandardsActivity extends BaseActivity {

    @BindView(R.id.btn_search)
    TextView btnSearch;
    @BindView(R.id.sticky_list)
    StickyListHeadersListView stickyList;
    @BindView(R.id.industry_grid)
    GridView industryGrid;
    @BindView(R.id.edit_search)
    TextView editSearch;
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;
    private IndustryPopGridAdapter popGridAdapter;
    private int selectedNodeNo;
    private int selectedPosition;
    private int searchRequestCode;
    private String[] searchKeys = null;
    private int rootNodeNo;

    @Override
    protected void initView() {
        setContentView(R.layout.newactivity_industry_standards);
        ButterKnife.bind(this);
        // A missing extra gives 0, which matches no case below, so the title keeps the text from
        // the layout; known node numbers each set a fixed title.
        rootNodeNo = getIntent().getIntExtra("nodeno", 0);
        switch (rootNodeNo) {//nav title
            case 331516:
                tvNavTitle.setText("起重机械");
                break;
            case 331504:
                tvNavTitle.setText("大型游乐设施");
                break;
            case 331498:
                tvNavTitle.setText("锅炉");
                break;
            case 331501:
                tvNavTitle.setText("电梯");
                break;
            case 331500:
                tvNavTitle.setText("压力管道");
                break;
            case 331499:
                tvNavTitle.setText("压力容器");
                break;
            case 331533:
                tvNavTitle.setText("场（厂）内机动车辆");
                break;
            case 331531:
                tvNavTitle.setText("综合");
                break;
            case 331532:
                tvNavTitle.setText("客运索道");
                break;
        }
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats initData's steps: the category grid gets a new adapter and the list
                // restarts from the default request, dropping any category or key selection.
                initSearchListeners();
                initIndustryGrid();
                loadStandards();
            }
        });
        editSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("source", 2);

                intent.setClass(NewIndustryStandardsActivity.this, NewSearch2Activity.class);
                // onActivityResult does not check this code or the result code; any returned
                // intent with data reloads the list.
                searchRequestCode = 0;
                startActivityForResult(intent, searchRequestCode);
            }
        });
        initPopupWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // The returned keys are stored and logged, then the list reloads from the default
            // request that loadStandards builds.
            searchKeys = data.getExtras().getStringArray("keys");
            LogUtils.c(searchKeys);
            loadStandards();
        }
    }

    /**
     * Created once in initView and reused for every category; only its grid items change per tap.
     */
    private PopupWindow popupWindow;

    private View createPopupView() {
        View view = UIUtils.inflateView(this, R.layout.industry_popup_grid, null, false);
        GridView gridView = view.findViewById(R.id.industry_popup_gird);
        popGridAdapter = new IndustryPopGridAdapter(this, gridView);
        gridView.setAdapter(popGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Edits the live request of the current adapter, so restartLoad below reloads with
                // the new filter.
                IndustryStandardsRequest request = (IndustryStandardsRequest) standardsAdapter.getRequest();
                // For the 329361 category a key picks a child node, with 0 meaning the category
                // itself, and the condition is cleared; for any other category the node stays
                // selectedNodeNo and the key text becomes the condition.
                if (selectedNodeNo == 329361) {
                    int keyNodeNo = popGridAdapter.getItem(position).nodno;
                    String key = popGridAdapter.getItem(position).key;
                    if (keyNodeNo == 0) request.nodno = 329361;
                    else request.nodno = keyNodeNo;
                    request.conditions = "";
                    standardsAdapter.restartLoad();

                    // Only one category shows a key: all are cleared, then the category at
                    // selectedPosition gets the chosen one, e.g. picking key A under category 2
                    // leaves only item 2 showing A.
                    List<IndustryBean> items = industryGridAdapter.getItems();
                    for (IndustryBean item : items) {
                        item.currentKey = "";
                    }
                    items.get(selectedPosition).currentKey = key;
                    industryGridAdapter.notifyDataSetChanged();
                    popupWindow.dismiss();
                } else {
                    request.nodno = selectedNodeNo;
                    String key = popGridAdapter.getItem(position).key;
                    request.conditions = key;
                    standardsAdapter.restartLoad();


                    List<IndustryBean> items = industryGridAdapter.getItems();
                    for (IndustryBean item : items) {
                        item.currentKey = "";
                    }
                    items.get(selectedPosition).currentKey = key;
                    industryGridAdapter.notifyDataSetChanged();
                    popupWindow.dismiss();
                }
            }
        });
        return view;
    }

    private void initPopupWindow() {
        popupWindow = new PopupWindow(createPopupView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.anim_alpha_popuwindow);
        // The background drawable with outside touch enabled lets a tap outside close the popup;
        // focusable lets it take focus and the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
    }

    @Override
    protected void initData() {
        // The grid listener reads standardsAdapter, which loadStandards sets here before any tap
        // can reach the grid.
        initSearchListeners();
        initIndustryGrid();
        loadStandards();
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
                if (s != null && TextUtils.isEmpty(s.toString().trim())) {
                    IndustryStandardsRequest request = (IndustryStandardsRequest) standardsAdapter.getRequest();
                    request.conditions2 = s.toString();

                }
            }
        });
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false reports the action as not consumed, leaving the editor's default
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    toSearch();
                }
                return false;
            }
        });
    }

    private void loadStandards() {
        IndustryStandardsRequest request = new IndustryStandardsRequest();
        // Each call starts from node 35162 with no condition and resets selectedNodeNo to match,
        // so the popup takes its non-329361 branch until a category is tapped.
        request.nodno = 35162;
        selectedNodeNo = 35162;
        // The root node from the intent travels as a string field beside the current node.
        request.nodno1 = String.valueOf(rootNodeNo);
        request.conditions = "";
        // A new adapter replaces the old one; the grid and popup listeners fetch its request
        // through getRequest on every tap, so they use the replacement.
        standardsAdapter = new IndustryStandardsAdapter(request);
        // Headers scroll away with the list, and rows are not drawn beneath them.
        stickyList.setAreHeadersSticky(false);
        stickyList.setDrawingListUnderStickyHeader(false);
        stickyList.setAdapter(standardsAdapter);
    }

    private IndustryGridAdapter industryGridAdapter;
    private IndustryStandardsAdapter standardsAdapter;

    private void initIndustryGrid() {
        industryGridAdapter = new IndustryGridAdapter(this);
        industryGrid.setAdapter(industryGridAdapter);
        industryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                IndustryBean item = industryGridAdapter.getItem(position);
                // Saved for the popup listener, which uses the node number to choose its branch
                // and the position to mark the chosen key.
                selectedPosition = position;
                selectedNodeNo = item.nodeNo;

                IndustryStandardsRequest request = (IndustryStandardsRequest) standardsAdapter.getRequest();
                request.conditions = "";
                request.nodno = item.nodeNo;
                request.nodno1 = String.valueOf(rootNodeNo);
                List<IndustryBean> items = industryGridAdapter.getItems();
                for (IndustryBean ib : items) {
                    ib.currentKey = "";
                }
                // Tapping a category marks it as showing everything and clears any key picked
                // before.
                items.get(selectedPosition).currentKey = "(全部)";
                industryGridAdapter.notifyDataSetChanged();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.setHovered(true);
                        }
                    }
                }, 100 + 80);

                // Reloads with the category's node and no condition, before any key is picked.
                standardsAdapter.restartLoad();
                // The category's keys open below it; a key then filters the list.
                if (item.keys != null && item.keys.size() > 0) {
                    popGridAdapter.setItems(item.keys);
                    popupWindow.showAsDropDown(view);
                }
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void back() {
        this.finish();
    }

    @OnClick(R.id.btn_search)
    public void toSearch() {
    }

    @Override
    protected void onDestroy() {
        // A popup still showing when the activity is destroyed would leak its window, so it is
        // closed first.
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches inside the popup go to the popup's own window and never reach here, so only taps
        // on the activity close it before normal dispatch.
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        return super.dispatchTouchEvent(ev);
    }
}
