/*
 * Shows a Postil for a quoted passage, lets the user pick its type from the buttons in btnLayout,
 * edit its content and upload it, and lists earlier entries below. initViews reads the Postil from
 * the arguments, starts read-only and loads the history. The title-bar button toggles edit mode,
 * and when saving it validates the form and hands the Postil to PostilCarrier. EventBus events
 * copy text into the editor or reset the form after an upload. Scrolling the history list
 * collapses or expands the header through a height animation whose listener is this class.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.HistoryPostilsAdapter;
import cn.elvavel.www.smartstandard.bean.EventBean.PostilCopyEvent;
import cn.elvavel.www.smartstandard.bean.EventBean.PostilUploadEvent;
import cn.elvavel.www.smartstandard.bean.Postil;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.PostilHistoryRequest;
import cn.elvavel.www.smartstandard.logic.PostilCarrier;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import com.apkfuns.logutils.LogUtils;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PostilDetailFrag extends BaseFragment implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Text colour for the type buttons that are not selected; the selected one turns white.
     */
    private static int grayColor = Color.parseColor("#bfbfbf");
    private TextView tvNavTitle;
    private LinearLayout btnLayout;
    private TextView tvTitleRight;
    private TextView tvQuote;
    private EditText etPostil;
    /**
     * Current edit state; setEditMode acts only when the requested state differs from this.
     */
    private boolean editing;
    private Postil postil;
    private ListView detailList;
    private ScrollView headScroll;
    private CheckBox checkReport;
    private HistoryPostilsAdapter adapter;
    private LinearLayout rootLayout;
    /**
     * Header heights in pixels, measured once in createContentView; animateHeader moves rootLayout
     * between this and expandedHeight.
     */
    private int collapsedHeight;
    private int expandedHeight;
    /**
     * headerExpanded flips when an animation starts, not when it ends. animationIdle is false
     * while an animation runs, which stops scrolling from starting another one.
     */
    boolean headerExpanded = true;
    boolean animationIdle = true;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registered here and unregistered in onDestroyView, so the subscriber methods receive
        // events only while the view exists.
        EventBus.getDefault().register(this);
        View rootView = inflater.inflate(R.layout.frag_postil_detail, container, false);
        detailList = (ListView) rootView.findViewById(R.id.postil_detail_list);
        detailList.setHorizontalFadingEdgeEnabled(false);
        detailList.setVerticalFadingEdgeEnabled(false);
        tvNavTitle = (TextView) rootView.findViewById(R.id.tvNavTitle);
        tvTitleRight = (TextView) rootView.findViewById(R.id.title_tv_right1);
        tvQuote = (TextView) rootView.findViewById(R.id.postil_detail_head_quote);
        etPostil = (EditText) rootView.findViewById(R.id.postil_detail_head_postil);
        headScroll = (ScrollView) rootView.findViewById(R.id.postil_detail_head_scroll);
        btnLayout = (LinearLayout) rootView.findViewById(R.id.postil_detail_btn_layout);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.postil_detail_root);
        checkReport = (CheckBox) rootView.findViewById(R.id.postil_detail_checkbox_report);
        TextView btnSuggest = (TextView) rootView.findViewById(R.id.postil_detail_btn_suggest);
        TextView btnQuestion = (TextView) rootView.findViewById(R.id.postil_detail_btn_question);
        TextView btnCorrect = (TextView) rootView.findViewById(R.id.postil_detail_btn_correct);
        TextView btnPostil = (TextView) rootView.findViewById(R.id.postil_detail_btn_postil);
        btnPostil.setOnClickListener(this);
        btnCorrect.setOnClickListener(this);
        btnQuestion.setOnClickListener(this);
        btnSuggest.setOnClickListener(this);
        // A measure spec of 0 means UNSPECIFIED, which gives the natural size before layout.
        // Example: if the quote measures 80 px and UIUtils.dpToPx(20) returns 40, collapsedHeight
        // is 120, while expandedHeight is the whole header.
        rootLayout.measure(0, 0);
        tvQuote.measure(0, 0);
        collapsedHeight = tvQuote.getMeasuredHeight() + UIUtils.dpToPx(20);
        expandedHeight = rootLayout.getMeasuredHeight();
        tvQuote.setMovementMethod(ScrollingMovementMethod.getInstance());

        return rootView;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // Without a Postil, the quote stays empty, no history loads and the touch and title-button
        // listeners below are never attached.
        postil = arguments.getParcelable("postil");
        if (postil == null) {
            LogUtils.e("无法获取批注信息");
            return;
        }
        tvQuote.setText(postil.keyword);
        // Clicking the first type button through onClick presets type 1 and the matching title.
        btnLayout.getChildAt(0).performClick();
        // setEditMode returns early when the state is unchanged, so editing is forced to true
        // first. That makes the false call really disable the editor and buttons and label the
        // title button "edit".
        editing = true;
        setEditMode(false);
        // A tap shorter than 200 ms on the header opens the editor when it is not already open.
        // Returning false leaves normal scrolling to the ScrollView.
        headScroll.setOnTouchListener(new View.OnTouchListener() {
            private long touchDownTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!editing && System.currentTimeMillis() - touchDownTime < 200) {
                        setEditMode(true);
                    }
                }
                return false;
            }
        });
        tvTitleRight.setOnClickListener(new EditClickListener());
        showHistory(postil);
    }

    private void showHistory(Postil postil) {
        // The history request is keyed by the Postil's sdcno and keyword.
        adapter = new HistoryPostilsAdapter(getContext(), new PostilHistoryRequest(postil.sdcno, postil.keyword), true);
        detailList.setAdapter(adapter);
        detailList.setOnScrollListener(this);
        adapter.applySortAndReload();


    }

    /**
     * Marks the clicked child as selected and white and greys every other child. It then sets the
     * title from the chosen index: 0 postil, 1 correct, 2 question, 3 suggest. Every child of
     * btnLayout is cast to TextView.
     */
    @Override
    public void onClick(View v) {

        for (int i = btnLayout.getChildCount() - 1; i >= 0; i--) {
            TextView child = (TextView) btnLayout.getChildAt(i);
            if (child.getId() == v.getId()) {
                child.setTextColor(Color.WHITE);
                child.setSelected(true);
                switch (i) {
                    case 0:
                        tvNavTitle.setText(R.string.read_choice_postil);
                        break;
                    case 1:
                        tvNavTitle.setText(R.string.read_choice_correct);
                        break;
                    case 2:
                        tvNavTitle.setText(R.string.read_choice_question);
                        break;
                    case 3:
                        tvNavTitle.setText(R.string.read_choice_suggest);
                        break;
                }
            } else {
                child.setTextColor(grayColor);
                child.setSelected(false);
            }
        }
    }

    /**
     * In read mode this button starts editing. In edit mode it needs a non-blank quote and content
     * and a selected type, then leaves edit mode, copies the form into the Postil and uploads it.
     * A failed check shows a toast and stays in edit mode.
     */
    private class EditClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (editing) {
                if (postil == null || TextUtils.isEmpty(tvQuote.getText().toString().trim()) || TextUtils.isEmpty(etPostil.getText().toString().trim())) {
                    ToastUtils.showToastResId(R.string.non_null_postil);
                    return;
                }
                if (getSelectedType() < 1) {
                    ToastUtils.showToastResId(R.string.non_null_type);
                    return;
                }
                setEditMode(false);

                postil.setKeyword(tvQuote.getText().toString());
                postil.setContent(etPostil.getText().toString());
                postil.setType(getSelectedType());
                postil.setTimeLong(System.currentTimeMillis());
                // isrep is 1 when the report box is ticked and 2 otherwise.
                postil.setIsrep(checkReport.isChecked() ? 1 : 2);
                // nextInt gives 0 to Integer.MAX_VALUE - 1, so after negation the value lies
                // between -2147483646 and 0 and is never positive.
                postil.no = new Random().nextInt(Integer.MAX_VALUE) * -1;

                PostilCarrier.getInstance().uploadPostil(postil, false);
            } else {
                setEditMode(true);
            }
        }
    }

    /**
     * Returns the selected child's index plus one, scanning from the last child, so index 0..3 in
     * onClick becomes type 1..4. It returns 0 when nothing is selected.
     */
    private int getSelectedType() {
        for (int i = btnLayout.getChildCount() - 1; i >= 0; i--) {
            if (btnLayout.getChildAt(i).isSelected()) {
                return i + 1;
            }
        }
        return 0;
    }

    private boolean hasChanges() {
        return !TextUtils.equals(postil.content, etPostil.getText().toString()) || postil.type != getSelectedType() || (postil.isrep == 1 && checkReport.isChecked());
    }

    /**
     * Switches the editor, the title-button label, the soft keyboard and the type buttons
     * together.
     */
    private void setEditMode(boolean editing) {
        if (this.editing == editing) {
            return;
        }
        this.editing = editing;

        etPostil.setEnabled(editing);
        if (editing) {
            tvTitleRight.setText(R.string.save);
            TDevice.showSoftInput(etPostil);
        } else {
            tvTitleRight.setText(R.string.edit);
            TDevice.hideSoftInput(etPostil);
        }
        setButtonsEnabled(editing);
    }

    private void setButtonsEnabled(boolean enabled) {
        for (int i = btnLayout.getChildCount() - 1; i >= 0; i--) {

            btnLayout.getChildAt(i).setEnabled(enabled);
        }
        // INVISIBLE rather than GONE keeps the checkbox's space, so the layout does not shift
        // between modes.
        checkReport.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        checkReport.setEnabled(enabled);
    }

    /**
     * Copied text always opens the editor and expands the header, then replaces whatever the
     * editor held.
     */
    @Subscribe
    public void onEventCopyPostil(PostilCopyEvent event) {
        setEditMode(true);
        animateHeader(true);
        etPostil.setText(event.content);
    }

    /**
     * After an upload, the form goes back to type 1 with empty content and an unticked box, and
     * the history reloads so the new entry appears.
     */
    @Subscribe
    public void onEventPostilUploaded(PostilUploadEvent postilUploadEvent) {
        btnLayout.getChildAt(0).performClick();
        etPostil.setText("");
        checkReport.setChecked(false);
        adapter.refresh();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The list is disabled while the header resizes. Both onAnimationEnd and onAnimationCancel
        // re-enable it, so it cannot stay disabled.
        animationIdle = false;
        detailList.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animationIdle = true;
        detailList.setEnabled(true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animationIdle = true;
        detailList.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Animates rootLayout's height over 400 ms between the two measured heights, and returns at
     * once if the header is already in the requested state. Example: toBig = true on a collapsed
     * header runs from collapsedHeight to expandedHeight.
     */
    private void animateHeader(boolean toBig) {
        if (headerExpanded == toBig) {
            return;
        }

        int fromHeight = toBig ? collapsedHeight : expandedHeight;
        int toHeight = toBig ? expandedHeight : collapsedHeight;

        LogUtils.c((Object) ("small_ " + collapsedHeight + "  , large_ " + expandedHeight));


        // Set before the animation starts, so calls made during it see the target state and return
        // early.
        headerExpanded = toBig;
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight).setDuration(400);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Reacts only when scrolling stops, and only while no animation is running. If the first
        // visible row is past index 1, an expanded header collapses; at index 0 or 1, a collapsed
        // header expands. Example: first visible row 4 with the header expanded gives
        // animateHeader(false).
        if (scrollState == SCROLL_STATE_IDLE) {

            if (view.getFirstVisiblePosition() > 1 && headerExpanded && animationIdle) {
                animateHeader(false);
            } else if (view.getFirstVisiblePosition() <= 1 && !headerExpanded && animationIdle) {
                animateHeader(true);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Each frame writes the animated int as rootLayout's height and reapplies the params, so the
     * next layout pass uses it.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        params.height = (Integer) animation.getAnimatedValue();
        rootLayout.setLayoutParams(params);
    }

}
