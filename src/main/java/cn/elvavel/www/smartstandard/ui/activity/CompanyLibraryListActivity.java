/*
 * Shows the companies found in the JSON string from BaseApp as tags in a TagFlowLayout. Tapping a
 * tag opens CompanyBuyBookListActivity for that company. parseCompanies fills two parallel arrays,
 * numbers and captions, and a tag's position indexes both of them. Tags are built in onCreate and
 * built again in every onStart.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.view.FlowLayout;
import cn.elvavel.www.smartstandard.view.TagAdapter;
import cn.elvavel.www.smartstandard.view.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业文库列表
 */
public class CompanyLibraryListActivity extends BaseActivity {
    String userToken;//用户标识
    ImageView backButton;//返回按钮
    TextView titleText;//标题
    private TagFlowLayout companyTagLayout;//企业标签布局
    String companyJson;
    /**
     * Kept as strings and parsed to int only when a tag is tapped; its index matches
     * companyCaptions.
     */
    String[] companyNos;//企业编号
    /**
     * Tag texts, same length and order as companyNos.
     */
    String[] companyCaptions;//企业标题
    JSONArray companyArray;//企业数组
    private TagAdapter<String> companyTagAdapter;
    String selectedCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_library_list);
        userToken = BaseApp.getUserToken();
        companyJson = BaseApp.getCompanyJson();
        titleText = (TextView) findViewById(R.id.tvNavTitle);
        titleText.setText("企业文库");
        /*让标题获得焦点,避免其他控件自动获得焦点*/
        titleText.setFocusable(true);
        titleText.setFocusableInTouchMode(true);
        titleText.requestFocus();
        titleText.requestFocusFromTouch();
        backButton = (ImageView) findViewById(R.id.ivNavBack);
        backButton.setOnClickListener(new ClickEvent());
        companyTagLayout = (TagFlowLayout) findViewById(R.id.id_companyflowlayout);
        // With null JSON nothing is parsed, both arrays stay null, and showCompanyTags does
        // nothing. A short string such as "[]" shows the toast but is still parsed, giving empty
        // arrays.
        if (companyJson != null) {
            if (companyJson.length() <= 2) {
                ToastUtils.showUniqueToast("暂无企业");
            }
            parseCompanies(companyJson);
        }
        showCompanyTags(companyCaptions);
    }

    private void parseCompanies(String companyJson) {
        try {
            // If any element lacks csmno or csmcaption, the JSONException skips both array
            // assignments, so the arrays keep their earlier values.
            JSONArray companyArr = new JSONArray(companyJson);
            List<String> companyNo = new ArrayList<String>();
            List<String> companyCaption = new ArrayList<String>();
            JSONObject jo = null;//单个企业的json对象
            for (int i = 0; i < companyArr.length(); i++) {
                jo = (JSONObject) companyArr.opt(i);
                companyNo.add(jo.getString("csmno"));
                companyCaption.add(jo.getString("csmcaption"));
            }
            // Both arrays are built from lists filled in the same loop, so entry i of each belongs
            // to the same company.
            companyNos = companyNo.toArray(new String[companyNo.size()]);
            companyCaptions = companyCaption.toArray(new String[companyCaption.size()]);
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
    }


    /**
     * With a null array no adapter or listeners are set. Otherwise each caption becomes one
     * inflated TextView at 16sp, and empty captions are hidden.
     */
    private void showCompanyTags(String[] companies) {
        final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        if (companies != null) {
            companyTagAdapter = new TagAdapter<String>(companies) {

                @Override
                public View getView(FlowLayout parent, int position, String company) {

                    // Inflated with attachToRoot false so the TagFlowLayout adds the view itself.
                    TextView tv = (TextView) inflater.inflate(R.layout.companytv, companyTagLayout, false);
                    if ("".equals(company)) {
                        tv.setVisibility(View.GONE);
                    }
                    tv.setText(company);
                    tv.setTextSize(16);
                    return tv;
                }

            };
            companyTagLayout.setAdapter(companyTagAdapter);
            companyTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    Intent intent = new Intent();
                    // 打开企业购买目录
                    intent.setClass(getApplication(), CompanyBuyBookListActivity.class);
                    // Extra keys and types match what CompanyBuyBookListActivity reads: "caption"
                    // as a string and "csmno" as an int.
                    intent.putExtra("caption", companyCaptions[position]);
                    // Converts the stored string number, for example "12" becomes 12; a
                    // non-numeric value makes parseInt throw NumberFormatException.
                    intent.putExtra("csmno", Integer.parseInt(companyNos[position]));
                    startActivity(intent);

                    return true;
                }
            });

            companyTagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                }
            });
        }
    }

    /**
     * Rebuilds the tag adapter each time the screen becomes visible, so it also runs right after
     * onCreate has built it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        showCompanyTags(companyCaptions);
    }
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivNavBack:
                    finish();
                    break;
            }

        }
    }
}
