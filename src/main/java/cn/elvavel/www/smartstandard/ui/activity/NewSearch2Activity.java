/*
 * Runs an advanced search form made of four text fields, an industry chosen through a separate
 * fragment, three status toggles, a pair of search-type radio buttons and three date ranges, one
 * per tab. The form's state lives in plain fields. The text watchers, the shared ClickEvent and
 * TouchEvent listeners and the date picker callbacks all write to them. The search button checks
 * that state and packs it into a fixed-order string array, and tapping a history row rebuilds the
 * same array from a saved SearchRecord. The launch extra "source" decides whether the array opens
 * SeniorSearch2Activity or goes back to the caller as the result; recent searches are loaded from
 * SearchRecordDao in onStart and saved there by the search button.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.EventBean.SelectIndustryEvent;
import cn.elvavel.www.smartstandard.bean.SearchRecord;
import cn.elvavel.www.smartstandard.db.SearchRecordDao;
import cn.elvavel.www.smartstandard.ui.fragment.StandSelectionFrag;
import cn.elvavel.www.smartstandard.utils.DialogUtils;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * initView and initData from BaseActivity are left empty, so all setup happens in onCreate and
 * onStart.
 */
public class NewSearch2Activity extends BaseActivity {


    /**
     * tvStartDate and tvEndDate are the touch targets that open the pickers. The six pub/carry/fz
     * labels each show one chosen bound, and only the pair belonging to the active tab is visible.
     */
    TextView tvStartDate, tvEndDate,tvPubStart,tvPubEnd,tvCarryStart,tvCarryEnd,tvFzStart,tvFzEnd;
    TextView tvIndustryDelete,tvStdIdDelete,tvCaptionDelete,tvPzwhDelete,tvQwDelete;
    private GestureDetector gestureDetector;
    LinearLayout linearLayoutRoot;
    RelativeLayout layoutOrder1, layoutOrder2, layoutOrder3;
    /**
     * Every tab switch leaves exactly one indicator VISIBLE. That visibility is the only record of
     * the active tab: the date callbacks and the fling handler read it back to decide which range
     * to write or where to move.
     */
    View indicator1, indicator2, indicator3;
    /**
     * Tab header labels. The date watchers turn them to the highlight color, and reset sets them
     * back to the default color.
     */
    TextView tvPub, tvCarry, tvFz;
    ImageView ivNavBack;
    TextView tvNavTitle, tvReset, tvHistoryClear;
    EditText etStdId;
    RadioButton radioOption1, radioOption2;
    TextView tvUncarryOut, tvCarryOut, tvAbolish;
    TextView tvStandard, tvNotice,tvLaw, tvAtlas, tvSearch;
    EditText etCaption, etPzwh, etQw;
    TextView tvIndustry;
    ListView listHistory;
    /**
     * Shared by both date pickers. Each pick writes the chosen day into it, so the next picker
     * opens on the last picked date rather than on today.
     */
    Calendar calendar;
    /**
     * The display fields hold the picked date in the label format and the iso fields hold it in
     * yyyy-MM-dd. The four Text fields mirror the trimmed EditText contents and are read again
     * just before a search.
     */
    String displayStartDate,displayEndDate,isoStartDate,isoEndDate,stdIdText, captionText, pzwhText, qwText;
    /**
     * Flags use 0 for off and 1 for on. An industryCode of 0 means no industry is chosen and is
     * sent as an empty string. source comes from the launching intent and selects how results
     * leave this screen.
     */
    int searchType,industryCode, source,
            tvStandardSelected = 1, uncarryOutSelected, carryOutSelected, abolishSelected,
            noticeSelected, lawSelected, atlasSelected;
    /**
     * These start as empty strings, not null, so the equals calls in the search handler never meet
     * null before a date is picked. An empty bound is skipped by the order check and sent as an
     * empty key.
     */
    String pubStartIso= "",pubEndIso = "", carryStartIso= "",carryEndIso= "", fzStartIso = "",fzEndIso = "";
    /**
     * Assigned in onStart and again when the clear button is tapped. MyAdapter and the history
     * click handler index into it by list position.
     */
    List<SearchRecord> historyRecords = null;
    /**
     * Parsed from the iso strings only for the end-before-start check in the search handler.
     */
    Date pubStartDate,pubEndDate,carryStartDate,carryEndDate,fzStartDate,fzEndDate;

    /**
     * Minimum horizontal travel, in pixels, between the first and last event of a fling before it
     * switches tabs. Vertical travel and velocity are not checked.
     */
    private int flingThreshold = 110;

    /**
     * Created in onCreate and again in every onStart. The history list, the clear-history button
     * and the search button all go through it.
     */
    private SearchRecordDao searchRecordDao;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so onEventSelectIndustry receives events, with the matching unregister in
        // onDestroy. Events therefore keep arriving while the activity is stopped behind
        // SeniorSearch2Activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_newsearch);
        // A value of 1 makes results open SeniorSearch2Activity. Any other value, including the
        // default 0, returns them to the caller.
        source = getIntent().getIntExtra("source",0);
        // The detector is fed from TouchEvent, so flings on the tab headers, the root layout and
        // the date labels all reach flingListener.
        gestureDetector = new GestureDetector(this, flingListener);

