/*
 * Shows the settings screen, with a back arrow and a permission row that opens AuthorityActivity.
 * All three clickable views are set up in onCreate, each with its own ClickEvent instance.
 * ClickEvent picks the action from the id of the clicked view.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;

public class SettingCenterActivity extends BaseActivity {

    ImageView navBack; //返回键
    TextView navTitle; //顶部标题
    TextView completeText;
    LinearLayout powerLayout;
    LinearLayout sortLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        navTitle = (TextView) findViewById(R.id.tvNavTitle);
        navTitle.setText("设置中心");
        completeText = (TextView) findViewById(R.id.tvcomplete);

        navBack = (ImageView) findViewById(R.id.ivNavBack);
        navBack.setOnClickListener(new ClickEvent());

        powerLayout= (LinearLayout) findViewById(R.id.layout_power);
        powerLayout.setOnClickListener(new ClickEvent());
        sortLayout= (LinearLayout) findViewById(R.id.layout_sort);
        sortLayout.setOnClickListener(new ClickEvent());


    }

    /**
     * Setup happens in onCreate, so these hooks have nothing to do.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Holds no state, so one instance per view behaves the same as a single shared one.
     */
    class ClickEvent implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent intent=new Intent();

            // Only views whose ids are listed here do anything; a click with any other id leaves
            // the screen unchanged.
            switch (v.getId()){
                case R.id.ivNavBack:
                    finish();
                    break;

                case R.id.layout_power:
                    intent.setClass(SettingCenterActivity.this, AuthorityActivity.class);
                    startActivity(intent);
                    break;

                case R.id.layout_sort:

                    break;

            }
        }
    }

}
