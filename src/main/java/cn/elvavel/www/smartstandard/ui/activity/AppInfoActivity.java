/*
 * Shows the about screen. It sets the title, fills the version line from a string resource
 * followed by the installed version name, and opens the dialer with a configured number when the
 * phone entry is tapped. Views and the click method are bound through ButterKnife annotations.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.utils.TDevice;

public class AppInfoActivity extends BaseActivity {
    @BindView(R.id.app_info_version)
    TextView appInfoVersion;
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;
    @BindView(R.id.ivNavBack)
    ImageView ivNavBack;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_app_info);
        // bind must come after setContentView so the annotated ids can be found in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        appInfoVersion.setText(
                getString(R.string.app_version).concat(TDevice.getVersionName()));
        tvNavTitle.setText("关于");
    }


    @OnClick({R.id.app_info_phone, R.id.app_info_qq, R.id.app_info_mail})
    public void onClickDo(View v) {
        switch (v.getId()) {
            case R.id.app_info_phone:
                // Only the phone id has a case here.
                TDevice.openDial((Context) this, getString(R.string.app_info_phone_number));
                break;
        }
    }
}
