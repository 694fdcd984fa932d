/*
 * Hosts the reading screen for one standard, chosen by the number in the launching Intent; it
 * either shows a preview fragment with the drawers locked or starts loading the standard's data.
 * Clauses, onyms and postils arrive as three separate EventBus events, and each handler sets its
 * own flag and assembles only when the other two flags are already set. AssembleTask then builds
 * ReadingDataCell rows on a worker thread and appends them to the RecyclerView adapter on the main
 * thread. Other events from child views open the selection popup, the explanation popup, the
 * magnifier or other activities. EventBus registration in initView is paired with unregistration
 * in onDestroy.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.ReadingPostilAdapter;
import cn.elvavel.www.smartstandard.adapter.ReadingRecyclerAdapter;
import cn.elvavel.www.smartstandard.adapter.ReadingSearchCellAdapter;
import cn.elvavel.www.smartstandard.adapter.viewpager.FragTabAdapter;
import cn.elvavel.www.smartstandard.bean.Auth;
import cn.elvavel.www.smartstandard.bean.Clause;
import cn.elvavel.www.smartstandard.bean.Entity;
import cn.elvavel.www.smartstandard.bean.EventBean.AddPostilEvent;
import cn.elvavel.www.smartstandard.bean.EventBean.ChapterEvent;
import cn.elvavel.www.smartstandard.bean.EventBean.ClauseClickEvent;
import cn.elvavel.www.smartstandard.bean.EventBean.ClauseEvent;
import cn.elvavel.www.smartstandard.bean.EventBean.MagnifierCloseEvent;
import cn.elvavel.www.smartstandard.bean.EventBean.MagnifierEvent;
import cn.elvavel.www.smartstandard.bean.EventBean.OnymEvent;
import cn.elvavel.www.smartstandard.bean.EventBean.PopMenuEvent;
import cn.elvavel.www.smartstandard.bean.EventBean.PostilEvent;
import cn.elvavel.www.smartstandard.bean.EventBean.ShowExplainEvent;
import cn.elvavel.www.smartstandard.bean.Onym;
import cn.elvavel.www.smartstandard.bean.Postil;
import cn.elvavel.www.smartstandard.bean.ReadingDataCell;
import cn.elvavel.www.smartstandard.bean.ReadingSpanCell;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.NumberRequest;
import cn.elvavel.www.smartstandard.db.AuthDao;
import cn.elvavel.www.smartstandard.logic.AssembleListArticle;
import cn.elvavel.www.smartstandard.logic.PostilCarrier;
import cn.elvavel.www.smartstandard.logic.SplitClauseCarrier;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.ui.customview.ExplainPopView;
import cn.elvavel.www.smartstandard.ui.customview.MagnifierPopView;
import cn.elvavel.www.smartstandard.ui.customview.MagnifierView;
import cn.elvavel.www.smartstandard.ui.customview.PopupOverFlow;
import cn.elvavel.www.smartstandard.ui.customview.PostilView;
import cn.elvavel.www.smartstandard.ui.fragment.PreviewFrag;
import cn.elvavel.www.smartstandard.ui.fragment.ReadingPostilFrag;
import cn.elvavel.www.smartstandard.ui.fragment.ReadingTextViewFrag;
import cn.elvavel.www.smartstandard.utils.BusinessUtils;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.SpfUtils;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import com.apkfuns.logutils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as click listener for the two buttons of the text-selection popup and as listener for the
 * overflow menu's callbacks.
 */
