/*
 * Shows one earlier postil in a history list: its content, time, account, a type label tinted with
 * the type colour, and a send-state text. createView inflates the row, caches its text views and
 * registers this holder as click listener for both the row and the copy button. bind fills the
 * views from a Postil. onClick acts on the item held in data. A row click opens the title detail,
 * and the copy button posts the shown content as a PostilCopyEvent on the default EventBus.
 */
package cn.elvavel.www.smartstandard.adapter.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.EventBean.PostilCopyEvent;
import cn.elvavel.www.smartstandard.bean.Postil;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 历史回馈列表的Item
 */
public class HistoryPostilsHolder extends BaseViewHolder<Postil> implements View.OnClickListener {

    /**
     * Affects only whether the copy button is visible; it is applied once, in the constructor.
     */
    private boolean showCopy;

    private TextView contentView, typeView, timeView, accountView, stateView;

    public HistoryPostilsHolder(ViewGroup parent, boolean showCopy) {
        super(parent);
        this.showCopy = showCopy;
        // Set here, not in createView: the base constructor runs createView before showCopy is
        // assigned. GONE rather than INVISIBLE, so the hidden button takes no space in the row.
        rootView.findViewById(R.id.postil_history_btn_copy).setVisibility(showCopy ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bind(Postil postil, int p) {
        contentView.setText(postil.content);
        typeView.setText(postil.getTypeText());
        timeView.setText(postil.oprtime);
        accountView.setText(postil.psnuid);
        // The colour is set before the text, so every branch below shares it.
        stateView.setTextColor(postil.getStateColor());
        // isrep 1 with repcount 3 shows all_response_num formatted with 3. isrep 1 with repcount 0
        // shows "已发送". Any other isrep shows "未发送".
        if (postil.isrep == 1) {
            if (postil.repcount > 0) {
                String repCountText = stateView.getContext().getString(R.string.all_response_num, postil.repcount);
                stateView.setText(repCountText);
            } else {
                stateView.setText("已发送");
            }
        } else {
            stateView.setText("未发送");
        }
        // Tints the label background rather than its text, so each type gets its own coloured
        // chip.
        ViewCompat.setBackgroundTintList(typeView, ColorStateList.valueOf(postil.getTypeColor()));
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.postil_history_list_view, parent, false);
        accountView = (TextView) view.findViewById(R.id.postil_history_account);
        timeView = (TextView) view.findViewById(R.id.postil_history_time);
        typeView = (TextView) view.findViewById(R.id.postil_history_type);
        contentView = (TextView) view.findViewById(R.id.postil_history_content);
        stateView = (TextView) view.findViewById(R.id.postil_history_report_state);
        TextView copyBtn = (TextView) view.findViewById(R.id.postil_history_btn_copy);
        copyBtn.setOnClickListener(this);
        // The whole row also reports to onClick; it reaches the root case below only if the
        // inflated root carries that id.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.postil_history_root:
                // A tilno of 0 or less makes the row click do nothing.
                if (data.tilno > 0) {
                    if (TDevice.hasInternet()) {
                        PageUtils.showTitleDetail(v.getContext(), data.tilno);
                    } else {
                        // When offline, only a toast appears and no page opens.
                        ToastUtils.showToast(R.string.network_error);
                    }
                }
                break;
            case R.id.postil_history_btn_copy://复制内容.
                // Copies the text as currently shown, which bind set from postil.content.
                EventBus.getDefault().post(new PostilCopyEvent(contentView.getText().toString()));
                break;
        }
    }
}
