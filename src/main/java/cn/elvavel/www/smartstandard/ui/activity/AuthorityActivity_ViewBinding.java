/*
 * Looks up the activity's three bound views in a view tree and assigns them to its fields;
 * findRequiredViewAsType fails if an id is missing or has the wrong type. The one-argument
 * constructor uses the window's decor view as the root. unbind nulls the fields and can run only
 * once.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class AuthorityActivity_ViewBinding implements Unbinder {
  private AuthorityActivity target;

  @UiThread
  public AuthorityActivity_ViewBinding(AuthorityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorityActivity_ViewBinding(AuthorityActivity target, View source) {
    this.target = target;

    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.ivNavBack, "field 'ivNavBack'", ImageView.class);
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorityActivity target = this.target;
    // Clearing target first makes a repeated unbind throw here instead of touching fields that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavBack = null;
    target.tvNavTitle = null;
    target.lvContent = null;
  }
}
