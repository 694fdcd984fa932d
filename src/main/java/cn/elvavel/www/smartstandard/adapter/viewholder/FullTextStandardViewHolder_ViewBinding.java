/*
 * Binds a FullTextStandardViewHolder's row and detail button to its click methods, after the
 * parent binding has handled the shared views. The constructor looks up both required views and
 * attaches debouncing listeners that call goToFullTextDetail and seeStandardDetail. unbind
 * reverses this in the opposite order: it clears its own listeners and references, then lets the
 * parent unbind.
 */
package cn.elvavel.www.smartstandard.adapter.viewholder;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class FullTextStandardViewHolder_ViewBinding extends NormalStandardViewHolder_ViewBinding {
  /**
   * Non-null only while bound; unbind uses it to detect a second call.
   */
  private FullTextStandardViewHolder target;

  /**
   * Kept only so unbind can detach the listener set on this view.
   */
  private View viewHomeListRoot;

  private View viewDetailButton;

  @UiThread
  public FullTextStandardViewHolder_ViewBinding(final FullTextStandardViewHolder target,
      View source) {
    // The parent binds its views first, so this class only adds the two extra click targets.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails at once if the layout lacks this id, rather than leaving a null view.
    view = Utils.findRequiredView(source, R.id.home_list_root, "method 'goToFullTextDetail'");
    viewHomeListRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToFullTextDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_list_button_detail, "method 'seeStandardDetail'");
    viewDetailButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeStandardDetail();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, before any listener is touched.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewHomeListRoot.setOnClickListener(null);
    viewHomeListRoot = null;
    viewDetailButton.setOnClickListener(null);
    viewDetailButton = null;

    // The parent unbinds last, after this class has dropped its own listeners and references.
    super.unbind();
  }
}
