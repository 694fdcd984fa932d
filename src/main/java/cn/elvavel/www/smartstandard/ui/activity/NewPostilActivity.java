/*
 * Screen for editing an annotation ("postil") received in the "postil" intent extra. It shows the
 * quoted keyword and preselects one of the type buttons by simulating a click, which goes through
 * onClick. On save it writes the text, selected type, time, report flag and a random non-positive
 * number into the object, uploads it and returns it as the activity result. onClick acts as a
 * single-choice selector over the children of buttonLayout and updates the title to match.
 * initData uses the views that initView looks up.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Postil;
import cn.elvavel.www.smartstandard.logic.PostilCarrier;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import java.util.Random;

/**
 * 批注新建界面
 */
public class NewPostilActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView rightButton;
    private TextView quoteView;
    private EditText postilEdit;
    private LinearLayout buttonLayout;
    private CheckBox reportCheckBox;

    /**
     * Stays null when the intent has no extra; the save button then never gets a listener.
     */
    private Postil postil;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_new_postil);
        titleView = (TextView) findViewById(R.id.tvNavTitle);
        rightButton = (TextView) findViewById(R.id.title_tv_right1);
        quoteView = (TextView) findViewById(R.id.postil_detail_head_quote);
        postilEdit = (EditText) findViewById(R.id.postil_detail_head_postil);
        buttonLayout = (LinearLayout) findViewById(R.id.postil_detail_btn_layout);
        reportCheckBox = (CheckBox) findViewById(R.id.postil_detail_checkbox_report);

        TextView btnPostil = (TextView) findViewById(R.id.postil_detail_btn_postil);
        TextView btnCorrect = (TextView) findViewById(R.id.postil_detail_btn_correct);
        TextView btnQuestion = (TextView) findViewById(R.id.postil_detail_btn_question);
        TextView btnSuggest = (TextView) findViewById(R.id.postil_detail_btn_suggest);

        // A button absent from the layout is skipped and gets no click handler.
        if (btnPostil != null) {
            btnPostil.setOnClickListener(this);
        }
        if (btnCorrect != null) {
            btnCorrect.setOnClickListener(this);
        }
        if (btnQuestion != null) {
            btnQuestion.setOnClickListener(this);
        }
        if (btnSuggest != null) {
            btnSuggest.setOnClickListener(this);
        }

        // Lets a long quote scroll inside its own view.
        quoteView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        postil = getIntent().getParcelableExtra("postil");
        if (postil == null) {
            return;
        }

        quoteView.setText(postil.keyword);
        rightButton.setText(R.string.save);

        // Types are 1-based while child indexes are 0-based: type 3 selects index 2, the third
        // button; a type of 0 or below falls back to the first button.
        int pos = Math.max(0, postil.type - 1);
        // performClick runs onClick, so the button is highlighted and the title set just as for a
        // real tap.
        buttonLayout.getChildAt(pos).performClick();

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-blank after trimming, yet the untrimmed text is what
                // gets stored below.
                if (postil != null
                        && !TextUtils.isEmpty(quoteView.getText().toString().trim())
                        && !TextUtils.isEmpty(postilEdit.getText().toString().trim())) {
                    postil.setKeyword(quoteView.getText().toString());
                    postil.setContent(postilEdit.getText().toString());
                    int count = buttonLayout.getChildCount();
                    // The type is the 1-based position of the selected button; unchanged if none is selected
                    for (int j = count - 1; j >= 0; j--) {
                        if (buttonLayout.getChildAt(j).isSelected()) {
                            postil.setType(j + 1);
                            break;
                        }
                    }
                    postil.setTimeLong(System.currentTimeMillis());
                    // Checked maps to 1 and unchecked to 2.
                    postil.setIsrep(reportCheckBox.isChecked() ? 1 : 2);
                    // nextInt returns 0 to MAX_VALUE - 1, so the result lies between -(MAX_VALUE -
                    // 1) and 0; a draw of 42 gives -42.
                    postil.no = new Random().nextInt(Integer.MAX_VALUE) * (-1);
                    PostilCarrier.getInstance().uploadPostil(postil, false);
                    Intent intent = new Intent();
                    // The cast picks the Parcelable overload of putExtra.
                    intent.putExtra("postil", (Parcelable) postil);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showToastResId(R.string.non_null_postil);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int unSelectedColor = Color.parseColor("#bfbfbf");
        int count = buttonLayout.getChildCount();
        // Every child is cast to TextView; the one whose id matches the clicked view becomes white
        // and selected, and all others turn grey and unselected, so at most one stays selected.
        for (int i = count - 1; i >= 0; i--) {
            TextView textView = (TextView) buttonLayout.getChildAt(i);
            if (textView.getId() == v.getId()) {
                textView.setTextColor(Color.WHITE);
                textView.setSelected(true);
                // Index 0 to 3 sets the postil, correct, question or suggest title; any other
                // index leaves the title unchanged.
                switch (i) {
                    case 0:
                        titleView.setText(R.string.read_choice_postil);
                        break;
                    case 1:
                        titleView.setText(R.string.read_choice_correct);
                        break;
                    case 2:
                        titleView.setText(R.string.read_choice_question);
                        break;
                    case 3:
                        titleView.setText(R.string.read_choice_suggest);
                        break;
                }
            } else {
                textView.setTextColor(unSelectedColor);
                textView.setSelected(false);
            }
        }

    }
}
