/*
 * Wires a ResponseDetailActivity to its layout. The constructor assigns fourteen view fields by id
 * and attaches tap handlers for the back, agree, false-report and send views, which call back,
 * right, wrong and send on the activity. For those four views a single lookup supplies both the
 * field and the click target, and the view is also kept here so unbind can remove its listener.
 * unbind clears every field the constructor set and may run only once.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class ResponseDetailActivity_ViewBinding implements Unbinder {
  private ResponseDetailActivity target;

  private View backView;
  private View rightView;
  private View wrongView;
  private View sendView;

  @UiThread
  public ResponseDetailActivity_ViewBinding(ResponseDetailActivity target) {
    // Binding through the decor view needs the content view set first; the activity's initView
    // calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResponseDetailActivity_ViewBinding(final ResponseDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView checks only that the view exists; castView then checks its type. Both throw
    // with the given description, so one lookup safely feeds the field and the listener.
    view = Utils.findRequiredView(source, R.id.ivNavBack, "field 'ivNavBack' and method 'back'");
    target.ivNavBack = Utils.castView(view, R.id.ivNavBack, "field 'ivNavBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops clicks that follow a handled one in quick succession, so two
    // fast taps produce one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Plain field bindings fail the same way at bind time if the layout lacks the id or the type
    // differs.
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.listresponse = Utils.findRequiredViewAsType(source, R.id.listresponse, "field 'listresponse'", ListView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.home_list_state_dot = Utils.findRequiredViewAsType(source, R.id.home_list_state_dot, "field 'home_list_state_dot'", ImageView.class);
    target.home_list_std_id = Utils.findRequiredViewAsType(source, R.id.home_list_std_id, "field 'home_list_std_id'", TextView.class);
    target.home_list_std_caption = Utils.findRequiredViewAsType(source, R.id.home_list_std_caption, "field 'home_list_std_caption'", TextView.class);
    target.tvpaper = Utils.findRequiredViewAsType(source, R.id.tvpaper, "field 'tvpaper'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvright, "field 'tvright' and method 'right'");
    target.tvright = Utils.castView(view, R.id.tvright, "field 'tvright'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.right();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvwrong, "field 'tvwrong' and method 'wrong'");
    target.tvwrong = Utils.castView(view, R.id.tvwrong, "field 'tvwrong'", TextView.class);
    wrongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wrong();
      }
    });
    target.tvquestion = Utils.findRequiredViewAsType(source, R.id.tvquestion, "field 'tvquestion'", TextView.class);
    // The view is stored in target.send, and the activity method of the same name is its click
    // handler.
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'send'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    target.tvresponse = Utils.findRequiredViewAsType(source, R.id.tvresponse, "field 'tvresponse'", EditText.class);
    target.llt = Utils.findRequiredViewAsType(source, R.id.llt, "field 'llt'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResponseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeat call hit the exception above.
    this.target = null;

    target.ivNavBack = null;
    target.tvNavTitle = null;
    target.listresponse = null;
    target.linearLayout = null;
    target.home_list_state_dot = null;
    target.home_list_std_id = null;
    target.home_list_std_caption = null;
    target.tvpaper = null;
    target.tvright = null;
    target.tvwrong = null;
    target.tvquestion = null;
    target.send = null;
    target.tvresponse = null;
    target.llt = null;

    // Removing the listeners stops the views from holding anonymous handlers that reference the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    wrongView.setOnClickListener(null);
    wrongView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
