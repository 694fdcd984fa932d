/*
 * Shows full-text search hits inside one standard. A caller passes the standard number and the
 * query under EXTRA_STD_NO and EXTRA_QUERY. initData posts them as a SearchDetailRequest, and the
 * callback turns the returned clause records into styled text through AssembleArticle and shows it
 * in readingText. Missing input or an empty record list leaves the text blank.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Clause;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.SearchDetailRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.ClauseResponse;
import cn.elvavel.www.smartstandard.logic.AssembleArticle;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonDialogCallBack;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class SearchDetailActivity extends BaseActivity {

  /**
   * Intent extra keys for callers; the standard number is read as an int.
   */
  public static final String EXTRA_STD_NO = "stdNo";
  public static final String EXTRA_QUERY = "query";

  @BindView(R.id.tvNavTitle)
  TextView tvNavTitle;
  @BindView(R.id.reading_text)
  TextView readingText;

  @Override
  protected void initView() {
    setContentView(R.layout.activity_search_detail);
    ButterKnife.bind(this);
    tvNavTitle.setText("全文检索");
    // Without this movement method, clickable spans in the assembled text would not respond to
    // taps.
    readingText.setMovementMethod(LinkMovementMethod.getInstance());
  }

  @Override
  protected void initData() {
    Intent intent = getIntent();
    final int stdNo = intent.getIntExtra(EXTRA_STD_NO, -1);
    final String query = intent.getStringExtra(EXTRA_QUERY);
    // -1 is the default for a missing number. With no number or an empty query, no request is
    // made.
    if (stdNo == -1 || TextUtils.isEmpty(query)) {
      return;
    }

    SearchDetailRequest bean = new SearchDetailRequest(stdNo, query);
    HttpHelper.postAsync(bean, this, new JsonDialogCallBack<ClauseResponse>(ClauseResponse.class, this) {
      @Override
      public void handleBean(boolean isFromCache, ClauseResponse bean, Request request, @Nullable Response rawResponse) {
        List<Clause> records = bean.getRecords();
        // A null or empty record list keeps whatever readingText already shows.
        if(records == null || records.size() == 0) {
          return;
        }
        // The standard number passed on comes from the response, not from the intent.
        Spannable article = AssembleArticle.getInstance().buildSearchResult(records, query, bean.stdno);
        readingText.setText(article);
      }
    });
  }

  @OnClick(R.id.ivNavBack)
  public void toBack() {
    finish();
  }
}
