/*
 * Assigns PersonActivity's six view fields from a root view and wires the back arrow to the
 * activity's back method through a debounced click listener. Unbind nulls the fields and detaches
 * that listener. The three settings rows get their click listeners from the activity's own
 * initData, so unbind leaves those listeners in place.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class PersonActivity_ViewBinding implements Unbinder {
  private PersonActivity target;

  private View viewIvNavBack;

  @UiThread
  public PersonActivity_ViewBinding(PersonActivity target) {
    // Uses the decor view as the root, so this constructor works only after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonActivity_ViewBinding(final PersonActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the error raised for a missing view
    // identifies what needed it.
    view = Utils.findRequiredView(source, R.id.ivNavBack, "field 'ivNavBack' and method 'back'");
    target.ivNavBack = Utils.castView(view, R.id.ivNavBack, "field 'ivNavBack'", ImageView.class);
    viewIvNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.tvperson = Utils.findRequiredViewAsType(source, R.id.tvperson, "field 'tvperson'", TextView.class);
    target.layout_mine_rcemsg = Utils.findRequiredViewAsType(source, R.id.layout_mine_rcemsg, "field 'layout_mine_rcemsg'", LinearLayout.class);
    target.layout_mine_changepwd = Utils.findRequiredViewAsType(source, R.id.layout_mine_changepwd, "field 'layout_mine_changepwd'", LinearLayout.class);
    target.layout_mine_exit = Utils.findRequiredViewAsType(source, R.id.layout_mine_exit, "field 'layout_mine_exit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavBack = null;
    target.tvNavTitle = null;
    target.tvperson = null;
    target.layout_mine_rcemsg = null;
    target.layout_mine_changepwd = null;
    target.layout_mine_exit = null;

    viewIvNavBack.setOnClickListener(null);
    viewIvNavBack = null;
  }
}