        searchRecordDao = new SearchRecordDao(getApplicationContext());

        ivNavBack = (ImageView) findViewById(R.id.ivNavBack);
        // Clear buttons for the text fields. Their visibility is driven by the field watchers and
        // by the ClickEvent cases that empty the fields.
        tvStdIdDelete = (TextView)findViewById(R.id.stdiddelete);
        tvCaptionDelete = (TextView)findViewById(R.id.captiondelete);
        tvPzwhDelete = (TextView)findViewById(R.id.pzwhdelete);
        tvQwDelete = (TextView)findViewById(R.id.qwdelete);
        // ClickEvent keeps no state and switches on the view id, so giving each view its own
        // instance behaves the same as sharing one.
        tvStdIdDelete.setOnClickListener(new ClickEvent());
        tvCaptionDelete.setOnClickListener(new ClickEvent());
        tvPzwhDelete.setOnClickListener(new ClickEvent());
        tvQwDelete.setOnClickListener(new ClickEvent());
        ivNavBack.setOnClickListener(new ClickEvent());
        tvNavTitle = (TextView) findViewById(R.id.tvNavTitle);
        tvReset = (TextView) findViewById(R.id.ivLabel);
        // The title is fixed here. The right-hand label with id ivLabel is reused as the reset
        // button, which ClickEvent handles under that id.
        tvNavTitle.setText("高级搜索");
        tvReset.setText("重设");
        tvReset.setVisibility(View.VISIBLE);
        tvReset.setOnClickListener(new ClickEvent());

        // The clear-history button only empties the database after a confirm dialog, and only when
        // records exist.
        tvHistoryClear = (TextView) findViewById(R.id.btnhistroyclear);
        tvHistoryClear.setOnClickListener(new ClickEvent());
        listHistory = (ListView) findViewById(R.id.listhistroy);
        radioOption1 = (RadioButton) findViewById(R.id.radio1);
        radioOption2 = (RadioButton) findViewById(R.id.radio2);
        linearLayoutRoot = (LinearLayout) findViewById(R.id.linearLayout1);
        layoutOrder1 = (RelativeLayout) this.findViewById(R.id.layout_order1);
        layoutOrder1.setOnClickListener(new ClickEvent());
        // Each tab header gets both listeners. TouchEvent feeds the gesture detector and returns
        // false, so the tap still reaches ClickEvent and switches tabs.
        layoutOrder1.setOnTouchListener(new TouchEvent());
        layoutOrder2 = (RelativeLayout) this.findViewById(R.id.layout_order2);
        layoutOrder2.setOnClickListener(new ClickEvent());
        layoutOrder2.setOnTouchListener(new TouchEvent());
        layoutOrder3 = (RelativeLayout) this.findViewById(R.id.layout_order3);
        layoutOrder3.setOnClickListener(new ClickEvent());
        layoutOrder3.setOnTouchListener(new TouchEvent());
        // Giving the root focus at start keeps the EditTexts from taking the initial focus.
        linearLayoutRoot.setFocusable(true);
        linearLayoutRoot.setFocusableInTouchMode(true);
        linearLayoutRoot.requestFocus();
        linearLayoutRoot.requestFocusFromTouch();
        linearLayoutRoot.setOnTouchListener(new TouchEvent());
        // Being long-clickable makes the root consume ACTION_DOWN in View.onTouchEvent. Without
        // that it would not go on to receive the MOVE and UP events a fling is detected from.
        linearLayoutRoot.setLongClickable(true);
        indicator1 = findViewById(R.id.indicator1);
        indicator2 = findViewById(R.id.indicator2);
        indicator3 = findViewById(R.id.indicator3);
        tvPub = (TextView) findViewById(R.id.tvpub);
        tvCarry = (TextView) findViewById(R.id.tvcarry);
        tvFz = (TextView) findViewById(R.id.tvfz);
        tvStartDate = (TextView)findViewById(R.id.tvstart);
        tvEndDate = (TextView)findViewById(R.id.tvend);
        calendar = Calendar.getInstance();
        // The date labels get only a touch listener, because the picker opens on ACTION_DOWN
        // inside TouchEvent rather than on a click.
        tvStartDate.setOnTouchListener(new TouchEvent());
        tvEndDate.setOnTouchListener(new TouchEvent());

        tvPubStart = (TextView)findViewById(R.id.tvpubstart);
        tvPubEnd = (TextView)findViewById(R.id.tvpubend);
        // Both bounds of a tab share one watcher. It recolors that tab's header whenever either
        // label's text changes.
        tvPubStart.addTextChangedListener(pubDateWatcher);
        tvPubEnd.addTextChangedListener(pubDateWatcher);
        tvCarryStart = (TextView)findViewById(R.id.tvcarrystart);
        tvCarryEnd = (TextView)findViewById(R.id.tvcarryend);
        tvCarryStart.addTextChangedListener(carryDateWatcher);
        tvCarryEnd.addTextChangedListener(carryDateWatcher);
        tvFzStart = (TextView)findViewById(R.id.tvfzstart);
        tvFzEnd = (TextView)findViewById(R.id.tvfzend);
        tvFzStart.addTextChangedListener(fzDateWatcher);
        tvFzEnd.addTextChangedListener(fzDateWatcher);

