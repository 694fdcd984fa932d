/*
 * Wires the three text views of a news row holder to their layout ids, and clears them again on
 * unbind. The constructor fills the holder's fields from the given root view and fails if any id
 * is missing or has the wrong type. unbind may run only once per binding.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class IndustryNewsAdapter$IndustryNewsViewHolder_ViewBinding implements Unbinder {
  private IndustryNewsAdapter.IndustryNewsViewHolder target;

  @UiThread
  public IndustryNewsAdapter$IndustryNewsViewHolder_ViewBinding(IndustryNewsAdapter.IndustryNewsViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or is not a TextView. The quoted field
    // name appears in that error message.
    target.newsCaption = Utils.findRequiredViewAsType(source, R.id.news_caption, "field 'newsCaption'", TextView.class);
    target.newsContent = Utils.findRequiredViewAsType(source, R.id.news_content, "field 'newsContent'", TextView.class);
    target.newsTime = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'newsTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndustryNewsAdapter.IndustryNewsViewHolder target = this.target;
    // A second unbind call fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsCaption = null;
    target.newsContent = null;
    target.newsTime = null;
  }
}
