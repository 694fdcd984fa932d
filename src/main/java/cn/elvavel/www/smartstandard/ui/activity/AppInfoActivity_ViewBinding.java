/*
 * Binds AppInfoActivity's annotated fields to views by id and routes clicks on the phone, QQ and
 * mail views to onClickDo. The constructor does the lookups and wires the listeners. unbind
 * reverses this: it clears the target's fields and removes the listeners from the three views kept
 * for that purpose.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class AppInfoActivity_ViewBinding implements Unbinder {
  private AppInfoActivity target;

  private View phoneView;

  private View qqView;

  private View mailView;

  @UiThread
  public AppInfoActivity_ViewBinding(AppInfoActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppInfoActivity_ViewBinding(final AppInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field or method, if the id is absent; the typed
    // lookups also throw if the view has a different class.
    target.appInfoVersion = Utils.findRequiredViewAsType(source, R.id.app_info_version, "field 'appInfoVersion'", TextView.class);
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.ivNavBack, "field 'ivNavBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.app_info_phone, "method 'onClickDo'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDo(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_info_qq, "method 'onClickDo'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDo(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_info_mail, "method 'onClickDo'");
    mailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDo(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppInfoActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appInfoVersion = null;
    target.tvNavTitle = null;
    target.ivNavBack = null;

    // Removing the listeners stops these views from calling back into the activity after
    // unbinding.
    phoneView.setOnClickListener(null);
    phoneView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    mailView.setOnClickListener(null);
    mailView = null;
  }
}
