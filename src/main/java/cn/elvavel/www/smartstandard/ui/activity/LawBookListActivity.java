/*
 * Shows a sticky-header list of law documents with three top tabs (law, statute, rules), two pairs
 * of second-level tabs, and a keyword search inside the chosen category. Every tab click or search
 * builds a fresh Search2ListRequest from the trimmed search text and a category id. It wraps that
 * request in a new TechnicalSearchListAdapter, which is also given the row-count label, and sets
 * it on the list. categoryId is the state shared between clicks: each tab writes it, and the
 * search button reads it, so a search stays inside the last chosen category. A selected tab is
 * disabled so it ignores taps until another tab in its group is chosen.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.TechnicalSearchListAdapter;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.Search2ListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class LawBookListActivity extends BaseActivity {


    /**
     * Handed to every new adapter along with its request.
     */
    TextView rowCountView;
    TextView lawTab, statuteTab, rulesTab;
    /**
     * Second-level tabs. A statute click pairs administrative with local, and a rules click pairs
     * department with local government, as the color and enabled changes in ClickEvent show.
     */
    TextView administrativeTab, localTab,
            departmentTab, localGovernmentTab;
    /**
     * Made visible only while the statute or rules tab is selected; the law tab hides both.
     */
    RelativeLayout statuteLayout, rulesLayout;
    ImageView backButton;
    RelativeLayout searchLayout;
    TextView searchButton;

    EditText searchEdit;
    StickyListHeadersListView bookList;
    /**
     * A new adapter is built on every tab or search click, and the list drops the old one when it
     * is given the next.
     */
    private TechnicalSearchListAdapter adapter;
    /**
     * searchText is read again from the edit box at the start of every click.
     */
    String token,keyword,searchText;
    /**
     * Category id sent with a search. It starts at 314116 for the law tab, and every tab click
     * overwrites it.
     */
    int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.law_book_list);
        rowCountView= (TextView) findViewById(R.id.tvrowcount);

        lawTab = (TextView) findViewById(R.id.tvLaw);
        statuteTab = (TextView) findViewById(R.id.tvStatute);
        rulesTab = (TextView) findViewById(R.id.tvRules);
        administrativeTab = (TextView) findViewById(R.id.tvAdministrative);
        localTab = (TextView) findViewById(R.id.tvLocal);
        departmentTab = (TextView) findViewById(R.id.tvDepartment);
        localGovernmentTab = (TextView) findViewById(R.id.tvLocalGovernment);
        statuteLayout = (RelativeLayout) findViewById(R.id.rtvStatute);
        rulesLayout = (RelativeLayout) findViewById(R.id.rtvRules);
        token= BaseApp.getToken();

        searchEdit = (EditText) findViewById(R.id.etSearch);
        // On finger-up the edit box drops its focus. Returning false lets the touch go on to the
        // EditText's own handling, so typing still works.
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP){
                    searchEdit.clearFocus();

                }
                return false;
            }
        });
        searchLayout = (RelativeLayout) findViewById(R.id.linsearch);
        searchButton = (TextView) findViewById(R.id.btnSearch);
        lawTab.setOnClickListener(new ClickEvent());
        statuteTab.setOnClickListener(new ClickEvent());
        rulesTab.setOnClickListener(new ClickEvent());
        administrativeTab.setOnClickListener(new ClickEvent());
        localTab.setOnClickListener(new ClickEvent());
        departmentTab.setOnClickListener(new ClickEvent());
        localGovernmentTab.setOnClickListener(new ClickEvent());
        searchButton.setOnClickListener(new ClickEvent());
        bookList = (StickyListHeadersListView) findViewById(R.id.listbook);
        // Headers scroll away with their rows, and the list is not drawn beneath a header.
        bookList.setDrawingListUnderStickyHeader(false);
        bookList.setAreHeadersSticky(false);

        backButton = (ImageView) findViewById(R.id.ivNavBack);
        backButton.setOnClickListener(new ClickEvent());
        // The back arrow is made focusable in touch mode and given focus, so focus starts there
        // rather than in the search box.
        backButton.setFocusable(true);
        backButton.setFocusableInTouchMode(true);
        backButton.requestFocus();
        backButton.requestFocusFromTouch();


        // start on the law tab
        categoryId = 314116;
        // Initial load with an empty keyword and category 314116, the same category the law tab
        // sends. The first two arguments, 15 and 331519, are the same in every request in this
        // class.
        Search2ListRequest request= new Search2ListRequest(15, 331519, "", "314116");
        adapter = new TechnicalSearchListAdapter(rowCountView,request, StandardsResponse.class);
        bookList.setAdapter(adapter);
        // Matches the state the law branch sets, so tapping the already shown law tab does not
        // reload it.
        lawTab.setEnabled(false);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }



    /**
     * Handles clicks for all nine views that are given an instance (seven tabs, the search button
     * and the back arrow), choosing a branch by view id.
     */
    class ClickEvent implements View.OnClickListener {
        public void onClick(View view) {
            // Read before the switch, so a tab switch keeps the current keyword. The text is
            // trimmed, so a box holding only spaces searches with an empty string.
            searchText = searchEdit.getText().toString().trim();
            switch (view.getId()) {
                case R.id.ivNavBack:
                    LawBookListActivity.this.finish();
                    break;
                case R.id.tvLaw:
                    searchEdit.clearFocus();
                    // Law is the left segment. It gets the pressed background and blue text, the
                    // other two segments go back to normal backgrounds with white text, and both
                    // second-level rows are hidden.
                    lawTab.setBackgroundResource(R.drawable.law_bg_left_pressed);
                    lawTab.setTextColor(UIUtils.getColor2(R.color.blue_2d4c80));
                    statuteTab.setBackgroundResource(R.drawable.law_bg_middle_normal);
                    statuteTab.setTextColor(UIUtils.getColor2(R.color.white));
                    rulesTab.setBackgroundResource(R.drawable.law_bg_right_normal);
                    rulesTab.setTextColor(UIUtils.getColor2(R.color.white));
                    statuteLayout.setVisibility(View.GONE);
                    rulesLayout.setVisibility(View.GONE);
                    categoryId = 314116;
                    Search2ListRequest requestLaw= new Search2ListRequest(15, 331519, searchText, "314116");
                    adapter = new TechnicalSearchListAdapter(rowCountView,requestLaw, StandardsResponse.class);
                    bookList.setAdapter(adapter);
                    // The selected top tab is disabled and the other two are enabled again, so
                    // only a different tab can trigger a reload.
                    lawTab.setEnabled(false);
                    statuteTab.setEnabled(true);
                    rulesTab.setEnabled(true);
                    break;
                case R.id.tvStatute:
                    searchEdit.clearFocus();
                    lawTab.setBackgroundResource(R.drawable.law_bg_left_normal);
                    lawTab.setTextColor(UIUtils.getColor2(R.color.white));
                    statuteTab.setBackgroundResource(R.drawable.law_bg_middle_pressed);
                    statuteTab.setTextColor(UIUtils.getColor2(R.color.blue_2d4c80));
                    rulesTab.setBackgroundResource(R.drawable.law_bg_right_normal);
                    rulesTab.setTextColor(UIUtils.getColor2(R.color.white));
                    // Opening statute always resets its pair to administrative selected. That
                    // matches categoryId 314118, the same id the administrative branch sends.
                    statuteLayout.setVisibility(View.VISIBLE);
                    rulesLayout.setVisibility(View.GONE);
                    administrativeTab.setTextColor(UIUtils.getColor2(R.color.blue_2d4c80));
                    localTab.setTextColor(UIUtils.getColor2(R.color.gray_999999));
                    categoryId = 314118;
                    Search2ListRequest requestStatute= new Search2ListRequest(15, 331519, searchText, "314118");
                    adapter = new TechnicalSearchListAdapter(rowCountView,requestStatute, StandardsResponse.class);
                    bookList.setAdapter(adapter);
                    lawTab.setEnabled(true);
                    statuteTab.setEnabled(false);
                    rulesTab.setEnabled(true);
                    administrativeTab.setEnabled(false);
                    localTab.setEnabled(true);
                    break;
                 case R.id.tvRules:
                     searchEdit.clearFocus();
                    lawTab.setBackgroundResource(R.drawable.law_bg_left_normal);
                    lawTab.setTextColor(UIUtils.getColor2(R.color.white));
                    statuteTab.setBackgroundResource(R.drawable.law_bg_middle_normal);
                    statuteTab.setTextColor(UIUtils.getColor2(R.color.white));
                    rulesTab.setBackgroundResource(R.drawable.law_bg_right_pressed);
                    rulesTab.setTextColor(UIUtils.getColor2(R.color.blue_2d4c80));
                    statuteLayout.setVisibility(View.GONE);
                    // Rules works the same way: department is the default in its pair and shares
                    // id 314119 with the department branch.
                    rulesLayout.setVisibility(View.VISIBLE);
                    departmentTab.setTextColor(UIUtils.getColor2(R.color.blue_2d4c80));
                    localGovernmentTab.setTextColor(UIUtils.getColor2(R.color.gray_999999));
                    categoryId = 314119;
                    Search2ListRequest requestRules= new Search2ListRequest(15, 331519, searchText, "314119");
                    adapter = new TechnicalSearchListAdapter(rowCountView,requestRules, StandardsResponse.class);
                    bookList.setAdapter(adapter);
                    lawTab.setEnabled(true);
                    statuteTab.setEnabled(true);
                    rulesTab.setEnabled(false);
                    departmentTab.setEnabled(false);
                    localGovernmentTab.setEnabled(true);
                    break;
                // The second-level branches change only colors, categoryId and the enabled state
                // within their pair; the top tabs and the layout visibility stay as they are.
                case R.id.tvAdministrative:
                    searchEdit.clearFocus();
                    administrativeTab.setTextColor(UIUtils.getColor2(R.color.blue_2d4c80));
                    localTab.setTextColor(UIUtils.getColor2(R.color.gray_999999));
                    categoryId = 314118;
                    Search2ListRequest requestAdministrator= new Search2ListRequest(15, 331519, searchText, "314118");
                    adapter = new TechnicalSearchListAdapter(rowCountView,requestAdministrator, StandardsResponse.class);
                    bookList.setAdapter(adapter);
                    administrativeTab.setEnabled(false);
                    localTab.setEnabled(true);
                    break;
                case R.id.tvDepartment:
                    searchEdit.clearFocus();
                    departmentTab.setTextColor(UIUtils.getColor2(R.color.blue_2d4c80));
                    localGovernmentTab.setTextColor(UIUtils.getColor2(R.color.gray_999999));
                    categoryId = 314119;
                    Search2ListRequest requestDepartment= new Search2ListRequest(15, 331519, searchText, "314119");
                    adapter = new TechnicalSearchListAdapter(rowCountView,requestDepartment, StandardsResponse.class);
                    bookList.setAdapter(adapter);
                    departmentTab.setEnabled(false);
                    localGovernmentTab.setEnabled(true);
                    break;
                // Picking local turns administrative grey and enables it again, so a later tap on
                // administrative switches back to 314118.
                case R.id.tvLocal:
                    searchEdit.clearFocus();
                    localTab.setTextColor(UIUtils.getColor2(R.color.blue_2d4c80));
                    administrativeTab.setTextColor(UIUtils.getColor2(R.color.gray_999999));
                    categoryId = 314120;
                    Search2ListRequest requestLocal= new Search2ListRequest(15, 331519, searchText, "314120");
                    adapter = new TechnicalSearchListAdapter(rowCountView,requestLocal, StandardsResponse.class);
                    bookList.setAdapter(adapter);
                    administrativeTab.setEnabled(true);
                    localTab.setEnabled(false);
                    break;
                case R.id.tvLocalGovernment:
                    searchEdit.clearFocus();
                    // Besides its partner department tab, this branch also greys the
                    // administrative and local tabs of the statute pair.
                    localGovernmentTab.setTextColor(UIUtils.getColor2(R.color.blue_2d4c80));
                    departmentTab.setTextColor(UIUtils.getColor2(R.color.gray_999999));
                    administrativeTab.setTextColor(UIUtils.getColor2(R.color.gray_999999));
                    localTab.setTextColor(UIUtils.getColor2(R.color.gray_999999));
                    categoryId = 314121;
                    Search2ListRequest requestLocalGovernment= new Search2ListRequest(15, 331519, searchText, "314121");
                    adapter = new TechnicalSearchListAdapter(rowCountView,requestLocalGovernment, StandardsResponse.class);
                    bookList.setAdapter(adapter);
                    departmentTab.setEnabled(true);
                    localGovernmentTab.setEnabled(false);
                    break;
                case R.id.btnSearch:
                    searchEdit.clearFocus();
                    // Reuses whatever categoryId the last tab set. For example, after tapping
                    // local, a search sends category "314120" with the trimmed keyword. An empty
                    // box sends an empty keyword, as the first load does.
                    Search2ListRequest request= new Search2ListRequest(15, 331519, searchText, String.valueOf(categoryId));
                    adapter = new TechnicalSearchListAdapter(rowCountView,request, StandardsResponse.class);
                    bookList.setAdapter(adapter);
                    break;
            }

        }
    }
}
