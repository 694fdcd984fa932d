/*
 * Shows a list of two permission switches whose on/off state is kept in shared preferences.
 * BaseActivity's onCreate calls initView first, which sets the layout and binds the views, and
 * then initData, which attaches the adapter. Each row reads its preference key with a default of
 * true, so a switch shows as selected until the user turns it off. A tap writes the flipped value
 * back and updates the switch.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.utils.SpfUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序权限提示
 */
public class AuthorityActivity extends BaseActivity {


    @BindView(R.id.ivNavBack)
    ImageView ivNavBack;
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;
    @BindView(R.id.lv_content)
    ListView lvContent;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_authority);
        ButterKnife.bind(this);
        tvNavTitle.setText("权限提示");
    }

    @Override
    protected void initData() {
        lvContent.setAdapter(new AuthorityAdapter());
    }

    /**
     * Labels and preference keys are matched by position. getCount returns a fixed two, which
     * matches the two labels, so adding a row means adding a label here and a key case in getView.
     */
    private class AuthorityAdapter extends BaseAdapter {
        private List<String> items = new ArrayList<>();

        public AuthorityAdapter() {
            items.add("储存空间");
            items.add("地理位置");
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return getLabel(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public String getLabel(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.view_authority_list, null);
            }
            TextView tvFunction = (TextView) convertView.findViewById(R.id.tv_function);
            ImageView btnSwitch = (ImageView) convertView.findViewById(R.id.btn_switch);
            tvFunction.setText(getLabel(position));
            // Position 0 maps to au_file_saving and position 1 maps to au_location.
            String keyBuffer = "";
            switch (position) {
                case 0:
                    keyBuffer = "au_file_saving";
                    break;
                case 1:
                    keyBuffer = "au_location";
                    break;
            }
            btnSwitch.setSelected(SpfUtils.getPreferences().getBoolean(keyBuffer, true));
            // The key is copied into an effectively final local so the anonymous listener can
            // capture it; a recycled row gets a new listener bound to its current key.
            String keyFinal = keyBuffer;
            btnSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's selected state holds the current value; the negation is saved
                    // first and then shown, so the preference and the switch stay in step.
                    boolean select = v.isSelected();
                    SpfUtils.put(keyFinal, !select);
                    v.setSelected(!select);
                }
            });
            return convertView;
        }
    }
}