        // Two standalone RadioButtons are kept mutually exclusive by hand. Each click sets both
        // checked states and swaps the select and unselect icons, and the search handler reads
        // only radioOption1.isChecked().
        radioOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioOption1.setChecked(true);
                radioOption2.setChecked(false);
                radioOption1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.select, 0, 0, 0);
                radioOption2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.unselect, 0, 0, 0);
            }
        });
        radioOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioOption1.setChecked(false);
                radioOption2.setChecked(true);
                radioOption1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.unselect, 0, 0, 0);
                radioOption2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.select, 0, 0, 0);
            }
        });
        tvUncarryOut = (TextView) findViewById(R.id.uncarryout);
        tvUncarryOut.setOnClickListener(new ClickEvent());
        tvCarryOut = (TextView) findViewById(R.id.carryout);
        tvCarryOut.setOnClickListener(new ClickEvent());
        tvAbolish = (TextView) findViewById(R.id.abolish);
        tvAbolish.setOnClickListener(new ClickEvent());

        // The industry field is a TextView, not an EditText. Tapping it opens StandSelectionFrag,
        // and the choice comes back through EventBus.
        tvIndustry = (TextView) findViewById(R.id.etml);
        tvIndustry.setOnClickListener(new ClickEvent());
        tvIndustryDelete = (TextView)findViewById(R.id.delete);
        tvIndustryDelete.setOnClickListener(new ClickEvent());

        tvSearch = (TextView) findViewById(R.id.tvsearch);
        tvSearch.setOnClickListener(new ClickEvent());
        etStdId = (EditText) findViewById(R.id.etstdid);
        etCaption = (EditText) findViewById(R.id.etcaption);
        etPzwh = (EditText) findViewById(R.id.etpzwh);
        etQw = (EditText) findViewById(R.id.etqw);
        // Each EditText has its own watcher, which shows the matching clear button while the
        // trimmed text is non-empty.
        etStdId.addTextChangedListener(stdIdWatcher);
        etCaption.addTextChangedListener(captionWatcher);
        etPzwh.addTextChangedListener(pzwhWatcher);
        etQw.addTextChangedListener(qwWatcher);

        // Category toggles. Each click flips its flag between 0 and 1 and swaps the background and
        // text color.
        tvStandard = (TextView)findViewById(R.id.tvstandard);
        tvNotice =  (TextView)findViewById(R.id.tvnotice);
        tvLaw =  (TextView)findViewById(R.id.tvlaw);
        tvAtlas =  (TextView)findViewById(R.id.tvatlas);
        tvStandard.setOnClickListener(new ClickEvent());
        tvNotice.setOnClickListener(new ClickEvent());
        tvLaw.setOnClickListener(new ClickEvent());
        tvAtlas.setOnClickListener(new ClickEvent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible again. Returning from SeniorSearch2Activity
        // therefore reloads the list, including a search that was just saved.
        searchRecordDao = new SearchRecordDao(getApplicationContext());
        historyRecords = searchRecordDao.findRecentRecords();
        // A new adapter over the fresh list replaces the previous one, including the null adapter
        // left by the clear-history dialog.
        listHistory.setAdapter(new MyAdapter());
        listHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The 14 slots line up with the array the search button builds. They are filled
                // from the record's andor, nodno, stdatates, stdid, caption, pzwh and sdccaption
                // fields, then the six date bounds, then a trailing empty string.
                String[] keys = {String.valueOf(historyRecords.get(position).andor),
                        String.valueOf(historyRecords.get(position).nodno),
                        historyRecords.get(position).stdatates,
                        historyRecords.get(position).stdid,
                        historyRecords.get(position).caption,
                        historyRecords.get(position).pzwh,
                        historyRecords.get(position).sdccaption,
                        historyRecords.get(position).pubstart,
                        historyRecords.get(position).pubend,
                        historyRecords.get(position).carrystart,
                        historyRecords.get(position).carryend,
                        historyRecords.get(position).fzstart,
                        historyRecords.get(position).fzend,""};
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putStringArray("keys", keys);
                intent.putExtras(bundle);
                // Same routing as a fresh search. Source 1 keeps this screen and opens
                // SeniorSearch2Activity; otherwise the keys go back as the result and the screen
                // closes.
                if (source == 1) {
                    intent.setClass(getApplication(), SeniorSearch2Activity.class);
                    startActivity(intent);
                } else {
                    // Result code 0 is the value of Activity.RESULT_CANCELED, and the keys travel
                    // only in the data intent.
                    setResult(0, intent);
                    finish();

                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so this instance stops receiving industry
        // events once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventSelectIndustry(SelectIndustryEvent eventBean) {
        // Events with a null name are ignored, leaving the current industry and code as they were.
        // Otherwise the name is shown, the code is kept for the search keys and the clear button
        // appears.
        if (eventBean.industryName != null) {
            tvIndustry.setText(eventBean.industryName);
            industryCode = eventBean.industryNo;
            tvIndustryDelete.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Left empty; view lookup and listener wiring are all done in onCreate.
     */
    @Override
    protected void initView() {

    }

    /**
     * Left empty; history is loaded in onStart instead.
     */
    @Override
    protected void initData() {

    }
    /**
     * Reads the EditText rather than s and trims the text into stdIdText. Input made only of
     * whitespace therefore counts as empty and hides the clear button.
     */
    private TextWatcher stdIdWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            stdIdText = etStdId.getText().toString().trim();
            if(!(stdIdText.equals(""))){
                tvStdIdDelete.setVisibility(View.VISIBLE);
            }else{
                tvStdIdDelete.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Same trim-and-toggle pattern for the caption field, keeping captionText current on every
     * edit.
     */
    private TextWatcher captionWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            captionText = etCaption.getText().toString().trim();
            if(!(captionText.equals(""))){
                tvCaptionDelete.setVisibility(View.VISIBLE);
            }else{
                tvCaptionDelete.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Same pattern for the pzwh field and its clear button.
     */
    private TextWatcher pzwhWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            pzwhText = etPzwh.getText().toString().trim();
            if(!(pzwhText.equals(""))){
                tvPzwhDelete.setVisibility(View.VISIBLE);
            }else{
                tvPzwhDelete.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Same pattern for the full-text field. Its trimmed value becomes slot 6 of the search keys.
     */
    private TextWatcher qwWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            qwText = etQw.getText().toString().trim();
            if(!(qwText.equals(""))){
                tvQwDelete.setVisibility(View.VISIBLE);
            }else{
                tvQwDelete.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * A single dispatcher for every clickable view, chosen by view id. The reset case calls
     * onClick recursively with a tab header, so the tab cases must keep doing nothing beyond
     * changing visibility.
     */
    class ClickEvent implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.stdiddelete:
                    // Setting empty text also fires stdIdWatcher, which refreshes stdIdText to
                    // empty. The other clear cases below work the same way.
                    etStdId.setText("");
                    tvStdIdDelete.setVisibility(View.GONE);
                    break;

                case R.id.captiondelete:
                    etCaption.setText("");
                    tvCaptionDelete.setVisibility(View.GONE);
                    break;

                case R.id.pzwhdelete:
                    etPzwh.setText("");
                    tvPzwhDelete.setVisibility(View.GONE);
                    break;

                case R.id.qwdelete:
                    etQw.setText("");
                    tvQwDelete.setVisibility(View.GONE);
                    break;


                case R.id.ivNavBack:
                    finish();
                    break;

                case R.id.ivLabel:
                    // Reset restores radioOption1, search type 1, as the checked default.
                    radioOption2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.unselect, 0, 0, 0);
                    radioOption1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.select, 0, 0, 0);
                    radioOption1.setChecked(true);
                    radioOption2.setChecked(false);
                    etStdId.setText("");
                    etCaption.setText("");
                    etPzwh.setText("");
                    etQw.setText("");
                    industryCode = 0;
                    // The industry clear button is hidden at the end of this case, after the date
                    // state is cleared.
                    tvIndustry.setText("");
                    // All three status toggles go back to 0 with their normal backgrounds, so the
                    // search adds no status codes until one is tapped again.
                    uncarryOutSelected = 0;
                    tvUncarryOut.setBackgroundResource(R.mipmap.icon_weishishi_normal);
                    carryOutSelected = 0;
                    tvCarryOut.setBackgroundResource(R.mipmap.icon_xianxing_normal);
                    abolishSelected = 0;
                    tvAbolish.setBackgroundResource(R.mipmap.icon_feizhi_normal);

                    // Reset selects the carry-out tab, as tapping it does.
                    onClick(layoutOrder2);
                    // Putting the placeholders back fires the three date watchers, which highlight
                    // the tab headers. The header colors are set back to default only after this,
                    // so the two blocks must stay in this order.
                    tvPubStart.setText("--年--月--日");
                    tvPubEnd.setText("--年--月--日");
                    tvCarryStart.setText("--年--月--日");
                    tvCarryEnd.setText("--年--月--日");
                    tvFzStart.setText("--年--月--日");
                    tvFzEnd.setText("--年--月--日");
                    tvPub.setTextColor(UIUtils.getColor(R.color.black_txt_3e3e3e));
                    tvCarry.setTextColor(UIUtils.getColor(R.color.black_txt_3e3e3e));
                    tvFz.setTextColor(UIUtils.getColor(R.color.black_txt_3e3e3e));
                    // The search reads only these strings, not the labels, so they are emptied
                    // separately. Otherwise a reset form would still send the old ranges.
                    pubStartIso = "";
                    pubEndIso = "";
                    carryStartIso= "";
                    carryEndIso= "";
                    fzStartIso= "";
                    fzEndIso= "";
                    tvIndustryDelete.setVisibility(View.GONE);
                    break;

                case R.id.btnhistroyclear:
                    //清空数据
                    historyRecords = searchRecordDao.findRecentRecords();
                    if (historyRecords.size() > 0) {
                        DialogUtils.showConfirmDialog(NewSearch2Activity.this, "是否清除历史记录?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirm, all records are deleted and the list is detached.
                                // The next onStart attaches a fresh adapter.
                                searchRecordDao.deleteAllRecords();
                                listHistory.setAdapter(null);
                            }
                        });
                    }
                    break;
                // Each tab header case shows its own indicator and date-label pair and hides the
                // other two. The pickers then write into whichever range belongs to the visible
                // indicator.
                case R.id.layout_order1:
                    indicator1.setVisibility(View.VISIBLE);
                    indicator2.setVisibility(View.INVISIBLE);
                    indicator3.setVisibility(View.INVISIBLE);
                    tvPubStart.setVisibility(View.VISIBLE);
                    tvPubEnd.setVisibility(View.VISIBLE);
                    tvCarryStart.setVisibility(View.GONE);
                    tvCarryEnd.setVisibility(View.GONE);
                    tvFzStart.setVisibility(View.GONE);
                    tvFzEnd.setVisibility(View.GONE);
                    break;
                case R.id.layout_order2:
                    indicator1.setVisibility(View.INVISIBLE);
                    indicator2.setVisibility(View.VISIBLE);
                    indicator3.setVisibility(View.INVISIBLE);
                    tvPubStart.setVisibility(View.GONE);
                    tvPubEnd.setVisibility(View.GONE);
                    tvCarryStart.setVisibility(View.VISIBLE);
                    tvCarryEnd.setVisibility(View.VISIBLE);
                    tvFzStart.setVisibility(View.GONE);
                    tvFzEnd.setVisibility(View.GONE);
                    break;
                case R.id.layout_order3:
                    indicator1.setVisibility(View.INVISIBLE);
                    indicator2.setVisibility(View.INVISIBLE);
                    indicator3.setVisibility(View.VISIBLE);
                    tvPubStart.setVisibility(View.GONE);
                    tvPubEnd.setVisibility(View.GONE);
                    tvCarryStart.setVisibility(View.GONE);
                    tvCarryEnd.setVisibility(View.GONE);
                    tvFzStart.setVisibility(View.VISIBLE);
                    tvFzEnd.setVisibility(View.VISIBLE);
                    break;
                // The status toggles flip between 0 and 1 with a pressed or normal background. The
                // search turns the flags that are on into the codes 6, 7 and 8.
                case R.id.uncarryout:
                    if (uncarryOutSelected == 0) {
                        uncarryOutSelected = 1;
                        tvUncarryOut.setBackgroundResource(R.mipmap.icon_weishishi_press);
                    } else {
                        uncarryOutSelected = 0;
                        tvUncarryOut.setBackgroundResource(R.mipmap.icon_weishishi_normal);
                    }
                    break;
                case R.id.carryout:
                    if (carryOutSelected == 0) {
                        carryOutSelected = 1;
                        tvCarryOut.setBackgroundResource(R.mipmap.icon_xianxing_press);
                    } else {
                        carryOutSelected = 0;
                        tvCarryOut.setBackgroundResource(R.mipmap.icon_xianxing_normal);
                    }
                    break;
                case R.id.abolish:
                    if (abolishSelected == 0) {
                        abolishSelected = 1;
                        tvAbolish.setBackgroundResource(R.mipmap.icon_feizhi_press);
                    } else {
                        abolishSelected = 0;
                        tvAbolish.setBackgroundResource(R.mipmap.icon_feizhi_normal);
                    }
                    break;
                // Opens the selection fragment with no set to 0 and an empty lastcaption. The
                // chosen industry returns through onEventSelectIndustry.
                case R.id.etml:
                    Bundle bundle = new Bundle();
                    bundle.putInt("no", 0);
                    bundle.putString("lastcaption", "");
                    PageUtils.startFragmentWithBundle(NewSearch2Activity.this, StandSelectionFrag.class, bundle);
                    break;
                // Clears only the industry, the same way reset does, and leaves the rest of the
                // form as it is.
                case R.id.delete:
                    tvIndustry.setText("");
                    industryCode = 0;
                    tvIndustryDelete.setVisibility(View.GONE);
                    break;

                case R.id.tvsearch:
                    // Read again here so the search uses the current trimmed text of every field.
                    stdIdText = etStdId.getText().toString().trim();
                    captionText = etCaption.getText().toString().trim();
                    pzwhText = etPzwh.getText().toString().trim();
                    qwText = etQw.getText().toString().trim();

                    // Refuses a search with no condition at all: all four texts empty, all six
                    // date bounds empty, no status toggle on and no industry. The search-type
                    // radio and the category toggles do not count as conditions.
                    if (("".equals(stdIdText)|| stdIdText == null)&&
                            ("".equals(captionText)||captionText == null) &&
                            ("".equals(pzwhText) || pzwhText == null)&&
                            ("".equals(qwText) || qwText == null)&&
                            ("".equals(pubStartIso) || pubStartIso == null)&&
                            ("".equals(pubEndIso) || pubEndIso == null)&&
                            ("".equals(carryStartIso) || carryStartIso == null)&&
                            ("".equals(carryEndIso) || carryEndIso == null)&&
                            ("".equals(fzStartIso) || fzStartIso == null)&&
                            ("".equals(fzEndIso) || fzEndIso == null)&&
                            uncarryOutSelected == 0&&
                            carryOutSelected == 0&&
                            abolishSelected == 0&&
                            industryCode == 0) {
                        ToastUtils.showUniqueToast("请输入条件！");
                    } else {
                        // The pattern matches the yyyy-MM-dd strings that the date pickers store.
                        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            // A range is checked only when both of its bounds are set, and an end
                            // equal to its start passes because the test is strict. An end one day
                            // before its start shows the toast and returns before anything is
                            // saved or sent.
                            if(!((pubStartIso.equals("")) || pubEndIso.equals(""))){
                                pubStartDate = sdf.parse(pubStartIso);
                                pubEndDate = sdf.parse(pubEndIso);
                                if (pubEndDate.getTime() < pubStartDate.getTime()) {
                                    ToastUtils.showUniqueToast("发布结束时间必须大于开始时间！");
                                    return;
                                }
                            }
                            if(!((carryStartIso.equals("")) || carryEndIso.equals(""))){
                                carryStartDate = sdf.parse(carryStartIso);
                                carryEndDate = sdf.parse(carryEndIso);
                                if (carryEndDate.getTime() < carryStartDate.getTime()) {
                					ToastUtils.showUniqueToast("实施结束时间必须大于开始时间！");
                					return;
                				}
                            }
                            if(!((fzStartIso.equals("")) || fzEndIso.equals(""))){
                                fzStartDate = sdf.parse(fzStartIso);
                                fzEndDate = sdf.parse(fzEndIso);
                                if (fzEndDate.getTime() < fzStartDate.getTime()) {
                					ToastUtils.showUniqueToast("废止结束时间必须大于开始时间！");
                					return;
                				}
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Builds a comma-separated list in the fixed order 6, 7, 8 from the
                        // toggles that are on. With uncarry and abolish on it becomes "6" and then
                        // "6,8"; with no toggle on it stays empty.
                        String prop = "";
                        if (uncarryOutSelected == 1) {
                            prop = "6";
                        }
                        if (carryOutSelected == 1) {
                            if (!prop.equals("")) {
                                prop = prop + "," + "7";
                            } else {
                                prop = "7";
                            }
                        }
                        if (abolishSelected == 1) {
                            if (!prop.equals("")) {
                                prop = prop + "," + "8";
                            } else {
                                prop = "8";
                            }
                        }
                        // Type 1 when the first radio button is checked, otherwise 2.
                        if(radioOption1.isChecked()){
                            searchType = 1;
                        }else{
                            searchType = 2;
                        }

                        // Slot order is type, industry code (empty when it is 0), status list, id,
                        // caption, pzwh, full-text term, then publish, carry and fz start and end,
                        // and finally an empty string. The history click handler fills the same
                        // positions.
                        String[] keys = {String.valueOf(searchType), industryCode == 0 ? "" : String.valueOf(industryCode), prop, stdIdText, captionText, pzwhText,qwText,pubStartIso, pubEndIso, carryStartIso, carryEndIso,fzStartIso,fzEndIso, ""};
                        // only searches with a standard id, caption or full-text term are saved to history
                        if ((!"".equals(stdIdText) && stdIdText != null) ||
                                (!"".equals(captionText) && captionText != null) ||
                                (!"".equals(qwText) && qwText != null)){
                            // The saved record keeps every condition, including pzwh, industry,
                            // status and dates, even though those alone do not cause a save.
                            searchRecordDao.insertRecord(searchType,stdIdText,captionText, pzwhText,qwText, industryCode, prop,pubStartIso, pubEndIso, carryStartIso, carryEndIso,fzStartIso,fzEndIso);
                        }

                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putStringArray("keys", keys);
                        intent.putExtras(b);
                        // There is no finish in this branch, so the form and its state stay on the
                        // back stack while SeniorSearch2Activity is shown.
                        if (source == 1) {
                            intent.setClass(getApplication(), SeniorSearch2Activity.class);
                            startActivity(intent);
                        } else {
                            setResult(0, intent);
                            finish();
                        }
                    }
                    break;
                // tvStandardSelected starts at 1, so the first tap turns this toggle off; the
                // other three start at 0 and turn on first.
                case R.id.tvstandard:
                    if(tvStandardSelected == 1){
                        tvStandardSelected = 0;
                        tvStandard.setBackgroundResource(R.drawable.search_catalog_bgcolor);
                        tvStandard.setTextColor(UIUtils.getColor(R.color.black_333333));
                    }else{
                        tvStandardSelected = 1;
                        tvStandard.setBackgroundResource(R.drawable.search_catalog_bgcolor_click);
                        tvStandard.setTextColor(UIUtils.getColor(R.color.white));
                    }
                    break;
                case R.id.tvnotice:
                    if(noticeSelected == 1){
                        noticeSelected = 0;
                        tvNotice.setBackgroundResource(R.drawable.search_catalog_bgcolor);
                        tvNotice.setTextColor(UIUtils.getColor(R.color.black_333333));
                    }else{
                        noticeSelected = 1;
                        tvNotice.setBackgroundResource(R.drawable.search_catalog_bgcolor_click);
                        tvNotice.setTextColor(UIUtils.getColor(R.color.white));
                    }
                    break;
                case R.id.tvlaw:
                    if(lawSelected == 1){
                        lawSelected = 0;
                        tvLaw.setBackgroundResource(R.drawable.search_catalog_bgcolor);
                        tvLaw.setTextColor(UIUtils.getColor(R.color.black_333333));
                    }else{
                        lawSelected = 1;
                        tvLaw.setBackgroundResource(R.drawable.search_catalog_bgcolor_click);
                        tvLaw.setTextColor(UIUtils.getColor(R.color.white));
                    }
                    break;
                case R.id.tvatlas:
                    if(atlasSelected == 1){
                        atlasSelected = 0;
                        tvAtlas.setBackgroundResource(R.drawable.search_catalog_bgcolor);
                        tvAtlas.setTextColor(UIUtils.getColor(R.color.black_333333));
                    }else{
                        atlasSelected = 1;
                        tvAtlas.setBackgroundResource(R.drawable.search_catalog_bgcolor_click);
                        tvAtlas.setTextColor(UIUtils.getColor(R.color.white));
                    }
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * Feeds each event to the gesture detector, then opens a date picker on ACTION_DOWN for the
     * start or end label. It returns true only for ACTION_UP on those two labels; every other
     * event returns false, so normal click handling continues.
     */
    class TouchEvent implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Called before the switch so that flings are seen on every view using this listener,
            // not only on the date labels.
            gestureDetector.onTouchEvent(event);
            switch (v.getId()) {

                case R.id.tvstart:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The picker opens as soon as the finger goes down, seeded with the shared
                        // calendar's current year, month and day.
                        DatePickerDialog datePickerDialog = new DatePickerDialog(NewSearch2Activity.this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        // monthOfYear is zero-based, as Calendar expects, and the
                                        // formatter prints it one-based. Month index 2 is
                                        // therefore written as 03 in both strings.
                                        calendar.set(year, monthOfYear, dayOfMonth);
                                        CharSequence s = android.text.format.DateFormat.format("yyyy年MM月dd日", calendar);
                                        displayStartDate = s.toString();
                                        CharSequence c = android.text.format.DateFormat.format("yyyy-MM-dd", calendar);
                                        isoStartDate = c.toString();
                                        // Only the start bound of the active tab is written. All
                                        // three checks run, but tab switching keeps a single
                                        // indicator visible, so only one branch applies.
                                        if(indicator1.getVisibility() == View.VISIBLE){
                                            tvPubStart.setText(displayStartDate);
                                            pubStartIso = isoStartDate;
                                        }
                                        if(indicator2.getVisibility() == View.VISIBLE){
                                            tvCarryStart.setText(displayStartDate);
                                            carryStartIso = isoStartDate;
                                        }
                                        if(indicator3.getVisibility() == View.VISIBLE){
                                            tvFzStart.setText(displayStartDate);
                                            fzStartIso = isoStartDate;
                                        }
                                    }
                                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                    }
                    // Consuming ACTION_UP stops the label from treating the touch as a click.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        return true;
                    }
                    break;
                case R.id.tvend:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        DatePickerDialog datePickerDialog = new DatePickerDialog(NewSearch2Activity.this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        // Mirrors the start picker but fills the end label and end
                                        // bound. Because both pickers share calendar, picking an
                                        // end date also moves the day the start picker opens on.
                                        calendar.set(year, monthOfYear, dayOfMonth);
                                        CharSequence s = android.text.format.DateFormat
                                                .format("yyyy年MM月dd日", calendar);
                                        displayEndDate = s.toString();
                                        CharSequence c = android.text.format.DateFormat.format("yyyy-MM-dd", calendar);
                                        isoEndDate = c.toString();
                                        if(indicator1.getVisibility() == View.VISIBLE){
                                            tvPubEnd.setText(displayEndDate);
                                            pubEndIso = isoEndDate;
                                        }
                                        if(indicator2.getVisibility() == View.VISIBLE){
                                            tvCarryEnd.setText(displayEndDate);
                                            carryEndIso = isoEndDate;
                                        }
                                        if(indicator3.getVisibility() == View.VISIBLE){
                                            tvFzEnd.setText(displayEndDate);
                                            fzEndIso = isoEndDate;
                                        }
                                    }
                                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                                .get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        return true;
                    }
                    break;
            }

            return false;
        }

    }



    private TextWatcher pubDateWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires on any change to either publish label, whether from a pick or from reset,
            // which sets the color back afterwards.
            tvPub.setTextColor(UIUtils.getColor(R.color.newsenior_serch));
        }
    };
    private TextWatcher carryDateWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Highlights the carry tab header in the same way whenever a carry label changes.
            tvCarry.setTextColor(UIUtils.getColor(R.color.newsenior_serch));
        }
    };
    private TextWatcher fzDateWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Highlights the fz tab header whenever an fz label changes.
            tvFz.setTextColor(UIUtils.getColor(R.color.newsenior_serch));
        }
    };

    /**
     * Swipes switch tabs one step at a time: leftward moves 1 to 2 to 3, rightward moves 3 to 2 to
     * 1, and a swipe past either end does nothing. A fling from x=300 to x=150 travels 150 px
     * left, passes the 110 threshold and moves tab 2 to tab 3.
     */
    GestureDetector.SimpleOnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Testing indicator2 before indicator1 matters. If tab 1 were handled first, it would
            // make indicator2 visible, and the next test would carry the same fling on to tab 3.
            if (e1.getX() - e2.getX() > flingThreshold) {
                if (indicator2.getVisibility() == View.VISIBLE) {
                    indicator1.setVisibility(View.INVISIBLE);
                    indicator2.setVisibility(View.INVISIBLE);
                    indicator3.setVisibility(View.VISIBLE);
                    tvPubStart.setVisibility(View.GONE);
                    tvPubEnd.setVisibility(View.GONE);
                    tvCarryStart.setVisibility(View.GONE);
                    tvCarryEnd.setVisibility(View.GONE);
                    tvFzStart.setVisibility(View.VISIBLE);
                    tvFzEnd.setVisibility(View.VISIBLE);
                }
                if (indicator1.getVisibility() == View.VISIBLE) {
                    indicator1.setVisibility(View.INVISIBLE);
                    indicator2.setVisibility(View.VISIBLE);
                    indicator3.setVisibility(View.INVISIBLE);
                    tvPubStart.setVisibility(View.GONE);
                    tvPubEnd.setVisibility(View.GONE);
                    tvCarryStart.setVisibility(View.VISIBLE);
                    tvCarryEnd.setVisibility(View.VISIBLE);
                    tvFzStart.setVisibility(View.GONE);
                    tvFzEnd.setVisibility(View.GONE);
                }
                return false;

            } else if (e2.getX() - e1.getX() > flingThreshold) {
                if (indicator2.getVisibility() == View.VISIBLE) {
                    indicator1.setVisibility(View.VISIBLE);
                    indicator2.setVisibility(View.INVISIBLE);
                    indicator3.setVisibility(View.INVISIBLE);
                    tvPubStart.setVisibility(View.VISIBLE);
                    tvPubEnd.setVisibility(View.VISIBLE);
                    tvCarryStart.setVisibility(View.GONE);
                    tvCarryEnd.setVisibility(View.GONE);
                    tvFzStart.setVisibility(View.GONE);
                    tvFzEnd.setVisibility(View.GONE);
                }
                if (indicator3.getVisibility() == View.VISIBLE) {
                    indicator1.setVisibility(View.INVISIBLE);
                    indicator2.setVisibility(View.VISIBLE);
                    indicator3.setVisibility(View.INVISIBLE);
                    tvPubStart.setVisibility(View.GONE);
                    tvPubEnd.setVisibility(View.GONE);
                    tvCarryStart.setVisibility(View.VISIBLE);
                    tvCarryEnd.setVisibility(View.VISIBLE);
                    tvFzStart.setVisibility(View.GONE);
                    tvFzEnd.setVisibility(View.GONE);
                }
            }
            // The result is discarded by TouchEvent, which ignores the detector's return value.
            return false;
        }

    };

    /**
     * Reads historyRecords directly, so the field must be non-null while the adapter is attached.
     * onStart assigns it before setting the adapter.
     */
    private class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Row count follows the list loaded in onStart. Deleting records does not change it,
            // because the clear dialog detaches the adapter instead.
            return historyRecords.size();
        }

        @Override
        public Object getItem(int position) {
            return historyRecords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses a recycled row when the list offers one and inflates histroy_item only
            // otherwise. The three labels are looked up again on every call rather than cached.
            if (convertView == null) {
                view = View.inflate(NewSearch2Activity.this, R.layout.histroy_item, null);
            } else {
                view = convertView;
            }
            TextView tvStdId = (TextView) view.findViewById(R.id.tvstdid);
            TextView tvCaption = (TextView) view.findViewById(R.id.tvcaption);
            TextView tvSdccaption = (TextView) view.findViewById(R.id.tvsdccaption);

            // Each row shows the id, caption and sdccaption after fixed label prefixes. A null
            // field prints as the text null through string concatenation.
            tvStdId.setText("标准编号:"+ historyRecords.get(position).stdid);
            tvCaption.setText("标准名称:"+ historyRecords.get(position).caption);
            tvSdccaption.setText("全文检索:"+ historyRecords.get(position).sdccaption);

            return view;
        }

    }

}
