/*
 * Shows the app's update history from Updates.getUpdates(). Each row lists a version, a date and
 * one text line per change. The adapter is created in preInit, attached to the list in initView
 * and filled in initData, so that call order is required.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.Updates;
import cn.elvavel.www.smartstandard.adapter.BaseListAdapter;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;

import java.util.List;

public class UpdateLogActivity extends BaseActivity {
    private LogAdapter logAdapter;

    @Override
    protected void preInit() {
        super.preInit();
        // Created this early so it already exists when initView attaches it to the list.
        logAdapter = new LogAdapter(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.update_log_activity);
        ((TextView) findView(R.id.tvNavTitle)).setText("更新日志");
        ((ListView) findView(android.R.id.list)).setAdapter(logAdapter);
    }

    @Override
    protected void initData() {
        logAdapter.setItems(Updates.getUpdates());
    }

    private class LogAdapter extends BaseListAdapter<Updates.UpdateLog> {

        public LogAdapter(Context context) {
            super(context);
        }

        @Override
        protected BaseViewHolder<Updates.UpdateLog> createViewHolder(int viewType, ViewGroup parent) {
            return new UpdateLogHolder(parent);
        }

        /**
         * Keeps the views found in createItemView, so bindData can set text without looking them
         * up again.
         */
        private class UpdateLogHolder extends BaseViewHolder<Updates.UpdateLog> {

            private TextView versionView;
            private TextView dateView;
            private LinearLayout contentLayout;

            public UpdateLogHolder(ViewGroup parent) {
                super(parent);
            }

            @Override
            protected View createItemView(Context context, ViewGroup parent) {
                // Passing false builds the row against the parent's layout params without adding
                // it, which leaves attaching to the list.
                View inflate = LayoutInflater.from(context).inflate(R.layout.update_list_view, parent, false);
                contentLayout = (LinearLayout) inflate.findViewById(R.id.content_layout);
                dateView = (TextView) inflate.findViewById(R.id.update_date);
                versionView = (TextView) inflate.findViewById(R.id.update_version);
                return inflate;
            }

            @Override
            protected void bindData(Updates.UpdateLog updateLog, int position) {
                versionView.setText(updateLog.getVersion());
                dateView.setText(updateLog.getDate());
                List<String> changes = updateLog.getChanges();
                if (changes == null) return;
                // reuse the existing text rows, adding or removing rows to match the change count
                int viewCount = changes.size();
                int childCount = contentLayout.getChildCount();
                // Example: 5 changes and 3 rows inflates 2 more rows; 2 changes and 5 rows removes
                // the first 3. removeViewsInLayout does not start a layout pass, so requestLayout
                // is called after it.
                if (viewCount > childCount) {
                    viewCount -= childCount;
                    for (int i = 0; i < viewCount; i++) {
                        // Inflating with contentLayout as the root adds the new row to it
                        // directly.
                        View.inflate(contentLayout.getContext(), R.layout.update_list_text, contentLayout);
                    }
                } else if (childCount > viewCount) {
                    contentLayout.removeViewsInLayout(0, childCount - viewCount);
                    contentLayout.requestLayout();
                }
                // After the adjustment this count equals the number of changes. The cast expects
                // each inflated row's root view to be a TextView.
                viewCount = contentLayout.getChildCount();
                for (int i = 0; i < viewCount; i++) {
                    TextView childAt = (TextView) contentLayout.getChildAt(i);
                    childAt.setText(changes.get(i));
                }
            }
        }
    }
}
