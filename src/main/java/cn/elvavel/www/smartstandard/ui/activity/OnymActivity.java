/*
 * Shows one term entry passed in by intent, and closes when the root layout is tapped. initView
 * inflates and binds the layout and registers the tap. initData then fills the Chinese and English
 * titles, the source caption and the description from the Parcelable stored under EXTRA_ONYM,
 * using views that initView must already have bound.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Onym;

public class OnymActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_ONYM = "onym";

    @BindView(R.id.onym_root)
    LinearLayout rootView;
    @BindView(R.id.onym_title_en)
    TextView onymTitleEn;
    @BindView(R.id.onym_description)
    TextView onymDescription;
    @BindView(R.id.onym_title_zh)
    TextView onymTitleZh;
    @BindView(R.id.onym_from)
    TextView onymFrom;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_onym);
        ButterKnife.bind(this);

        rootView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Onym onym = getIntent().getParcelableExtra(EXTRA_ONYM);
        // Without the extra, the text views keep whatever text the layout defines.
        if (onym != null) {
            onymTitleZh.setText(onym.lementry);
            onymTitleEn.setText(onym.lementryen);
            onymFrom.setText("来自: " + onym.stdcaption);
            onymDescription.setText(onym.lemdescription);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