public class NewReadingActivity extends BaseActivity implements View.OnClickListener, PopupOverFlow.MenuListener {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.reading_ed_search)
    EditText editSearch;
    @BindView(R.id.reading_leftfrag_title)
    TabLayout leftTab;

    @BindView(R.id.reading_leftfrag_viewpager)
    ViewPager leftViewpager;

    @BindView(R.id.reading_search_list)
    ListView searchListView;

    @BindView(R.id.new_reading_main_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.list_empty_view)
    LinearLayout listEmptyView;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.title_btn_search)
    ImageView btnSearch;
    /**
     * Holds the ReadingSpanCell hits produced by runSearch; clicking a hit scrolls the article to
     * that hit's clause.
     */
    private ReadingSearchCellAdapter searchAdapter;

    /**
     * The three loaded flags are set by their event handlers and never cleared in this class, so
     * once all three are true every later event assembles at once.
     */
    private boolean postilsLoaded;
    /**
     * Armed by initArticle when a start clause was requested, and consumed by the first
     * deliverResult that follows.
     */
    private boolean pendingScroll;
    private boolean clausesLoaded;
    /**
     * Set to null right after each AssembleTask is started, so only the first task started after
     * an OnymEvent receives that list; later tasks are passed null.
     */
    private List<Onym> onyms;
    private boolean onymsLoaded;
    private LinearLayoutManager layoutManager;
    /**
     * Cleared by onNewIntent so that initData takes the loading branch instead of showing the
     * preview again.
     */
    private boolean firstLaunch = true;
    private ReadingTextViewFrag textFrag;

    private PopupWindow popupWindow;

    private int stdNo;
    /**
     * Last menu event received; onClick reads its text and position, so the popup buttons act on
     * whatever selection opened the popup.
     */
    private PopMenuEvent popMenuEvent;
    /**
     * Measured height of the popup content, used to place the popup above the touch point.
     */
    private int popupHeight;
    PopupOverFlow overflowMenu;
    private ExplainPopView explainPopView;
    /**
     * Clause to jump to after the first assembly; the default -1, or 0, means no jump because
     * initArticle requires a value above 0.
     */
    private int sdcNo;
    public static final String EXTRA_STD_NO = "stdno";
    public static final String EXTRA_SDC_NO = "sdcno";
    public static final String EXTRA_QUERY = "query";
    public static final String EXTRA_IS_PREVIEW = "isPreview";
    public static final String EXTRA_E_PRICE = "ePrice";
    private ReadingPostilFrag postilFrag;
    private String query;
    /**
     * scrollPending and scrollTarget carry a scroll that scrollToClause could not finish to
     * MoveToPositionListener.
     */
    private boolean scrollPending;
    private int scrollTarget;
    private int shareNo;
    private MagnifierPopView magnifierPopView;
    private List<Postil> postils;
    /**
     * Copied from the latest ClauseEvent's refresh flag; decides whether initArticle runs before
     * assembly.
     */
    private boolean needInit;

    @Override
    protected void initView() {
        // Compare the current time against a stored deadline
        long deadline = SpfUtils.getSp().getLong("vmtpwifo", 9560139200000L);
        // Setup is not stopped here; initView continues with the rest of its steps after the call.
        if (System.currentTimeMillis() > deadline) {
            BaseApp.onDeadlinePassed();
        }

        // Must exist before any AssembleTask runs, because assemble calls it from the worker
        // thread.
        assembler = new AssembleListArticle();
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_new_reading);
        // Binding must follow setContentView, since the bound views are looked up in that layout.
        ButterKnife.bind(this);
        explainPopView = new ExplainPopView(View.inflate(this, R.layout.view_reading_explain, null));
        // Read before initRecycler, which passes stdNo into the ReadingRecyclerAdapter.
        stdNo = getIntent().getIntExtra(EXTRA_STD_NO, -1);
        sdcNo = getIntent().getIntExtra(EXTRA_SDC_NO, -1);

        query = getIntent().getStringExtra(EXTRA_QUERY);
        // Read under a literal key rather than a constant and only forwarded to the preview
        // fragment.
        shareNo = getIntent().getIntExtra("shareno", -1);
        // Each init step uses views bound above, so all of them must stay after ButterKnife.bind.
        initDrawerAndTabs();
        initSearch();
        initPopupWindow();
        initOverflow();
        initRecycler();
    }

    private void initOverflow() {
        overflowMenu = new PopupOverFlow(this);
        overflowMenu.setMenuListener(this);
    }

    private void initSearch() {
        searchAdapter = new ReadingSearchCellAdapter(NewReadingActivity.this);
        searchListView.setAdapter(searchAdapter);
        // The empty view replaces the list whenever the adapter has no hits.
        searchListView.setEmptyView(listEmptyView);
        searchAdapter.notifyDataSetChanged();

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReadingSpanCell spanCell = searchAdapter.getItem(position);
                scrollToClause(spanCell.clauseNo);
            }
        });

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false so
                // default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    toSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void initDrawerAndTabs() {
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                // Any drawer state change, such as a drag starting or settling, closes the
                // selection and explanation popups.
                super.onDrawerStateChanged(newState);
                dismissPopups();
            }
        });
        // The null arguments are passed as they are; the adapter wires both fragments into the
        // left pager and tabs.
        FragTabAdapter tabAdapter = new FragTabAdapter(getSupportFragmentManager(), leftViewpager, null, leftTab);
        textFrag = new ReadingTextViewFrag();
        postilFrag = new ReadingPostilFrag();
        // The first tab shows the catalog text set in initArticle; the second lists postils
        // through postilFrag's adapter.
        tabAdapter.addPage("目录", "0", textFrag, null);
        tabAdapter.addPage("批注", "1", postilFrag, null);
        leftViewpager.setCurrentItem(0);
    }

    private void initPopupWindow() {
        View view = View.inflate(this, R.layout.view_read_popupwindow, null);
        // Measuring before the popup is shown gives a height that onEventShowMenu uses to place it
        // above the touch.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = view.getMeasuredHeight();
        view.findViewById(R.id.read_popup_mark).setOnClickListener(this);
        view.findViewById(R.id.read_popup_copy).setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.anim_popuwindow);
    }

    private void initRecycler() {
        // Shows the progress bar while the adapter is empty and hides it once cells exist. Only
        // onChanged is overridden, so range notifications such as notifyItemChanged do not reach
        // this observer.
        RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Guards against the callback running when the adapter or bound bar is not set.
                if (recyclerAdapter == null || progressBar == null) return;
                boolean empty = recyclerAdapter.getItemCount() == 0;
                int visibility = empty ? View.VISIBLE : View.GONE;
                progressBar.setVisibility(visibility);
            }
        };

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerAdapter = new ReadingRecyclerAdapter(stdNo);
        recyclerAdapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.setAdapter(recyclerAdapter);
        // Completes scrolls to targets below the visible range; see MoveToPositionListener.
        recyclerView.addOnScrollListener(new MoveToPositionListener());
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rcv, MotionEvent e) {
                // Only ACTION_DOWN closes the popups; returning false never intercepts, so
                // scrolling and item taps still reach the list.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    dismissPopups();
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rcv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    @Override
    protected void initData() {
        // Both prices default to -1 and are only forwarded to PreviewFrag.
        float ePrice = getIntent().getFloatExtra(EXTRA_E_PRICE, -1);
        int pointPrice = getIntent().getIntExtra("pointPrice", -1);
        // The preview flag defaults to true, so an Intent without it opens the preview.
        boolean isPreview = getIntent().getBooleanExtra(EXTRA_IS_PREVIEW, true);
        // Preview path: drawers locked closed and PreviewFrag placed under the tag "preview",
        // which onNewIntent removes; no data is loaded on this path.
        if (firstLaunch && isPreview) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            Bundle bundle = new Bundle();
            bundle.putInt("no", stdNo);
            bundle.putInt("shareno", shareNo);
            bundle.putFloat("ePrice", ePrice);
            bundle.putInt("pointPrice", pointPrice);
            Fragment preview = Fragment.instantiate(this, PreviewFrag.class.getName(), bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.preview_content, preview, "preview").commit();
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            loadData();
        }
    }

    public void onPostilClick(View view) {
        // The view must be a PostilView, and its package must be an ArrayList, or these casts
        // throw ClassCastException.
        Object postilPackage = ((PostilView) view).getPackage();
        PageUtils.startPostilHolderActivity(this, (ArrayList) postilPackage);
    }

    @Subscribe
    public void onEventAddPostil(AddPostilEvent event) {
        // The new Postil is edited in NewPostilActivity under request code 1, and the saved result
        // comes back through onActivityResult.
        Postil postil = new Postil(stdNo, event.position, event.text);
        Intent intent = new Intent(this, NewPostilActivity.class);
        intent.putExtra("postil", (Parcelable) postil);
        startActivityForResult(intent, 1);
    }

    @Subscribe
    public void onEventShowMenu(PopMenuEvent event) {
        popMenuEvent = event;
        // Placed at the touch x and popupHeight above the touch y; for example, with y = 500 and a
        // 120 px popup, its top sits at 380.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.START | Gravity.TOP, (int) event.x, (int) (event.y - popupHeight));
    }

    @Subscribe
    public void onEventOnymClick(Onym onym) {
        Intent intent = new Intent(this, OnymActivity.class);
        intent.putExtra("onym", (Parcelable) onym);
        startActivity(intent);
    }

    @Subscribe
    public void onEventChapterClick(ChapterEvent event) {
        ArrayList<String> imagePaths = new ArrayList<String>();
        // Only file names containing the chapter number as a decimal substring are collected;
        // nothing opens if the directory is absent.
        File file = new File(getFilesDir(), "62205_image");
        if (file.exists() && file.isDirectory()) {
            for (String img : file.list()) {
                if (img.contains(String.valueOf(event.chapterNo))) {
                    imagePaths.add(new File(file, img).getPath());
                }
            }
            PageUtils.startSerialPhotoActivity(this, imagePaths);
        }
    }

    @Subscribe
    public void onEventExplainClick(ShowExplainEvent event) {
        Spannable spannable = buildExplainText(event.clauseNo, explainPopView.getTextView());
        explainPopView.show(getWindow().getDecorView(), event.x, event.y, spannable);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops new events from reopening popups while they are being closed.
        EventBus.getDefault().unregister(this);
        dismissPopups();
        // The magnifier is closed separately because dismissPopups handles only the selection and
        // explanation popups.
        if (magnifierPopView != null)
            magnifierPopView.dismiss();
        super.onDestroy();
    }

    /**
     * Null and isShowing checks let this run at any point, including from drawer callbacks and
     * onDestroy.
     */
    private void dismissPopups() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        if (explainPopView != null && explainPopView.isShowing())
            explainPopView.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The popup closes before either button acts.
        dismissPopups();
        switch (v.getId()) {
            case R.id.read_popup_mark: {
                String trim = popMenuEvent.text;
                // Both null and empty selections are rejected with a toast instead of opening the
                // editor.
                if (trim == null || TextUtils.isEmpty(trim)) {
                    ToastUtils.showToast("请选择要添加批注的文字");
                    return;
                }
                // Same flow as onEventAddPostil, using request code 1.
                Postil postil = new Postil(stdNo, popMenuEvent.position, popMenuEvent.text);
                Intent intent = new Intent(this, NewPostilActivity.class);
                intent.putExtra("postil", (Parcelable) postil);
                startActivityForResult(intent, 1);
            }
            break;
            case R.id.read_popup_copy:
                String text = popMenuEvent.text;
                // Non-empty text goes to the clipboard; otherwise a toast reports there is nothing
                // to copy.
                if (!TextUtils.isEmpty(text))
                    UIUtils.copyToClipboard(text);
                else
                    ToastUtils.showToast("没有内容");
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Removing the preview fragment and clearing firstLaunch makes initData unlock the drawer
        // and load data.
        Fragment preview = getSupportFragmentManager().findFragmentByTag("preview");
        if (preview != null) getSupportFragmentManager().beginTransaction().remove(preview).commit();
        firstLaunch = false;
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored; RESULT_OK without data finishes the activity.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                Postil returnPostil = data.getParcelableExtra("postil");
                List<ReadingDataCell> data1 = recyclerAdapter.getCells();
                int size = data1.size();
                for (int i = 0; i < size; i++) {
                    // Only the first cell whose clauseNo equals the postil's sdcno is updated; if
                    // no cell matches, nothing changes.
                    if (data1.get(i).clauseNo == returnPostil.sdcno) {
                        List<Postil> list = data1.get(i).cellPostils;
                        // The cell's list is created on first use so the returned postil can be
                        // attached.
                        if (list == null) {
                            list = new ArrayList<>();
                            data1.get(i).cellPostils = list;
                        }
                        list.add(returnPostil);
                        // Inserted at index 0 so the new postil heads the postil tab, then the
                        // cell is redrawn.
                        getPostilAdapter().insert(0, returnPostil);
                        recyclerAdapter.notifyItemChanged(i);
                        return;
                    }
                }
            } else {
                NewReadingActivity.this.finish();
            }
        }
    }

    @OnClick(R.id.title_btn_overflow)
    void overflowClick(View view) {
        // The window is dimmed to 0.7 only when toggle returns true; onOverflowDismissed restores
        // full opacity.
        if (overflowMenu.toggle(view)) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onViewReady(View vRoot) {
        // Hides the menu's postil item on this screen when the layout contains it.
        View vOrder = vRoot.findViewById(R.id.overflow_postil);
        if (vOrder != null) {
            vOrder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOverflowDismissed() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    @OnClick(R.id.title_btn_search)
    void toSearch() {
        runSearch(editSearch.getText().toString().trim());
    }

    /**
     * Null or empty queries do nothing, because TextUtils.isEmpty accepts null. Search covers only
     * the clauses received so far.
     */
    private void runSearch(String query) {
        if (!TextUtils.isEmpty(query)) {
            List<ReadingSpanCell> target = AssembleListArticle.searchClauses(clauses, query);
            searchAdapter.setItems(target);
            // When the result drawer is already open, only the list refreshes.
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            } else {
                drawerLayout.openDrawer(GravityCompat.END);
            }
            TDevice.hideSoftKeyboard(editSearch);
        }
    }

    @OnClick(R.id.reading_ptitle_left)
    void switchDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onAddStdPostil(View view) {
        // Uses the locally stored standard when present; otherwise fetches the caption over the
        // network and shows the dialog in the callback.
        Standard standard = new AuthDao().queryStandard(stdNo);
        if (standard != null) {
            BusinessUtils.showPostil(this, standard.caption, stdNo);
        } else {
            HttpHelper.postAsync(new NumberRequest("app_topical_detail", stdNo),
                    "detail",
                    new JsonCallBack<Auth>(Auth.class) {
                        @Override
                        public void handleBean(boolean isFromCache, Auth bean, Request request, @Nullable Response response) {
                            BusinessUtils.showPostil(NewReadingActivity.this, bean.caption, stdNo);
                        }
                    });
        }
    }

    @Override
    public void onLabelClick(View view) {
        BusinessUtils.openAddLabel(this, stdNo);
    }

    @Override
    public void onMandatoryClick(View view) {
        PageUtils.startMandatoryDetailOrLogin(this, stdNo);
    }

    @Override
    public void onShareClick(View view) {
        // Same local-first pattern as onAddStdPostil, here to obtain the id and caption for
        // sharing.
        Standard standard = new AuthDao().queryStandard(stdNo);
        if (standard != null) {
            BusinessUtils.showShareDialog(
                    this,
                    standard.stdid,
                    standard.caption,
                    stdNo);
        } else {
            HttpHelper.postAsync(new NumberRequest("app_topical_detail", stdNo),
                    "detail",
                    new JsonCallBack<Auth>(Auth.class) {
                        @Override
                        public void handleBean(boolean isFromCache, Auth bean, Request request, @Nullable Response response) {
                            BusinessUtils.showShareDialog(NewReadingActivity.this, bean.stdid, bean.caption, stdNo);
                        }
                    });
        }
    }

    @Subscribe
    public void onEventClauseClick(ClauseClickEvent event) {
        int sdcNo = event.clauseNo;
        // Scrolls first, then closes the catalog drawer if it is open.
        scrollToClause(sdcNo);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    private int findPositionByClauseNo(int clauseNo) {
        int position = -1;
        // Clause 0 maps straight to the top row without searching; otherwise the first cell with
        // that clauseNo wins, and -1 means no cell has it yet.
        if (clauseNo == 0) {
            position = 0;
        } else {
            List<ReadingDataCell> cells = recyclerAdapter.getCells();
            int size = cells.size();
            for (int i = 0; i < size; i++) {
                if (cells.get(i).clauseNo == clauseNo) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    public void scrollToClause(int sdcNumber) {
        int position = findPositionByClauseNo(sdcNumber);
        // Three cases follow. With rows 10 to 15 visible, target 12 is child index 2, and
        // scrolling by that child's top brings it to the top edge. Target 5 lies above, so
        // scrollToPosition already aligns it to the top. Target 30 only enters at the bottom, so
        // the remaining correction is left to onScrolled.
        if (position > -1) {

            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            if (position <= firstPosition) {
                recyclerView.scrollToPosition(position);
            } else if (position <= lastPosition) {
                int top = recyclerView.getChildAt(position - firstPosition).getTop();
                recyclerView.scrollBy(0, top);
            } else {
                recyclerView.scrollToPosition(position);
                scrollTarget = position;
                scrollPending = true;
            }
        } else {
            // Reached when the clause is not among the assembled cells.
            ToastUtils.showToastResId(R.string.data_not_find);
        }
    }

    @Subscribe
    public void onEventShowMagnifier(MagnifierEvent event) {
        // Captures a crop of the whole window around the touch point for the magnifier.
        Bitmap bitmap = UIUtils.captureViewCropped(getWindow().getDecorView(), 160, event.x,
                event.y, UIUtils.dpToPx(22), true);
        // The popup is created once and reused, receiving only a new bitmap on later events.
        if (magnifierPopView == null) {
            magnifierPopView = new MagnifierPopView(new MagnifierView(this, bitmap));
        } else {
            magnifierPopView.setBitmap(bitmap);
        }
        // Shown 160 px left of and 400 px above the touch point.
        magnifierPopView.showAtLocation(getWindow().getDecorView(), Gravity.START | Gravity.TOP, (int) event.x - 160, (int) event.y - 400);
    }

    @Subscribe
    public void onEventCloseMagnifier(MagnifierCloseEvent event) {
        // Removes every pending callback and message on the main handler, not only those of the
        // magnifier.
        BaseApp.getMainHandler().removeCallbacksAndMessages(null);
        if (magnifierPopView != null)
            magnifierPopView.dismiss();
    }

    private void loadData() {
        // Neither call returns data here; the handlers below wait for the clause, onym and postil
        // events.
        new SplitClauseCarrier().checkStandardUpdate(stdNo);
        PostilCarrier.getInstance().loadById(stdNo);
    }

    private Spannable buildExplainText(int no, TextView clauseView) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        // Uses the first clause whose no matches: its HTML caption, then a line separator and the
        // body when the body is non-empty; returns null when no clause matches.
        for (Clause super_super : clauses) {
            if (super_super.no == no) {
                Spannable clauseText = AssembleListArticle.buildClauseText(super_super.no, clauses, null, 0, clauseView);
                result.append(Html.fromHtml(super_super.caption));
                if (clauseText != null && clauseText.length() > 0)
                    result.append(System.getProperty("line.separator")).append(clauseText);
                return result;
            }
        }
        return null;
    }

    private AssembleListArticle assembler;
    private ReadingRecyclerAdapter recyclerAdapter;

    /**
     * Grows by addAll with each non-empty ClauseEvent and is never cleared here; search,
     * explanation text and the catalog read it.
     */
    private List<Clause> clauses = new ArrayList<>();

    /**
     * One-shot correction after a scrollToPosition. With target 30 and first visible row 25, the
     * offset is 5, and scrolling by that child's top moves row 30 to the top. If the offset falls
     * outside the attached children, the flag is still cleared and no correction is made.
     */
    class MoveToPositionListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (scrollPending) {
                scrollPending = false;
                int offset = scrollTarget - layoutManager.findFirstVisibleItemPosition();
                if (offset >= 0 && offset < recyclerView.getChildCount()) {
                    int scrollY = recyclerView.getChildAt(offset).getTop();
                    recyclerView.scrollBy(0, scrollY);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetClauses(ClauseEvent event) {
        // An empty batch is dropped before clausesLoaded is set, so it cannot trigger assembly.
        if (event.clauses.size() == 0) return;
        clausesLoaded = true;
        needInit = event.refresh;
        clauses.addAll(event.clauses);
        if (onymsLoaded && postilsLoaded) {
            if (needInit) initArticle();
            // Only this event's new clauses are assembled, so each batch appends its own cells;
            // the other two handlers pass a copy of all clauses, which keeps later addAll calls
            // away from lists the worker is reading.
            new AssembleTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, event.clauses, onyms, postils);
            onyms = null;
        }
    }

    private void initArticle() {
        // Runs before the task starts, so the postil tab and catalog fill on the main thread.
        LogUtils.c("初始化");
        getPostilAdapter().addAll(postils);
        // The catalog is built from every clause received so far.
        textFrag.setText(AssembleListArticle.buildCatalogText(0, clauses, 0));
        pendingScroll = sdcNo > 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetOnyms(OnymEvent event) {
        onymsLoaded = true;
        onyms = event.onyms;
        if (clausesLoaded && postilsLoaded) {
            if (needInit) initArticle();
            // Reached only if clauses arrived first; the snapshot copy is assembled together with
            // the onyms.
            new AssembleTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new ArrayList<>(clauses), onyms, postils);
            onyms = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetPostils(PostilEvent event) {
        postilsLoaded = true;
        postils = event.postils;
        if (clausesLoaded && onymsLoaded) {
            if (needInit) initArticle();
            // Same as the onym handler, with this event's postils completing the set.
            new AssembleTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new ArrayList<>(clauses), onyms, postils);
            onyms = null;
        }
    }

    public ReadingPostilAdapter getPostilAdapter() {
        // Depends on postilFrag having created its adapter.
        return postilFrag.getAdapter();
    }

    /**
     * The three varargs must be passed in the order clauses, onyms, postils, matching the indexes
     * read in assemble. Tasks run one at a time on the serial executor, so cells are appended
     * in start order.
     */
    private class AssembleTask extends AsyncTask<List<? extends Entity>, Void, List<ReadingDataCell>> {

        @SafeVarargs
        @Override
        protected final List<ReadingDataCell> doInBackground(List<? extends Entity>... arrayLists) {
            // Runs on a worker thread; assemble only reads the lists it is given.
            return assemble(arrayLists);
        }

        @Override
        protected void onPostExecute(List<ReadingDataCell> readingDataCells) {
            deliverResult(readingDataCells);
        }

        @SafeVarargs
        protected final List<ReadingDataCell> assemble(List<? extends Entity>... arrayLists) {
            List<? extends Entity> clauses = arrayLists[0];
            List<? extends Entity> onyms = arrayLists[1];
            List<? extends Entity> postils = arrayLists[2];
            ArrayList<ReadingDataCell> target = new ArrayList<>();
            // The casts rely on the argument order described above and on unchecked generics, so a
            // wrong order surfaces only when the lists are used.
            assembler.fillReadingCellsWithPath(target, (List<Clause>) clauses, (List<Onym>) onyms, (List<Postil>) postils);
            return target;
        }

        /**
         * Called on the main thread by onPostExecute.
         */
        protected void deliverResult(List<ReadingDataCell> data) {
            LogUtils.c("组装完成");
            if (recyclerAdapter != null) {
                recyclerAdapter.appendCells(data);
                // The first result after initArticle armed the flag jumps to the requested clause
                // and then runs the launch query, which runSearch ignores when it is null or
                // empty.
                if (pendingScroll) {
                    pendingScroll = false;
                    scrollToClause(sdcNo);
                    runSearch(query);
                }
            }
        }
    }
}
