/*
 * Shows the user's library as two tabs, switched either by tapping the two order headers or by a
 * horizontal fling. The first tab lists standards: when loginState is 2 and a network is available
 * they come from a server-backed adapter with a search box, and otherwise from the local
 * TopicalDao. The second tab shows company tags parsed from the company JSON held by BaseApp;
 * tapping a tag opens CompanyBuyBookListActivity with that company's caption and number.
 * parseStandards must run before setupTags, because it fills the parallel captions and csmNumbers
 * arrays that the tags index into. Which tab is current is tracked only by which indicator view is
 * visible.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.MianPreferences;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.OfflineAdapter;
import cn.elvavel.www.smartstandard.adapter.Person2BookAdapter;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.PersonBookRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;
import cn.elvavel.www.smartstandard.db.TopicalDao;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.view.FlowLayout;
import cn.elvavel.www.smartstandard.view.TagAdapter;
import cn.elvavel.www.smartstandard.view.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class NewFavoriteListActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
    /**
     * Log tag for the gesture callbacks below.
     */
    private static final String TAG = "NewFavorrite";
    String userName;
    /**
     * Expected to be a JSON array of objects, each carrying "csmno" and "csmcaption" strings.
     */
    String favoriteJson;
    String searchKeyword;
    ListView listOffline;
    StickyListHeadersListView listFavorite;
    ImageView btnBack;
    TextView tvTitle, tvOrderFirst, tvOrderSecond;
    JSONArray jsonArray;
    LinearLayout layoutFavorite;
    RelativeLayout layoutOrderFirst, layoutOrderSecond, layoutSearch;
    EditText searchInput;
    TextView btnSearch;
    View indicatorFirst, indicatorSecond;
    private TagFlowLayout tagLayout;
    private TagAdapter<String> tagAdapter;
    private MianPreferences preferences;
    private Person2BookAdapter personAdapter;
    private OfflineAdapter offlineAdapter;
    private TopicalDao topicalDao;
    /**
     * Result of the latest local query. It stays null until loadFavorites takes an offline branch.
     */
    List<Standard> standards = null;
    // 定义手势检测器成员变量
    private GestureDetector gestureDetector = new GestureDetector(this);
    // 为手势操作设置触发滑动操作的最小距离
    private int flingThreshold = 110;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any of the findViewById calls below, or they return null.
        setContentView(R.layout.newfavorite_book_list);

        userName = BaseApp.getUserName();
        favoriteJson = BaseApp.getCompanyJson();
        tvTitle = (TextView) findViewById(R.id.tvNavTitle);
        tvTitle.setText("我的文库");
        // Moving focus onto the title at start keeps the search EditText from taking initial
        // focus.
        tvTitle.setFocusable(true);// 去焦点
        tvTitle.setFocusableInTouchMode(true);// 去焦点
        tvTitle.requestFocus();// 去焦点
        tvTitle.requestFocusFromTouch();// 去焦点
        layoutSearch = (RelativeLayout) findViewById(R.id.linsearch);
        btnBack = (ImageView) findViewById(R.id.ivNavBack);
        // Each view gets its own ClickEvent instance, but all of them share one handler that
        // switches on the view id.
        btnBack.setOnClickListener(new ClickEvent());
        searchInput = (EditText) findViewById(R.id.etSearch);
        btnSearch = (TextView) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new ClickEvent());
        // This dao is used by the logged-in offline branch of loadFavorites.
        topicalDao = new TopicalDao(getApplicationContext());

        tvOrderFirst = (TextView) findViewById(R.id.TextView01);
        tvOrderSecond = (TextView) findViewById(R.id.TextView02);
        indicatorFirst = findViewById(R.id.indicator1);
        indicatorSecond = findViewById(R.id.indicator2);
        layoutOrderFirst = (RelativeLayout) findViewById(R.id.layout_order1);
        layoutOrderSecond = (RelativeLayout) findViewById(R.id.layout_order2);
        layoutOrderFirst.setOnClickListener(new ClickEvent());
        layoutOrderSecond.setOnClickListener(new ClickEvent());

        listFavorite = (StickyListHeadersListView) findViewById(R.id.favoritebook);
        listFavorite.setDrawingListUnderStickyHeader(false);
        listFavorite.setAreHeadersSticky(false);

        listOffline = (ListView) findViewById(R.id.favoritebooktest);
        layoutFavorite = (LinearLayout) findViewById(R.id.linfavorite);
        tagLayout = (TagFlowLayout) findViewById(R.id.id_companyflowlayout);
        // Starts on the favorites tab with the tag layout hidden.
        listFavorite.setVisibility(View.VISIBLE);
        tagLayout.setVisibility(View.GONE);

        // 抬起时清除搜索框焦点
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    searchInput.clearFocus();
                }
                // Returning false lets the EditText still handle the touch itself, so cursor
                // placement and typing are unaffected.
                return false;
            }
        });

        // With no company JSON the arrays stay null, and setupTags then does nothing.
        if (favoriteJson != null) {
            parseStandards(favoriteJson);
        }
        // Must follow parseStandards, since captions is only filled there.
        setupTags(captions);
        loadFavorites();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    /**
     * 加载个人图书信息
     */
    private void loadFavorites() {
        // Resets to the favorites-tab layout first; each branch below then hides whatever does not
        // apply to it.
        layoutSearch.setVisibility(View.VISIBLE);
        listFavorite.setVisibility(View.VISIBLE);
        tagLayout.setVisibility(View.GONE);
        // Only loginState 2 leads to the server-backed list. Any other value takes the offline
        // branch, which has no search box.
        if (HttpUtils.loginState == 2) {
            if (!TDevice.isNetworkAvailable()) {
                // 登录状态，没有联网
                layoutSearch.setVisibility(View.GONE);
                listOffline.setVisibility(View.VISIBLE);
                listFavorite.setVisibility(View.GONE);
                // Loads the locally stored standards. A null result leaves the offline list
                // visible with its previous adapter, while an empty list hides it.
                standards = topicalDao.findByQuery(1,0,0,0);
                if (standards != null) {
                    if (standards.size() > 0) {
                        offlineAdapter = new OfflineAdapter(NewFavoriteListActivity.this, standards);
                        listOffline.setAdapter(offlineAdapter);
                    } else
                        listOffline.setVisibility(View.GONE);
                }
            } else {
                // 登录状态，有网络
                listOffline.setVisibility(View.GONE);
                // The empty keyword requests the unfiltered list. The search button builds the
                // same request with the typed keyword.
                PersonBookRequest request = new PersonBookRequest(15, "");
                personAdapter = new Person2BookAdapter(request, StandardsResponse.class);
                listFavorite.setAdapter(personAdapter);
            }
        } else {
            // 未登录状态
            layoutSearch.setVisibility(View.GONE);
            listOffline.setVisibility(View.VISIBLE);
            listFavorite.setVisibility(View.GONE);
            topicalDao = new TopicalDao(getApplicationContext());
            // The local query and visibility handling here match the logged-in offline branch.
            standards = topicalDao.findByQuery(1,0,0,0);
            if (standards != null) {
                if (standards.size() > 0) {
                    offlineAdapter = new OfflineAdapter(NewFavoriteListActivity.this, standards);
                    listOffline.setAdapter(offlineAdapter);
                } else
                    listOffline.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Json解析企业标识码，并赋值给成员变量数组
     */
    private void parseStandards(String favoriteJson) {
        try {
            // Each element must be an object with both keys. A missing key makes getString throw
            // JSONException, which is caught below and leaves the arrays as they were (null on the
            // first call).
            JSONArray jArray = new JSONArray(favoriteJson);
            List<String> numberList = new ArrayList<String>();
            List<String> captionList = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonobject = (JSONObject) jArray.opt(i);
                String strcsmnumber = jsonobject.getString("csmno");
                String strcsmcaption = jsonobject.getString("csmcaption");
                numberList.add(strcsmnumber);
                captionList.add(strcsmcaption);
            }
            // Both arrays are assigned only after the whole loop succeeds, so they always have
            // equal length and matching indices. For example, [{"csmno":"12","csmcaption":"A"}]
            // yields csmNumbers ["12"] and captions ["A"].
            csmNumbers = numberList.toArray(new String[numberList.size()]);
            captions = captionList.toArray(new String[captionList.size()]);
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
    }

    /**
     * 加载若干标签
     */
    private void setupTags(String[] tagArray) {
        final LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
        if (tagArray != null) {
            /******************* 以下内容为绘制单个标签的所需内容 *****************************/
            tagAdapter = new TagAdapter<String>(tagArray) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Inflating with tagLayout as the parent but not attaching means the layout
                    // params apply, while the flow layout adds the view itself.
                    TextView tv = (TextView) mInflater.inflate(R.layout.companytv, tagLayout, false);
                    // An empty caption is hidden but still occupies its position, so tag positions
                    // keep matching the array indices.
                    if ("".equals(s)) {
                        tv.setVisibility(View.GONE);
                    }
                    tv.setText(s);
                    tv.setTextSize(16);
                    return tv;
                }
            };
            /******************* 以上内容为绘制单个标签的所需内容 *****************************/
            tagLayout.setAdapter(tagAdapter);
            tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    Intent intent = new Intent();
                    intent.setClass(NewFavoriteListActivity.this.getApplication(), CompanyBuyBookListActivity.class);
                    // The position indexes captions and csmNumbers in parallel. The csmno must be
                    // integer text, or parseInt throws NumberFormatException.
                    intent.putExtra("caption", captions[position]);
                    intent.putExtra("csmno", Integer.parseInt(csmNumbers[position]));
                    startActivity(intent);
                    return true;
                }
            });

            // The selection listener ignores selections; only the tag click above has an effect.
            tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                }
            });

        }

    }

    /**
     * Switches to the tag tab by hiding the search box and both lists, then showing the tag
     * layout.
     */
    private void showTagFlow() {
        // 显示Tags界面
        layoutSearch.setVisibility(View.GONE);
        listFavorite.setVisibility(View.GONE);
        listOffline.setVisibility(View.VISIBLE);
        listOffline.setVisibility(View.GONE);
        tagLayout.setVisibility(View.VISIBLE);
    }

    // velocityX，velocityY 表示滑动速度
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only horizontal distance in pixels is compared; velocities are ignored. For example,
        // going down at x=400 and lifting at x=250 gives 150, which exceeds 110 and counts as a
        // left fling.
        if (e1.getX() - e2.getX() > flingThreshold) {
            // 左滑
            if (indicatorFirst.getVisibility() == View.VISIBLE) {
                indicatorSecond.setVisibility(View.VISIBLE);
                indicatorFirst.setVisibility(View.INVISIBLE);
                tvOrderSecond.setTextColor(Color.RED);
                tvOrderFirst.setTextColor(getResources().getColor(R.color.dark));
                showTagFlow();
            }
        } else if (e2.getX() - e1.getX() > flingThreshold) {
            // 右滑
            if (indicatorSecond.getVisibility() == View.VISIBLE) {
                indicatorFirst.setVisibility(View.VISIBLE);
                indicatorSecond.setVisibility(View.INVISIBLE);
                tvOrderFirst.setTextColor(Color.RED);
                tvOrderSecond.setTextColor(getResources().getColor(R.color.dark));
                // A right fling behaves like tapping the first header, including reloading the
                // list.
                loadFavorites();
            }
        }

        // The return value has no effect, because dispatchTouchEvent ignores what the detector
        // returns.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.d(TAG, "触发长按回调");
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.d(TAG, "按下回调");
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.d(TAG, "按住不松回调");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.d(TAG, "触发抬起回调");
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Feeds the detector and consumes the event by returning true.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 所有触摸事件先交给手势检测器，再按正常流程分发
        gestureDetector.onTouchEvent(ev);
        // The detector's result is discarded, so child views such as the lists still receive every
        // event. A fling can therefore both switch tabs and scroll the list.
        return super.dispatchTouchEvent(ev);
    }

    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The keyword is read and trimmed on every click, but only the search case uses it.
            searchKeyword = searchInput.getText().toString().trim();
            PersonBookRequest request;
            switch (v.getId()) {
                case R.id.btnSearch:
                    // Each search replaces the adapter with one built for the keyword. A blank
                    // input gives the same request as the default load.
                    request = new PersonBookRequest(15, searchKeyword);
                    personAdapter = new Person2BookAdapter(request, StandardsResponse.class);
                    listFavorite.setAdapter(personAdapter);
                    break;
                case R.id.ivNavBack:
                    NewFavoriteListActivity.this.finish();
                    break;
                // Same effect as a right fling, except it runs even when the first tab is already
                // showing, so the list reloads.
                case R.id.layout_order1:
                    indicatorFirst.setVisibility(View.VISIBLE);
                    indicatorSecond.setVisibility(View.INVISIBLE);
                    tvOrderFirst.setTextColor(Color.RED);
                    tvOrderSecond.setTextColor(getResources().getColor(R.color.dark));
                    loadFavorites();
                    break;
                // Same effect as a left fling, but without the check on the current tab.
                case R.id.layout_order2:
                    indicatorSecond.setVisibility(View.VISIBLE);
                    indicatorFirst.setVisibility(View.INVISIBLE);
                    tvOrderSecond.setTextColor(Color.RED);
                    tvOrderFirst.setTextColor(getResources().getColor(R.color.dark));
                    showTagFlow();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 企业标识码
     */
    String[] csmNumbers;

    /**
     * 企业标识简称
     */
    String[] captions;

    @Override
    protected void onStart() {
        super.onStart();
        // This also runs right after onCreate on first launch, so the tag adapter is built twice.
        // On returning from another activity it is rebuilt from the same captions.
        this.setupTags(captions);

    }

}
