/*
 * Binds the three text views of an IndustryNewsViewHolder and releases them again. The constructor
 * looks each view up by id under the given root view and stores it on the holder. unbind nulls
 * those fields once and throws on any later call.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class FunctionStandardsAdapter$IndustryNewsViewHolder_ViewBinding implements Unbinder {
  private FunctionStandardsAdapter.IndustryNewsViewHolder target;

  @UiThread
  public FunctionStandardsAdapter$IndustryNewsViewHolder_ViewBinding(FunctionStandardsAdapter.IndustryNewsViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not a TextView, and the
    // quoted field name goes into that error message.
    target.newsCaption = Utils.findRequiredViewAsType(source, R.id.news_caption, "field 'newsCaption'", TextView.class);
    target.newsContent = Utils.findRequiredViewAsType(source, R.id.news_content, "field 'newsContent'", TextView.class);
    target.newsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'newsTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionStandardsAdapter.IndustryNewsViewHolder target = this.target;
    // Because this.target is cleared right after this check, a second unbind always throws instead
    // of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsCaption = null;
    target.newsContent = null;
    target.newsTime = null;
  }
}
