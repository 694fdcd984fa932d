/*
 * Binds the views of an IndustryInfoActivity into its fields and sends clicks on the back icon to
 * its toBack method, then undoes both in unbind. The one-argument constructor searches the
 * window's decor view, and the two-argument one accepts any root view. Every lookup is required,
 * so a missing id or a view of another type fails while binding rather than later. unbind may run
 * once per binding.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.ui.customview.SwipeListView;

public class IndustryInfoActivity_ViewBinding implements Unbinder {
  private IndustryInfoActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View viewNavBack;

  @UiThread
  public IndustryInfoActivity_ViewBinding(IndustryInfoActivity target) {
    // The decor view is the whole window, so every id in the activity's layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndustryInfoActivity_ViewBinding(final IndustryInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", SwipeListView.class);
    target.industries = Utils.findRequiredViewAsType(source, R.id.industries, "field 'industries'", LinearLayout.class);
    target.iconPlus = Utils.findRequiredViewAsType(source, R.id.icon_plus, "field 'iconPlus'", ImageView.class);
    target.btnChooseIndustry = Utils.findRequiredViewAsType(source, R.id.btn_choose_industry, "field 'btnChooseIndustry'", FrameLayout.class);
    target.btnCloseChoose = Utils.findRequiredViewAsType(source, R.id.btn_close_choose, "field 'btnCloseChoose'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll_view, "field 'scrollView'", FrameLayout.class);
    target.selectIndustryContainer = Utils.findRequiredViewAsType(source, R.id.select_industry_container, "field 'selectIndustryContainer'", FrameLayout.class);
    target.chooseIndustryPage = Utils.findRequiredViewAsType(source, R.id.choose_industry_page, "field 'chooseIndustryPage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivNavBack, "method 'toBack'");
    viewNavBack = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap calls toBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBack();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    IndustryInfoActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later unbind call fails at the check above.
    this.target = null;

    target.tvNavTitle = null;
    target.listView = null;
    target.industries = null;
    target.iconPlus = null;
    target.btnChooseIndustry = null;
    target.btnCloseChoose = null;
    target.scrollView = null;
    target.selectIndustryContainer = null;
    target.chooseIndustryPage = null;

    // The anonymous listener holds the activity, so it is detached to drop that reference from the
    // view.
    viewNavBack.setOnClickListener(null);
    viewNavBack = null;
  }
}
