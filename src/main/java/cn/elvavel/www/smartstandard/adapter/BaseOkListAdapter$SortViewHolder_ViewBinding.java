/*
 * Binds the views of a BaseOkListAdapter.SortViewHolder. The constructor finds each required child
 * of the source view by id, casts it into the holder's fields, and attaches click listeners that
 * forward to onFormatSortChange or changeSort. The four views that got listeners are also kept
 * here, so unbind can detach those listeners after it has nulled the holder's fields. unbind works
 * once per instance.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class BaseOkListAdapter$SortViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder being bound; unbind sets this to null, which is how a second unbind call is detected.
     */
    private BaseOkListAdapter.SortViewHolder target;

    /**
     * This field and the next three keep the views that received click listeners, because unbind
     * clears the holder's own fields first and still has to remove those listeners.
     */
    private View viewSwitchFormatSort;

    private View viewLayoutAttention;

    private View viewLayoutDate;

    private View viewLayoutCaption;

    @UiThread
    public BaseOkListAdapter$SortViewHolder_ViewBinding(final BaseOkListAdapter.SortViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails on a missing id, and its message names the field and method that
        // needed it. The same view is then cast, stored and given a listener.
        view = Utils.findRequiredView(source, R.id.switch_format_sort, "field 'switchView' and method 'onFormatSortChange'");
        target.switchView = Utils.castView(view, R.id.switch_format_sort, "field 'switchView'", SwitchCompat.class);
        viewSwitchFormatSort = view;
        // The debouncing listener ignores a tap that comes before the previous one has been
        // dispatched, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam checks that the clicked view is a SwitchCompat before passing it to
                // onFormatSortChange, which reads its checked state.
                target.onFormatSortChange(Utils.castParam(v, "doClick", 0, "onFormatSortChange", 0, SwitchCompat.class));
            }
        });
        // All three sort layouts route to changeSort, which tells them apart by the clicked view's
        // id.
        view = Utils.findRequiredView(source, R.id.layout_attention, "field 'layoutAttention' and method 'changeSort'");
        target.layoutAttention = Utils.castView(view, R.id.layout_attention, "field 'layoutAttention'", LinearLayout.class);
        viewLayoutAttention = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeSort(v);
            }
        });
        // Views without click handlers are found and cast in one step and are not kept in this
        // class.
        target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
        target.spinnerCaption = Utils.findRequiredViewAsType(source, R.id.spinner_caption, "field 'spinnerCaption'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.layout_caption, "field 'layoutCaption' and method 'changeSort'");
        target.layoutCaption = Utils.castView(view, R.id.layout_caption, "field 'layoutCaption'", LinearLayout.class);
        viewLayoutCaption = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeSort(v);
            }
        });
        target.spinnerDate = Utils.findRequiredViewAsType(source, R.id.spinner_date, "field 'spinnerDate'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.layout_date, "field 'layoutDate' and method 'changeSort'");
        target.layoutDate = Utils.castView(view, R.id.layout_date, "field 'layoutDate'", LinearLayout.class);
        viewLayoutDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeSort(v);
            }
        });
        target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
        target.ivCaption = Utils.findRequiredViewAsType(source, R.id.iv_caption, "field 'ivCaption'", ImageView.class);
        target.ivDate = Utils.findRequiredViewAsType(source, R.id.iv_date, "field 'ivDate'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseOkListAdapter.SortViewHolder target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchView = null;
        target.layoutAttention = null;
        target.tvAttention = null;
        target.spinnerCaption = null;
        target.layoutCaption = null;
        target.spinnerDate = null;
        target.layoutDate = null;
        target.ivAttention = null;
        target.ivCaption = null;
        target.ivDate = null;

        // Listeners are removed from the saved views so that later taps no longer call into the
        // released holder.
        viewSwitchFormatSort.setOnClickListener(null);
        viewSwitchFormatSort = null;
        viewLayoutAttention.setOnClickListener(null);
        viewLayoutAttention = null;
        viewLayoutCaption.setOnClickListener(null);
        viewLayoutCaption = null;
        viewLayoutDate.setOnClickListener(null);
        viewLayoutDate = null;
    }
}
