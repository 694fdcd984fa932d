/*
 * Looks up the five views that OnymActivity displays under a root view, casts each one to its
 * widget type and assigns it to the matching activity field. Unbind nulls those fields again. No
 * listeners are attached here, because the activity registers its own tap handler on the root
 * layout.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class OnymActivity_ViewBinding implements Unbinder {
  private OnymActivity target;

  @UiThread
  public OnymActivity_ViewBinding(OnymActivity target) {
    // Defaults the search root to the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnymActivity_ViewBinding(OnymActivity target, View source) {
    this.target = target;

    target.onymTitleZh = Utils.findRequiredViewAsType(source, R.id.onym_title_zh, "field 'onymTitleZh'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.onym_root, "field 'rootView'", LinearLayout.class);
    target.onymTitleEn = Utils.findRequiredViewAsType(source, R.id.onym_title_en, "field 'onymTitleEn'", TextView.class);
    target.onymFrom = Utils.findRequiredViewAsType(source, R.id.onym_from, "field 'onymFrom'", TextView.class);
    target.onymDescription = Utils.findRequiredViewAsType(source, R.id.onym_description, "field 'onymDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnymActivity target = this.target;
    // The target field doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onymTitleZh = null;
    target.rootView = null;
    target.onymTitleEn = null;
    target.onymFrom = null;
    target.onymDescription = null;
  }
}
