/*
 * Connects a ResponseActivity to its layout: the constructor looks up the title and content views
 * by id and stores them in the activity's fields. It then attaches tap handlers that forward taps
 * on four catalog views and a submit view to the activity's submitFeedback methods. unbind
 * reverses all of this and may run only once.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class ResponseActivity_ViewBinding implements Unbinder {
  private ResponseActivity target;

  private View catalog1View;
  private View catalog2View;
  private View catalog3View;
  private View catalog4View;
  private View submitView;

  @UiThread
  public ResponseActivity_ViewBinding(ResponseActivity target) {
    // The one-argument form searches the whole window's decor view, so it finds the views only
    // after the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResponseActivity_ViewBinding(final ResponseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the given description if the id is missing or the view
    // has another type, so a layout change fails at bind time instead of leaving a null field.
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.etcontent = Utils.findRequiredViewAsType(source, R.id.etcontent, "field 'etcontent'", EditText.class);
    // All four catalog handlers call the same one-argument submitFeedback with the tapped view.
    // Each view is kept in a field only so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tvcatalog1, "method 'submitFeedback'");
    catalog1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitFeedback(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvcatalog2, "method 'submitFeedback'");
    catalog2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitFeedback(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvcatalog3, "method 'submitFeedback'");
    catalog3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitFeedback(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvcatalog4, "method 'submitFeedback'");
    catalog4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitFeedback(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvsubmit, "method 'submitFeedback'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the catalog taps, the submit view calls the no-argument submitFeedback.
        target.submitFeedback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResponseActivity target = this.target;
    // target is nulled on the first call, so a second call always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavTitle = null;
    target.etcontent = null;

    catalog1View.setOnClickListener(null);
    catalog1View = null;
    catalog2View.setOnClickListener(null);
    catalog2View = null;
    catalog3View.setOnClickListener(null);
    catalog3View = null;
    catalog4View.setOnClickListener(null);
    catalog4View = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
