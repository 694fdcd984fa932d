/*
 * Collects user feedback: one of four category views is selected, and the trimmed text is posted
 * with that category. initView binds the views and clicks the first category so a category is
 * always set before submission. On a successful response the text box is cleared and a toast is
 * shown.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.FeedbackRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.NumberResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 问题反馈
 */
public class ResponseActivity extends BaseActivity {
    @BindView(R.id.etcontent)
    EditText etcontent;
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;
    View selectedCatalogView;
    int feedbackCategory;

    @Override
    protected void initView() {
        setContentView(R.layout.response);
        ButterKnife.bind(this);
        tvNavTitle.setText("问题反馈");
        // Clicking the first category here sets feedbackCategory to 1 and marks it selected before
        // any user input.
        findViewById(R.id.tvcatalog1).performClick();
    }


    @OnClick({R.id.tvcatalog1, R.id.tvcatalog2, R.id.tvcatalog3, R.id.tvcatalog4})
    void submitFeedback(View catalog) {
        // A second click on the selected view changes nothing.
        if (catalog == selectedCatalogView) {
            return;
        }
        // Only one category stays selected: the previous one is cleared before the new one is
        // marked.
        if (selectedCatalogView != null) {
            selectedCatalogView.setSelected(false);
        }
        catalog.setSelected(true);
        selectedCatalogView = catalog;

        switch (catalog.getId()) {
            case R.id.tvcatalog1:
                feedbackCategory = 1;
                break;
            case R.id.tvcatalog2:
                feedbackCategory = 2;
                break;
            case R.id.tvcatalog3:
                feedbackCategory = 3;
                break;
            case R.id.tvcatalog4:
                feedbackCategory = 4;
                break;
        }
    }

    @OnClick(R.id.tvsubmit)
    void submitFeedback() {
        String feedbackContent = etcontent.getText().toString().trim();
        // Whitespace-only input is trimmed to empty and rejected.
        if (TextUtils.isEmpty(feedbackContent)) {
            ToastUtils.showUniqueToast("请输入反馈内容");
        } else {
            sendFeedback(feedbackContent);
        }
    }

    private void sendFeedback(String content) {
        // The request uses the category selected at send time; the callback clears the text only
        // when a response bean is handled.
        HttpHelper.postAsync(new FeedbackRequest(content, feedbackCategory), this, new
                JsonCallBack<NumberResponse>(NumberResponse.class) {
                    @Override
                    public void handleBean(boolean isFromCache, NumberResponse bean, Request request, @Nullable Response response) {
                        ToastUtils.showToast("反馈成功");
                        etcontent.setText("");
                    }
                });
    }


    @Override
    protected void initData() {

    }


}
