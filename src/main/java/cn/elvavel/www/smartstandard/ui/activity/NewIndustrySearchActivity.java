/*
 * An advanced search form: the user types keywords into four fields, picks an industry, toggles
 * three status buttons and category tabs, and chooses start and end dates for one of three date
 * ranges. When the user leaves through the back icon or the back key, the form is packed into a
 * string array and returned as the activity result. Industry selection runs in a separate fragment
 * that reports back through EventBus, so the activity registers in onCreate and unregisters in
 * onDestroy. Which date range is active is recorded only by the visibility of its indicator view,
 * so a range's tab must be selected before a date is picked for it.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.EventBean.SelectIndustryEvent;
import cn.elvavel.www.smartstandard.ui.fragment.StandSelectionFrag;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewIndustrySearchActivity extends BaseActivity {
    /**
     * Underline views for the three date-range tabs. Their visibility is the only record of which
     * range is active, and the date-picker callbacks read it to decide where a picked date goes.
     */
    View fzIndicator;
    View carryIndicator;
    View publishIndicator;
    /**
     * 0 stands for no industry chosen. onEventSelectIndustry sets it, the delete button and reset
     * put it back to 0, and setSearchResult sends it as key index 1.
     */
    int industryId;
    TextView industryView;
    TextView standardTab;
    TextView noticeTab;
    TextView lawTab;
    TextView atlasTab;
    TextView carryOutButton;
    TextView abolishButton;
    TextView uncarryoutButton;
    TextView deleteIndustryView;
    TextView stdIdDeleteView;
    TextView captionDeleteView;
    TextView pzwhDeleteView;
    TextView qwDeleteView;
    EditText stdIdEdit;
    EditText captionEdit;
    EditText pzwhEdit;
    EditText qwEdit;
    RelativeLayout publishOrderLayout;
    RelativeLayout carryOrderLayout;
    RelativeLayout fzOrderLayout;
    ImageView backIcon;
    TextView titleView;
    TextView resetLabel;
    RadioButton firstRadio;
    RadioButton secondRadio;
    LinearLayout focusLayout;
    TextView publishLabel;
    TextView carryLabel;
    TextView fzLabel;
    TextView startDateView;
    TextView endDateView;
    TextView publishStartView;
    TextView publishEndView;
    TextView carryStartView;
    TextView carryEndView;
    TextView fzStartView;
    TextView fzEndView;
    /**
     * The one calendar shared by both date pickers. Each pick overwrites it, so the next dialog
     * opens on the date picked last rather than on today.
     */
    Calendar calendar;
    String startDateText;
    String endDateText;
    /**
     * An empty string means the range end is unset. setSearchResult checks a range only when both
     * of its ends are non-empty, and it sends these strings as they are in keys 7 to 12.
     */
    String publishStartIso="";
    String publishEndIso="";
    String carryStartIso="";
    String carryEndIso="";
    String abolishStartIso="";
    String abolishEndIso="";
    /**
     * The most recent start and end picks in yyyy-MM-dd form, copied into whichever range is
     * active when the pick happens.
     */
    String startDateIso;
    String endDateIso;
    int searchType;//radio1：1，radio2：2
    String stdIdText;
    String captionText;
    String pzwhText;
    String qwText;
    /**
     * These are filled only while setSearchResult parses the ISO strings to compare range ends.
     */
    Date publishStartDate;
    Date publishEndDate;
    Date carryStartDate;
    Date carryEndDate;
    Date abolishStartDate;
    Date abolishEndDate;
    /**
     * Each status flag is 0 or 1 and toggles on every tap of its button. A flag set to 1 adds its
     * code to the comma-separated status string in setSearchResult.
     */
    int uncarryoutFlag;
    int carryOutFlag;
    int abolishFlag;
    /**
     * Category tab flags, where 1 means highlighted. The standard tab starts at 1 while the other
     * three start at 0, and ClickEvent flips each one on tap.
     */
    int standardSelected=1;
    int noticeSelected;
    int lawSelected;
    int atlasSelected;
    @Override
    protected void initView() {}
    @Override
    protected void initData() {}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering this early lets an industry pick from the selection fragment arrive at any
        // time while the activity is alive. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_industry_search);
        backIcon=(ImageView)findViewById(R.id.ivNavBack);
        stdIdDeleteView=(TextView)findViewById(R.id.stdiddelete);
        captionDeleteView=(TextView)findViewById(R.id.captiondelete);
        pzwhDeleteView=(TextView)findViewById(R.id.pzwhdelete);
        qwDeleteView=(TextView)findViewById(R.id.qwdelete);
        stdIdDeleteView.setOnClickListener(new ClickEvent());
        captionDeleteView.setOnClickListener(new ClickEvent());
        pzwhDeleteView.setOnClickListener(new ClickEvent());
        qwDeleteView.setOnClickListener(new ClickEvent());
        backIcon.setOnClickListener(new ClickEvent());
        titleView=(TextView)findViewById(R.id.tvNavTitle);
        resetLabel=(TextView)findViewById(R.id.ivLabel);
        titleView.setText("高级搜索");
        resetLabel.setText("重设");
        resetLabel.setVisibility(View.VISIBLE);
        resetLabel.setOnClickListener(new ClickEvent());
        firstRadio=(RadioButton)findViewById(R.id.radio1);
        secondRadio=(RadioButton)findViewById(R.id.radio2);
        focusLayout=(LinearLayout) findViewById(R.id.linearLayout1);
        publishOrderLayout=(RelativeLayout)findViewById(R.id.layout_order1);
        publishOrderLayout.setOnClickListener(new ClickEvent());
        // The order layouts get both a touch and a click listener. TouchEvent returns false for
        // their ids, so the click still fires and switches the tab.
        publishOrderLayout.setOnTouchListener(new TouchEvent());
        carryOrderLayout=(RelativeLayout)findViewById(R.id.layout_order2);
        carryOrderLayout.setOnClickListener(new ClickEvent());
        carryOrderLayout.setOnTouchListener(new TouchEvent());
        fzOrderLayout=(RelativeLayout)findViewById(R.id.layout_order3);
        fzOrderLayout.setOnClickListener(new ClickEvent());
        fzOrderLayout.setOnTouchListener(new TouchEvent());
        // Making the plain layout focusable and giving it focus keeps the first EditText from
        // taking focus when the screen opens.
        focusLayout.setFocusable(true);
        focusLayout.setFocusableInTouchMode(true);
        focusLayout.requestFocus();
        focusLayout.requestFocusFromTouch();
        focusLayout.setOnTouchListener(new TouchEvent());
        focusLayout.setLongClickable(true);
        publishIndicator=findViewById(R.id.indicator1);
        carryIndicator=findViewById(R.id.indicator2);
        fzIndicator=findViewById(R.id.indicator3);
        publishLabel=(TextView)findViewById(R.id.tvpub);
        carryLabel=(TextView)findViewById(R.id.tvcarry);
        fzLabel=(TextView)findViewById(R.id.tvfz);
        startDateView=(TextView)findViewById(R.id.tvstart);
        endDateView=(TextView)findViewById(R.id.tvend);
        calendar=Calendar.getInstance();
        // These use a touch listener instead of a click listener, so the date dialog opens as soon
        // as the finger goes down.
        startDateView.setOnTouchListener(new TouchEvent());
        endDateView.setOnTouchListener(new TouchEvent());
        publishStartView=(TextView)findViewById(R.id.tvpubstart);
        publishEndView=(TextView)findViewById(R.id.tvpubend);
        // Both ends of a range share one watcher, so setting either end highlights that range's
        // label.
        publishStartView.addTextChangedListener(publishDateWatcher);
        publishEndView.addTextChangedListener(publishDateWatcher);
        carryStartView=(TextView)findViewById(R.id.tvcarrystart);
        carryEndView=(TextView)findViewById(R.id.tvcarryend);
        carryStartView.addTextChangedListener(carryDateWatcher);
        carryEndView.addTextChangedListener(carryDateWatcher);
        fzStartView=(TextView)findViewById(R.id.tvfzstart);
        fzEndView=(TextView)findViewById(R.id.tvfzend);
        fzStartView.addTextChangedListener(fzDateWatcher);
        fzEndView.addTextChangedListener(fzDateWatcher);
        // The radios are handled by hand. Each click sets both checked states and swaps both
        // icons, so exactly one stays checked, and setSearchResult only asks whether the first one
        // is checked.
        firstRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstRadio.setChecked(true);
                secondRadio.setChecked(false);
                firstRadio.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.select,0,0,0);
                secondRadio.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.unselect,0,0,0);
            }
        });
        secondRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstRadio.setChecked(false);
                secondRadio.setChecked(true);
                firstRadio.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.unselect,0,0,0);
                secondRadio.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.select,0,0,0);
            }
        });
        uncarryoutButton=(TextView)findViewById(R.id.uncarryout);
        uncarryoutButton.setOnClickListener(new ClickEvent());
        carryOutButton=(TextView)findViewById(R.id.carryout);
        carryOutButton.setOnClickListener(new ClickEvent());
        abolishButton=(TextView)findViewById(R.id.abolish);
        abolishButton.setOnClickListener(new ClickEvent());
        industryView=(TextView)findViewById(R.id.etml);
        industryView.setOnClickListener(new ClickEvent());
        deleteIndustryView=(TextView)findViewById(R.id.delete);
        deleteIndustryView.setOnClickListener(new ClickEvent());
        stdIdEdit=(EditText)findViewById(R.id.etstdid);//标准号
        captionEdit=(EditText)findViewById(R.id.etcaption);//题名
        pzwhEdit=(EditText)findViewById(R.id.etpzwh);//批准文号
        qwEdit=(EditText)findViewById(R.id.etqw);//全文
        // Each keyword watcher shows or hides its field's delete button as the text changes.
        stdIdEdit.addTextChangedListener(stdIdWatcher);
        captionEdit.addTextChangedListener(captionWatcher);
        pzwhEdit.addTextChangedListener(pzwhWatcher);
        qwEdit.addTextChangedListener(qwWatcher);
        standardTab=(TextView)findViewById(R.id.tvstandard);
        noticeTab=(TextView)findViewById(R.id.tvnotice);
        lawTab=(TextView)findViewById(R.id.tvlaw);
        atlasTab=(TextView)findViewById(R.id.tvatlas);
        standardTab.setOnClickListener(new ClickEvent());
        noticeTab.setOnClickListener(new ClickEvent());
        lawTab.setOnClickListener(new ClickEvent());
        atlasTab.setOnClickListener(new ClickEvent());
    }
    /**
     * Dispatches by view id for every clickable control on the form. Each case changes only local
     * state and views, except the back icon, which also builds the result and closes the activity.
     */
    class ClickEvent implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch(view.getId()){
                case R.id.uncarryout://未实施
                    // Toggle pattern shared by the three status buttons: the first tap sets the
                    // flag 0→1 and shows the pressed icon, and the second tap returns it to 0 with
                    // the normal icon.
                    if(uncarryoutFlag==0){
                        uncarryoutFlag=1;
                        uncarryoutButton.setBackgroundResource(R.mipmap.icon_weishishi_press);
                    }else{
                        uncarryoutFlag=0;
                        uncarryoutButton.setBackgroundResource(R.mipmap.icon_weishishi_normal);
                    }
                    break;
                case R.id.carryout://现行
                    if(carryOutFlag==0){
                        carryOutFlag=1;
                        carryOutButton.setBackgroundResource(R.mipmap.icon_xianxing_press);
                    }else{
                        carryOutFlag=0;
                        carryOutButton.setBackgroundResource(R.mipmap.icon_xianxing_normal);
                    }
                    break;
                case R.id.abolish://废止
                    if(abolishFlag==0){
                        abolishFlag=1;
                        abolishButton.setBackgroundResource(R.mipmap.icon_feizhi_press);
                    }else{
                        abolishFlag=0;
                        abolishButton.setBackgroundResource(R.mipmap.icon_feizhi_normal);
                    }
                    break;
                // Opens the industry selection fragment. Its choice does not come back here; it
                // arrives later as a SelectIndustryEvent in onEventSelectIndustry.
                case R.id.etml://选择行业
                    Bundle bundle=new Bundle();
                    bundle.putInt("no",0);
                    bundle.putString("lastcaption","");
                    PageUtils.startFragmentWithBundle(NewIndustrySearchActivity.this, StandSelectionFrag.class,bundle);
                    break;
                // Selects this date range: only its indicator and date fields are shown, and the
                // others are set to GONE so they take no space. Dates already picked for the other
                // ranges keep their ISO values and are still sent in the result.
                case R.id.layout_order1://发布日期
                    publishIndicator.setVisibility(View.VISIBLE);
                    carryIndicator.setVisibility(View.INVISIBLE);
                    fzIndicator.setVisibility(View.INVISIBLE);
                    publishStartView.setVisibility(View.VISIBLE);
                    publishEndView.setVisibility(View.VISIBLE);
                    carryStartView.setVisibility(View.GONE);
                    carryEndView.setVisibility(View.GONE);
                    fzStartView.setVisibility(View.GONE);
                    fzEndView.setVisibility(View.GONE);
                    break;
                case R.id.layout_order2://实施日期
                    publishIndicator.setVisibility(View.INVISIBLE);
                    carryIndicator.setVisibility(View.VISIBLE);
                    fzIndicator.setVisibility(View.INVISIBLE);
                    publishStartView.setVisibility(View.GONE);
                    publishEndView.setVisibility(View.GONE);
                    carryStartView.setVisibility(View.VISIBLE);
                    carryEndView.setVisibility(View.VISIBLE);
                    fzStartView.setVisibility(View.GONE);
                    fzEndView.setVisibility(View.GONE);
                    break;
                case R.id.layout_order3://废止日期
                    publishIndicator.setVisibility(View.INVISIBLE);
                    carryIndicator.setVisibility(View.INVISIBLE);
                    fzIndicator.setVisibility(View.VISIBLE);
                    publishStartView.setVisibility(View.GONE);
                    publishEndView.setVisibility(View.GONE);
                    carryStartView.setVisibility(View.GONE);
                    carryEndView.setVisibility(View.GONE);
                    fzStartView.setVisibility(View.VISIBLE);
                    fzEndView.setVisibility(View.VISIBLE);
                    break;
                // Category tab toggle: 1→0 restores the plain background with dark text, and 0→1
                // applies the highlighted background with white text.
                case R.id.tvstandard://标准
                    if(standardSelected==1){
                        standardSelected=0;
                        standardTab.setBackgroundResource(R.drawable.search_catalog_bgcolor);
                        standardTab.setTextColor(UIUtils.getColor2(R.color.black_333333));
                    }
                    else{
                        standardSelected=1;
                        standardTab.setBackgroundResource(R.drawable.search_catalog_bgcolor_click);
                        standardTab.setTextColor(UIUtils.getColor2(R.color.white));
                    }
                    break;
                case R.id.tvnotice://公告
                    if(noticeSelected==1){
                        noticeSelected=0;
                        noticeTab.setBackgroundResource(R.drawable.search_catalog_bgcolor);
                        noticeTab.setTextColor(UIUtils.getColor2(R.color.black_333333));
                    }
                    else{
                        noticeSelected=1;
                        noticeTab.setBackgroundResource(R.drawable.search_catalog_bgcolor_click);
                        noticeTab.setTextColor(UIUtils.getColor2(R.color.white));
                    }
                    break;
                case R.id.tvlaw://法律法规
                    if(lawSelected==1){
                        lawSelected=0;
                        lawTab.setBackgroundResource(R.drawable.search_catalog_bgcolor);
                        lawTab.setTextColor(UIUtils.getColor2(R.color.black_333333));
                    }
                    else{
                        lawSelected=1;
                        lawTab.setBackgroundResource(R.drawable.search_catalog_bgcolor_click);
                        lawTab.setTextColor(UIUtils.getColor2(R.color.white));
                    }
                    break;
                case R.id.tvatlas://图集
                    if(atlasSelected==1){
                        atlasSelected=0;
                        atlasTab.setBackgroundResource(R.drawable.search_catalog_bgcolor);
                        atlasTab.setTextColor(UIUtils.getColor2(R.color.black_333333));
                    }
                    else{
                        atlasSelected=1;
                        atlasTab.setBackgroundResource(R.drawable.search_catalog_bgcolor_click);
                        atlasTab.setTextColor(UIUtils.getColor2(R.color.white));
                    }
                    break;
                // Clearing the text also fires stdIdWatcher, which sees an empty string and hides
                // the button as well.
                case R.id.stdiddelete:
                    stdIdEdit.setText("");
                    stdIdDeleteView.setVisibility(View.GONE);
                    break;
                case R.id.captiondelete:
                    captionEdit.setText("");
                    captionDeleteView.setVisibility(View.GONE);
                    break;
                case R.id.pzwhdelete:
                    pzwhEdit.setText("");
                    pzwhDeleteView.setVisibility(View.GONE);
                    break;
                case R.id.qwdelete:
                    qwEdit.setText("");
                    qwDeleteView.setVisibility(View.GONE);
                    break;
                // The industry view has no text watcher, so its delete button is hidden here
                // directly, and the id goes back to 0 together with the text.
                case R.id.delete:
                    industryView.setText("");
                    industryId=0;
                    deleteIndustryView.setVisibility(View.GONE);
                    break;
                // The result is built before finish so the caller receives it. setSearchResult may
                // stop early after showing a toast, in which case it sets no result.
                case R.id.ivNavBack:
                    setSearchResult();
                    NewIndustrySearchActivity.this.finish();
                    break;
                // Returns every control to its initial state: the first radio, empty keywords, no
                // industry, all status flags cleared, placeholder dates and unset ISO values.
                case R.id.ivLabel:
                    secondRadio.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.unselect,0,0,0);
                    firstRadio.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.select,0,0,0);
                    firstRadio.setChecked(true);
                    secondRadio.setChecked(false);
                    stdIdEdit.setText("");
                    captionEdit.setText("");
                    pzwhEdit.setText("");
                    qwEdit.setText("");
                    industryId=0;
                    industryView.setText("");
                    uncarryoutFlag=0;
                    uncarryoutButton.setBackgroundResource(R.mipmap.icon_weishishi_normal);
                    carryOutFlag=0;
                    carryOutButton.setBackgroundResource(R.mipmap.icon_xianxing_normal);
                    abolishFlag=0;
                    abolishButton.setBackgroundResource(R.mipmap.icon_feizhi_normal);
                    // After reset the carry-out range is the one that picked dates go to: reset
                    // selects its tab, as tapping it does.
                    onClick(carryOrderLayout);
                    // Writing the placeholders fires the date watchers, which highlight the
                    // labels. The label colours are restored only after this, so these two steps
                    // must stay in this order.
                    publishStartView.setText("--年--月--日");
                    publishEndView.setText("--年--月--日");
                    carryStartView.setText("--年--月--日");
                    carryEndView.setText("--年--月--日");
                    fzStartView.setText("--年--月--日");
                    fzEndView.setText("--年--月--日");
                    publishLabel.setTextColor(UIUtils.getColor2(R.color.black_txt_3e3e3e));
                    carryLabel.setTextColor(UIUtils.getColor2(R.color.black_txt_3e3e3e));
                    fzLabel.setTextColor(UIUtils.getColor2(R.color.black_txt_3e3e3e));
                    // Only the ISO strings are read when the result is built, so clearing them is
                    // what actually unsets the ranges. The placeholder text is display only.
                    publishStartIso="";
                    publishEndIso="";
                    carryStartIso="";
                    carryEndIso="";
                    abolishStartIso="";
                    abolishEndIso="";
                    deleteIndustryView.setVisibility(View.GONE);
                    break;
            }
        }
    }
    /**
     * Opens a date picker for the start or end field. Touches on any other view it is attached to
     * return false, so those views' normal handling goes on.
     */
    class TouchEvent implements View.OnTouchListener{
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch(view.getId()){
                case R.id.tvstart:
                    // The dialog opens on ACTION_DOWN, with its initial date taken from the shared
                    // calendar.
                    if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                        DatePickerDialog startDateDialog=new DatePickerDialog(NewIndustrySearchActivity.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, matching Calendar.MONTH, so it can be
                                // passed straight in. Each pick is formatted twice: once for
                                // display and once in yyyy-MM-dd form for the result.
                                calendar.set(year,monthOfYear,dayOfMonth);
                                startDateText=(String)android.text.format.DateFormat.format("yyyy年MM月dd日",calendar);
                                startDateIso=(String)android.text.format.DateFormat.format("yyyy-MM-dd",calendar);
                                // These are separate ifs rather than else-ifs, so the pick is
                                // written to every range whose indicator is visible. If no
                                // indicator is visible, only startDateText and startDateIso
                                // change.
                                if(publishIndicator.getVisibility()==View.VISIBLE){
                                    publishStartView.setText(startDateText);
                                    publishStartIso=startDateIso;
                                }
                                if(carryIndicator.getVisibility()==View.VISIBLE){
                                    carryStartView.setText(startDateText);
                                    carryStartIso=startDateIso;
                                }
                                if(fzIndicator.getVisibility()==View.VISIBLE){
                                    fzStartView.setText(startDateText);
                                    abolishStartIso=startDateIso;
                                }
                            }
                        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                        startDateDialog.show();
                    }
                    // The up event is consumed so that it does not carry on to the view.
                    // ACTION_DOWN and other actions fall through to return false.
                    if(motionEvent.getAction()==MotionEvent.ACTION_UP){ return true; }
                    break;
                case R.id.tvend:
                    if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                        DatePickerDialog endDateDialog=new DatePickerDialog(NewIndustrySearchActivity.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                calendar.set(year,monthOfYear,dayOfMonth);
                                endDateText=(String)android.text.format.DateFormat.format("yyyy年MM月dd日",calendar);
                                endDateIso=(String)android.text.format.DateFormat.format("yyyy-MM-dd",calendar);
                                if(publishIndicator.getVisibility()==View.VISIBLE){
                                    publishEndView.setText(endDateText);
                                    publishEndIso=endDateIso;
                                }
                                if(carryIndicator.getVisibility()==View.VISIBLE){
                                    carryEndView.setText(endDateText);
                                    carryEndIso=endDateIso;
                                }
                                if(fzIndicator.getVisibility()==View.VISIBLE){
                                    fzEndView.setText(endDateText);
                                    abolishEndIso=endDateIso;
                                }
                            }
                        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                        endDateDialog.show();
                    }
                    if(motionEvent.getAction()==MotionEvent.ACTION_UP){ return true; }
                    break;
            }
            return false;
        }
    }
    /**
     * The watcher reads the whole field and trims it, so text made only of spaces counts as empty
     * and hides the delete button.
     */
    private TextWatcher stdIdWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            stdIdText=stdIdEdit.getText().toString().trim();
            if(!stdIdText.equals("")){
                stdIdDeleteView.setVisibility(View.VISIBLE);
            }else{
                stdIdDeleteView.setVisibility(View.GONE);
            }
        }
        @Override
        public void afterTextChanged(Editable editable) {}
    };
    private TextWatcher captionWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            captionText=captionEdit.getText().toString().trim();
            if(!captionText.equals("")){
                captionDeleteView.setVisibility(View.VISIBLE);
            }else{
                captionDeleteView.setVisibility(View.GONE);
            }
        }
        @Override
        public void afterTextChanged(Editable editable) {}
    };
    private TextWatcher pzwhWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            pzwhText=pzwhEdit.getText().toString().trim();
            if(!pzwhText.equals("")){
                pzwhDeleteView.setVisibility(View.VISIBLE);
            }else{
                pzwhDeleteView.setVisibility(View.GONE);
            }
        }
        @Override
        public void afterTextChanged(Editable editable) {}
    };
    private TextWatcher qwWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            qwText=qwEdit.getText().toString().trim();
            if(!qwText.equals("")){
                qwDeleteView.setVisibility(View.VISIBLE);
            }else{
                qwDeleteView.setVisibility(View.GONE);
            }
        }
        @Override
        public void afterTextChanged(Editable editable) {}
    };
    /**
     * Any change to either publish date, including the reset placeholder, switches the publish
     * label to the highlight colour.
     */
    private TextWatcher publishDateWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        @Override
        public void afterTextChanged(Editable editable) {
            publishLabel.setTextColor(UIUtils.getColor2(R.color.newsenior_serch));
        }
    };
    /**
     * Same rule for the carry-out range: a change to either end switches its label colour.
     */
    private TextWatcher carryDateWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        @Override
        public void afterTextChanged(Editable editable) {
            carryLabel.setTextColor(UIUtils.getColor2(R.color.newsenior_serch));
        }
    };
    /**
     * Same rule for the abolish range, which uses the fz views.
     */
    private TextWatcher fzDateWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        @Override
        public void afterTextChanged(Editable editable) {
            fzLabel.setTextColor(UIUtils.getColor2(R.color.newsenior_serch));
        }
    };
    /**
     * Reads the form into a 14-element string array under the key "keys" and sets it as the
     * activity result. Before that, it checks that no completed date range ends before it starts.
     */
    private void setSearchResult(){
        // Fields are re-read here instead of relying on the watcher copies, so the result always
        // reflects the current text, even for a field never typed in.
        stdIdText=stdIdEdit.getText().toString().trim();
        captionText=captionEdit.getText().toString().trim();
        pzwhText=pzwhEdit.getText().toString().trim();
        qwText=qwEdit.getText().toString().trim();
        SimpleDateFormat spf=new SimpleDateFormat("yyyy-MM-dd");
        try{
            // A range is checked only when both ends are set. Equal start and end pass, because
            // the test is strictly less-than. A failing range shows a toast and returns before
            // setResult.
            if(!publishStartIso.equals("")&&!publishEndIso.equals("")){
                publishStartDate=spf.parse(publishStartIso);
                publishEndDate=spf.parse(publishEndIso);
                if(publishEndDate.getTime()<publishStartDate.getTime()){
                    ToastUtils.showUniqueToast("发布结束时间必须大于开始时间！");
                    return;
                }
            }
            if(!carryStartIso.equals("")&&!carryEndIso.equals("")){
                carryStartDate=spf.parse(carryStartIso);
                carryEndDate=spf.parse(carryEndIso);
                if(carryEndDate.getTime()<carryStartDate.getTime()){
                    ToastUtils.showUniqueToast("实施结束时间必须大于开始时间！");
                    return;
                }
            }
            if(!abolishStartIso.equals("")&&!abolishEndIso.equals("")){
                abolishStartDate=spf.parse(abolishStartIso);
                abolishEndDate=spf.parse(abolishEndIso);
                if(abolishEndDate.getTime()<abolishStartDate.getTime()){
                    ToastUtils.showUniqueToast("废止结束时间必须大于开始时间！");
                    return;
                }
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
        // Status codes are joined in a fixed order with commas. For example, carry-out and abolish
        // on with uncarryout off gives "7" and then "7,8"; with no flags set the string stays "".
        String statusStr="";
        if(uncarryoutFlag==1){
            statusStr="6";
        }
        if(carryOutFlag==1){
            if(!statusStr.equals("")){
                statusStr+=",7";
            }else{
                statusStr="7";
            }
        }
        if(abolishFlag==1){
            if(!statusStr.equals("")){
                statusStr+=",8";
            }else{
                statusStr="8";
            }
        }
        if(firstRadio.isChecked()){
            searchType=1;
        }else{
            searchType=2;
        }
        Intent intent=new Intent();
        // Key positions: 0 is the search type, 1 the industry id, 2 the status codes, 3 to 6 the
        // trimmed keyword fields, 7 to 12 the publish, carry-out and abolish start/end ISO dates,
        // and 13 an empty string.
        String keysArray[]={String.valueOf(searchType),String.valueOf(industryId),statusStr,stdIdText,captionText,pzwhText,qwText,publishStartIso,publishEndIso,carryStartIso,carryEndIso,abolishStartIso,abolishEndIso,""};
        Bundle eachBundle=new Bundle();
        eachBundle.putStringArray("keys",keysArray);
        intent.putExtras(eachBundle);
        // The result is returned with code 0 and the bundle as extras.
        setResult(0,intent);
    }
    @Override
    public void onDestroy(){
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public void onBackPressed(){
        setSearchResult();
        super.onBackPressed();
    }
    @Subscribe
    public void onEventSelectIndustry(SelectIndustryEvent event){
        if(event.industryName!=null){
            industryView.setText(event.industryName);
            industryId=event.industryNo;
            deleteIndustryView.setVisibility(View.VISIBLE);
        }
    }
}
