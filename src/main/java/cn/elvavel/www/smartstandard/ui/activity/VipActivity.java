/*
 * Shows the membership benefits image. The image is picked from the VIP type that BaseApp reports
 * when the screen's data is loaded.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;

public class VipActivity extends BaseActivity {
    @BindView(R.id.ivNavBack)
    ImageView ivNavBack;
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;
    @BindView(R.id.image)
    ImageView image;
    private int vipType;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvNavTitle.setText("会员权益");
        vipType = BaseApp.getVipType();
        // Types 2 and 3 show the company benefits image; any other value, 0 included, shows the
        // standard one.
        if (vipType == 2 || vipType == 3){
            image.setImageResource(R.mipmap.companyquanyi);
        }else {
            image.setImageResource(R.mipmap.quanyi);
        }
    }

    @OnClick(R.id.ivNavBack)
    public void back(){
        finish();
    }
}
