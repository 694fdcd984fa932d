/*
 * Looks up the reading screen's views inside a root view, stores them in the activity's fields,
 * and sends clicks on three views to the activity's search, overflow and drawer methods. The
 * constructor does all lookups and listener wiring in one pass. unbind reverses it, nulling the
 * activity's fields and detaching each listener. Construction and unbind go together: unbind may
 * run only once per binding, since a second call throws.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class NewReadingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private NewReadingActivity target;

  /**
   * Kept so unbind can detach the click listener; the same view is also stored in the activity as
   * btnSearch.
   */
  private View searchButton;

  private View overflowButton;

  private View catalogButton;

  @UiThread
  public NewReadingActivity_ViewBinding(NewReadingActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewReadingActivity_ViewBinding(final NewReadingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text names the field for that error message.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.new_reading_main_recycler, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.title_btn_search, "field 'btnSearch' and method 'toSearch'");
    target.btnSearch = Utils.castView(view, R.id.title_btn_search, "field 'btnSearch'", ImageView.class);
    searchButton = view;
    // The debouncing listener drops repeated clicks that arrive before the first one's dispatch
    // finishes, so a quick double tap does not run toSearch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSearch();
      }
    });
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.reading_ed_search, "field 'editSearch'", EditText.class);
    target.leftTab = Utils.findRequiredViewAsType(source, R.id.reading_leftfrag_title, "field 'leftTab'", TabLayout.class);
    target.leftViewpager = Utils.findRequiredViewAsType(source, R.id.reading_leftfrag_viewpager, "field 'leftViewpager'", ViewPager.class);
    target.listEmptyView = Utils.findRequiredViewAsType(source, R.id.list_empty_view, "field 'listEmptyView'", LinearLayout.class);
    target.searchListView = Utils.findRequiredViewAsType(source, R.id.reading_search_list, "field 'searchListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.title_btn_overflow, "method 'overflowClick'");
    overflowButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other two handlers, this one passes the clicked view on to the activity.
        target.overflowClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reading_ptitle_left, "method 'switchDrawer'");
    catalogButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchDrawer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewReadingActivity target = this.target;
    // Reading the field before clearing it lets a second call fail at once instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.progressBar = null;
    target.recyclerView = null;
    target.btnSearch = null;
    target.editSearch = null;
    target.leftTab = null;
    target.leftViewpager = null;
    target.listEmptyView = null;
    target.searchListView = null;

    // Detaching the listeners drops their references to the activity, whose fields were cleared
    // above.
    searchButton.setOnClickListener(null);
    searchButton = null;
    overflowButton.setOnClickListener(null);
    overflowButton = null;
    catalogButton.setOnClickListener(null);
    catalogButton = null;
  }
}
