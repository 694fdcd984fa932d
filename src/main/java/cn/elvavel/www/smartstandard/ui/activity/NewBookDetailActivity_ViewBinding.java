/*
 * Connects NewBookDetailActivity's fields and click handlers to the views in its layout. The
 * constructor looks up each id under the given root view and writes the result into the activity's
 * fields. For each clickable view it also attaches a debounced listener that calls the activity's
 * handler. Clickable views are kept in this object's own fields so that unbind can later detach
 * their listeners. unbind must come after construction and may run only once: it clears the
 * activity's fields, removes the listeners and drops the target, and a second call throws.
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
import cn.elvavel.www.smartstandard.ui.customview.ObservableScrollView;
import cn.elvavel.www.smartstandard.ui.customview.StableGridView;

/**
 * Holds the bound activity until unbind; a null target is the marker that bindings have already
 * been cleared.
 */
public class NewBookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind reads it into a local copy and then nulls it,
   * which is how a repeated unbind is detected.
   */
  private NewBookDetailActivity target;

  /**
   * The clickable views are stored here, and not only on the activity, because overflow, preface
   * and share have no activity field at all. unbind needs every one of them to remove its
   * listener.
   */
  private View viewAllReturn;

  private View viewReplaceInfo;

  private View viewAskPaperPrice;

  private View viewBuy;

  private View viewRead;

  private View viewOverflow;

  private View viewPreface;

  private View viewShare;

  @UiThread
  public NewBookDetailActivity_ViewBinding(NewBookDetailActivity target) {
    // Uses the window's decor view as the search root, so ids are resolved across the whole
    // window. The content view must already be set, or the required lookups find nothing and
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewBookDetailActivity_ViewBinding(final NewBookDetailActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view. Each such view is looked up once, then
    // both cast into its field and given its listener.
    View view;
    // The description string becomes part of the exception message when the id is absent from the
    // layout, naming both the field and the method that needed it.
    view = Utils.findRequiredView(source, R.id.title_btn_all_return, "field 'btnAllReturn' and method 'onTitleClicks'");
    // castView throws if the view found under this id is not an ImageView, so a layout type change
    // fails at bind time rather than at first use.
    target.btnAllReturn = Utils.castView(view, R.id.title_btn_all_return, "field 'btnAllReturn'", ImageView.class);
    viewAllReturn = view;
    // The debouncing listener suppresses rapid repeat clicks, so the handler is not run twice for
    // a double tap. The anonymous class captures the final target parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed so that onTitleClicks can tell the return, overflow and
        // preface buttons apart by id.
        target.onTitleClicks(v);
      }
    });
    // For views that have no listener, lookup and type cast are done in one call; a wrong type or
    // missing id throws here.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.book_detail_scroll, "field 'scrollView'", ObservableScrollView.class);
    target.stdCaption = Utils.findRequiredViewAsType(source, R.id.std_caption, "field 'stdCaption'", TextView.class);
    target.stdId = Utils.findRequiredViewAsType(source, R.id.std_id, "field 'stdId'", TextView.class);
    target.stdState = Utils.findRequiredViewAsType(source, R.id.std_state, "field 'stdState'", TextView.class);
    target.formatClause = Utils.findRequiredViewAsType(source, R.id.iv_products_clause, "field 'formatClause'", ImageView.class);
    target.formatImage = Utils.findRequiredViewAsType(source, R.id.iv_products_image, "field 'formatImage'", ImageView.class);
    target.stateDownloaded = Utils.findRequiredViewAsType(source, R.id.iv_products_downloaded, "field 'stateDownloaded'", ImageView.class);
    target.stateVerified = Utils.findRequiredViewAsType(source, R.id.iv_products_verify_state, "field 'stateVerified'", ImageView.class);
    // The replace-info text is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.std_replace_info, "field 'stdReplaceInfo' and method 'onReplaceClick'");
    target.stdReplaceInfo = Utils.castView(view, R.id.std_replace_info, "field 'stdReplaceInfo'", TextView.class);
    viewReplaceInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onReplaceClick takes no argument, so the clicked view is not forwarded.
        target.onReplaceClick();
      }
    });
    target.priceVirtual = Utils.findRequiredViewAsType(source, R.id.book_virtual_price, "field 'priceVirtual'", TextView.class);
    target.pricePaper = Utils.findRequiredViewAsType(source, R.id.book_paper_price, "field 'pricePaper'", TextView.class);
    // The ask-price text is also clickable; its handler likewise receives no view.
    view = Utils.findRequiredView(source, R.id.book_paper_ask_price, "field 'priceAskPaper' and method 'onAskPaperPrice'");
    target.priceAskPaper = Utils.castView(view, R.id.book_paper_ask_price, "field 'priceAskPaper'", TextView.class);
    viewAskPaperPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAskPaperPrice();
      }
    });
    target.bookEditorDept = Utils.findRequiredViewAsType(source, R.id.book_editor_dept, "field 'bookEditorDept'", TextView.class);
    target.btnChiefDeptExpand = Utils.findRequiredViewAsType(source, R.id.btn_chief_dept_expand, "field 'btnChiefDeptExpand'", ImageView.class);
    target.bookEditorName = Utils.findRequiredViewAsType(source, R.id.book_editor_name, "field 'bookEditorName'", TextView.class);
    target.bookEditorContent = Utils.findRequiredViewAsType(source, R.id.book_editor_content, "field 'bookEditorContent'", TextView.class);
    target.btnEditorExpand = Utils.findRequiredViewAsType(source, R.id.btn_editor_expand, "field 'btnEditorExpand'", ImageView.class);
    target.bookBelongContent = Utils.findRequiredViewAsType(source, R.id.book_belong_content, "field 'bookBelongContent'", TextView.class);
    target.btnBelongExpand = Utils.findRequiredViewAsType(source, R.id.btn_belong_expand, "field 'btnBelongExpand'", ImageView.class);
    target.bookPartnersName = Utils.findRequiredViewAsType(source, R.id.book_partners_name, "field 'bookPartnersName'", TextView.class);
    target.bookPartnersContent = Utils.findRequiredViewAsType(source, R.id.book_edit_partners_content, "field 'bookPartnersContent'", TextView.class);
    target.btnPartnersExpand = Utils.findRequiredViewAsType(source, R.id.btn_edit_partners_expand, "field 'btnPartnersExpand'", ImageView.class);
    target.bookLicenseContent = Utils.findRequiredViewAsType(source, R.id.book_license_content, "field 'bookLicenseContent'", TextView.class);
    target.bookDatePublish = Utils.findRequiredViewAsType(source, R.id.book_date_publish, "field 'bookDatePublish'", TextView.class);
    target.bookDateApply = Utils.findRequiredViewAsType(source, R.id.book_date_apply, "field 'bookDateApply'", TextView.class);
    target.bookDateAbolish = Utils.findRequiredViewAsType(source, R.id.book_date_abolish, "field 'bookDateAbolish'", TextView.class);
    target.bookLlChiefDept = Utils.findRequiredViewAsType(source, R.id.book_ll_chief_dept, "field 'bookLlChiefDept'", LinearLayout.class);
    target.bookLlChiefUnit = Utils.findRequiredViewAsType(source, R.id.book_ll_chief_unit, "field 'bookLlChiefUnit'", LinearLayout.class);
    target.bookLlBelongUnit = Utils.findRequiredViewAsType(source, R.id.book_ll_belong_unit, "field 'bookLlBelongUnit'", LinearLayout.class);
    target.bookLlPartners = Utils.findRequiredViewAsType(source, R.id.book_ll_partners, "field 'bookLlPartners'", LinearLayout.class);
    target.bookLlLicense = Utils.findRequiredViewAsType(source, R.id.book_ll_license, "field 'bookLlLicense'", LinearLayout.class);
    target.bookLlPublish = Utils.findRequiredViewAsType(source, R.id.book_ll_publish, "field 'bookLlPublish'", LinearLayout.class);
    target.bookLlApply = Utils.findRequiredViewAsType(source, R.id.book_ll_apply, "field 'bookLlApply'", LinearLayout.class);
    target.bookLlAbolish = Utils.findRequiredViewAsType(source, R.id.book_ll_abolish, "field 'bookLlAbolish'", LinearLayout.class);
    target.bookLlBrief = Utils.findRequiredViewAsType(source, R.id.book_ll_brief, "field 'bookLlBrief'", LinearLayout.class);
    target.btnBriefExpand = Utils.findRequiredViewAsType(source, R.id.book_brief_expand, "field 'btnBriefExpand'", TextView.class);
    target.briefContent = Utils.findRequiredViewAsType(source, R.id.book_brief_content, "field 'briefContent'", TextView.class);
    // The grid must be the custom StableGridView type, or the cast inside the lookup fails.
    target.gridKinds = Utils.findRequiredViewAsType(source, R.id.book_kind_grid, "field 'gridKinds'", StableGridView.class);
    target.barBottom = Utils.findRequiredViewAsType(source, R.id.book_detail_bottom_bar, "field 'barBottom'", LinearLayout.class);
    // Buy, read and share all route to onBottomClicks, which must distinguish them by the id of
    // the view it receives.
    view = Utils.findRequiredView(source, R.id.book_btn_buy, "field 'btnBuy' and method 'onBottomClicks'");
    target.btnBuy = Utils.castView(view, R.id.book_btn_buy, "field 'btnBuy'", TextView.class);
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClicks(v);
      }
    });
    // Same pattern as the buy button: a field assignment plus the shared bottom handler.
    view = Utils.findRequiredView(source, R.id.book_btn_read, "field 'btnRead' and method 'onBottomClicks'");
    target.btnRead = Utils.castView(view, R.id.book_btn_read, "field 'btnRead'", TextView.class);
    viewRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClicks(v);
      }
    });
    // Overflow is bound only to a method, so nothing is written to the activity. The view is kept
    // solely so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.title_btn_overflow, "method 'onTitleClicks'");
    viewOverflow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClicks(v);
      }
    });
    // Preface, like overflow, has a listener but no activity field.
    view = Utils.findRequiredView(source, R.id.title_btn_preface, "method 'onTitleClicks'");
    viewPreface = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClicks(v);
      }
    });
    // Share has a listener only and joins the buy and read buttons on the shared bottom handler.
    view = Utils.findRequiredView(source, R.id.book_btn_share, "method 'onBottomClicks'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClicks(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled. A second call then sees null and
    // throws IllegalStateException instead of clearing twice.
    NewBookDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields assigned in the constructor are cleared. Views bound purely to a method have no
    // field on the activity to reset.
    target.btnAllReturn = null;
    target.scrollView = null;
    target.stdCaption = null;
    target.stdId = null;
    target.stdState = null;
    target.formatClause = null;
    target.formatImage = null;
    target.stateDownloaded = null;
    target.stateVerified = null;
    target.stdReplaceInfo = null;
    target.priceVirtual = null;
    target.pricePaper = null;
    target.priceAskPaper = null;
    target.bookEditorDept = null;
    target.btnChiefDeptExpand = null;
    target.bookEditorName = null;
    target.bookEditorContent = null;
    target.btnEditorExpand = null;
    target.bookBelongContent = null;
    target.btnBelongExpand = null;
    target.bookPartnersName = null;
    target.bookPartnersContent = null;
    target.btnPartnersExpand = null;
    target.bookLicenseContent = null;
    target.bookDatePublish = null;
    target.bookDateApply = null;
    target.bookDateAbolish = null;
    target.bookLlChiefDept = null;
    target.bookLlChiefUnit = null;
    target.bookLlBelongUnit = null;
    target.bookLlPartners = null;
    target.bookLlLicense = null;
    target.bookLlPublish = null;
    target.bookLlApply = null;
    target.bookLlAbolish = null;
    target.bookLlBrief = null;
    target.btnBriefExpand = null;
    target.briefContent = null;
    target.gridKinds = null;
    target.barBottom = null;
    target.btnBuy = null;
    target.btnRead = null;

    // Removing each listener drops the anonymous instances that capture the activity, so the views
    // no longer keep the activity reachable after unbind. Each stored view is then nulled as well.
    viewAllReturn.setOnClickListener(null);
    viewAllReturn = null;
    viewReplaceInfo.setOnClickListener(null);
    viewReplaceInfo = null;
    viewAskPaperPrice.setOnClickListener(null);
    viewAskPaperPrice = null;
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    viewRead.setOnClickListener(null);
    viewRead = null;
    viewOverflow.setOnClickListener(null);
    viewOverflow = null;
    viewPreface.setOnClickListener(null);
    viewPreface = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
