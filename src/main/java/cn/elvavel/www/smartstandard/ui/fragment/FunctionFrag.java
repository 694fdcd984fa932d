/*
 * Shows a list of standards documents for one function node, narrowed by node and by optional
 * search text. createContentView builds a FunctionStandardsAdapter from the sortType and fileKind
 * arguments, sets up the optional search bar and makes one of two list views visible. initViews
 * then reads the node argument, turns its children into a row of selectable tabs, and routes each
 * tab click through showNode to the adapter. selectedIndex, the index of the highlighted tab, is
 * shared by the tab listener, the item click handler and the saved state, so a restored position
 * reselects the same tab.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.BaseOkListAdapter;
import cn.elvavel.www.smartstandard.adapter.FunctionStandardsAdapter;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.FunctionStandardsRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.FunctionNodeResponse;
import cn.elvavel.www.smartstandard.ui.customview.VisibleIndicatorView;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.TDevice;

import com.apkfuns.logutils.LogUtils;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FunctionFrag extends BaseFragment {
    private Unbinder unbinder;
    @BindView(R.id.second_layout_container)
    LinearLayout secondContainer;
    private FunctionNodeResponse.FunctionNode node;
    private FunctionStandardsAdapter adapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_function, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Missing keys read as 0, so the request gets sort 0 and file kind 0 when the caller omits
        // them.
        int sort = arguments.getInt("sortType");
        int fileKind = arguments.getInt("fileKind");
        adapter = new FunctionStandardsAdapter(new FunctionStandardsRequest(sort, fileKind));

        // The search bar is shown unless the caller passes needSearchBar=false; when it is hidden,
        // fileCountView and searchEdit stay null and no filter listener is set.
        if (arguments.getBoolean("needSearchBar", true)) {
            //设置搜索框和文档计数框
            root.findViewById(R.id.search_head_stub).setVisibility(View.VISIBLE);
            fileCountView = (TextView) root.findViewById(R.id.tv_file_count);
            searchEdit = (EditText) root.findViewById(R.id.edit_search);
            setupSearchBar();
            adapter.setDataFilteredListener(new BaseOkListAdapter.OnDataFiltered() {
                @Override
                public void onDataFiltered(int originCount, int currentCount) {
                    // The callback can arrive after the fragment is detached, and getString needs
                    // the host, so the count is only updated while the fragment is added.
                    if (isAdded()) {
                        fileCountView.setText(getString(R.string.documents_count, currentCount));
                    }
                }
            });
        }


        // Only one of the two lists in the layout is made visible and given the adapter; the
        // sticky list keeps its headers but does not pin them while scrolling.
        if (arguments.getBoolean("needSortBar", true)) {
            //有表头的列表
            StickyListHeadersListView stickyList = (StickyListHeadersListView) root.findViewById(R.id.has_head_list);
            stickyList.setVisibility(View.VISIBLE);
            stickyList.setAreHeadersSticky(false);
            stickyList.setDrawingListUnderStickyHeader(false);
            stickyList.setAdapter(adapter);
        } else {
            ListView noHeadList = (ListView) root.findViewById(R.id.no_head_list);
            noHeadList.setVisibility(View.VISIBLE);
            noHeadList.setAdapter(adapter);
        }
        return root;
    }


    /**
     * Set only when the search bar is shown.
     */
    TextView fileCountView;


    EditText searchEdit;

    /**
     * 设置搜索栏
     */
    private void setupSearchBar() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action applies the typed text as a filter; returning
                // true consumes it, and other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    adapter.filterByConditions(searchEdit.getText().toString());
                    TDevice.hideSoftKeyboard(v);
                    return true;
                }
                return false;
            }

        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box reapplies an empty filter at once, so the full list returns
                // without pressing search again.
                if (TextUtils.isEmpty(s)) {
                    adapter.filterByConditions(searchEdit.getText().toString());
                    TDevice.hideSoftKeyboard(searchEdit);
                }
            }
        });

        //手指抬起时清除焦点
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the EditText, which still handles it
                // normally.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    searchEdit.clearFocus();
                }
                return false;
            }
        });
    }


    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ViewGroup.getChildAt returns null for -1, so on the first click no old tab is
            // deselected.
            View tmp = secondContainer.getChildAt(selectedIndex);//旧的子标签
            // A click on the tab that is already selected does nothing, so the adapter is not
            // filtered again.
            if (tmp != v) {
                if (tmp != null) {
                    tmp.setSelected(false);
                }
                v.setSelected(true);

                selectedIndex = secondContainer.indexOfChild(v);
                // Each tab carries its child node as its tag, set in initViews.
                FunctionNodeResponse.FunctionNode s = (FunctionNodeResponse.FunctionNode) v.getTag();
                showNode(s);
            }
        }
    };


    private int selectedIndex = -1;

    @Override
    protected void initViews(View root, Bundle savedInstanceState) {
        // Without a node, no tabs or item clicks are set up and the list is never filtered by
        // node.
        node = arguments.getParcelable("node");
        if (node == null) return;
        // Uses the adapter created in createContentView, so that method must have run first.
        adapter.setOnItemClickListener(new FunctionStandardsAdapter.OnNewsItemClickListener() {
            @Override
            public void onItemClick(int newsId) {
                // The title passed on is the selected tab's caption, or the parent node's caption
                // when no tab is selected, as for a node without children.
                String fatherName = selectedIndex >= 0 ? ((VisibleIndicatorView) secondContainer.getChildAt(selectedIndex)).getText() : node.caption;
                PageUtils.startIndustryNewsActivity(getContext(), newsId, fatherName);
            }
        });
        List<FunctionNodeResponse.FunctionNode> children = node.children;

        if (children != null && children.size() > 0) {
            for (FunctionNodeResponse.FunctionNode c : children) {
                VisibleIndicatorView child = (VisibleIndicatorView) LayoutInflater.from(getContext()).inflate(R.layout.view_visible_indicator, secondContainer, false);
                child.setOnClickListener(tabClickListener);
                child.setText(c.caption);
                child.setTag(c);
                secondContainer.addView(child);
            }
            if (savedInstanceState != null) {
                selectedIndex = savedInstanceState.getInt("position", -1);
            }
            // A restored position picks that tab, and otherwise the first tab is used; for
            // example, a saved position of 2 clicks the third tab.
            int find = selectedIndex >= 0 ? selectedIndex : 0;
            View firstTab = secondContainer.getChildAt(find);
            // Reset before performClick because the listener ignores a click on the tab at
            // selectedIndex; left at 2, the click on tab 2 would do nothing and the list would
            // stay unfiltered.
            selectedIndex = -1;
            if (firstTab != null) {
                firstTab.performClick();
            }

        } else {
            // A leaf node is shown directly, with no tab row.
            showNode(node);

        }
    }


    private void showNode(FunctionNodeResponse.FunctionNode s) {
        LogUtils.c(s.toString());
        adapter.filterByNode(s);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // -1 is saved when no tab is selected, for example for a leaf node.
        outState.putInt("position", selectedIndex);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // No fallback is given here, so a bundle without the key yields 0, the first tab.
            selectedIndex = savedInstanceState.getInt("position");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears secondContainer so the destroyed view is no longer referenced.
        unbinder.unbind();
    }
}
