/*
 * Shows a server-loaded list of categories under one parent, each with a radio button, and keeps
 * at most one of them checked. A click on a radio records that item's number and caption, clears
 * every stored check and marks the clicked item, then rebinds all rows from checkedStates.
 * confirmSelection later posts the recorded choice on the default EventBus and closes the
 * activity. It shows a toast instead when nothing was picked.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.bean.EventBean.SelectIndustryEvent;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.StandardSelectRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardSelectResponse;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class StandardSelectAdapter extends WebListAdapter<StandardSelectResponse.StandardSelectItem,StandardSelectResponse> {

    /**
     * Checked state per item, keyed by the item's no as a string; an item has no entry until its
     * row is first bound.
     */
    private HashMap<String, Boolean> checkedStates = new HashMap<>();
    private Activity activity;
    /**
     * Null until a radio is clicked, which is the condition confirmSelection tests.
     */
    private String selectedCaption;
    private int selectedNo;

    public StandardSelectAdapter(Activity activity) {
        super(activity,new StandardSelectRequest(0), StandardSelectResponse.class);
        this.activity =activity;
    }


    /**
     * Writes into the request created with parentno 0; the new parent applies to requests made
     * afterwards.
     */
    public void setParentNo(int parentNo){
        ((StandardSelectRequest)requestBean).parentno =parentNo;
    }

    @Override
    protected BaseViewHolder<StandardSelectResponse.StandardSelectItem> createViewHolder(int viewType, ViewGroup parentView) {
        return new BaseViewHolder<StandardSelectResponse.StandardSelectItem>(parentView) {

            TextView nameText;
            RadioButton radio;

            @Override
            protected View createView(Context context, ViewGroup parentView) {
                View itemView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.newstandard_item, parentView, false);
                nameText =(TextView) itemView.findViewById(R.id.standardname);
                radio = (RadioButton) itemView.findViewById(R.id.chooseradio);
                radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getData() is called at click time, not captured when the listener is
                        // built once per view.
                        selectedNo = getData().no;
                        selectedCaption = getData().caption;
                        // Every stored key is reset first, so after the put below only the clicked
                        // item can be true. notifyDataSetChanged then pushes this state into every
                        // visible radio.
                        for (String key : checkedStates.keySet()) {
                             checkedStates.put(key, false);
                        }
                        checkedStates.put(String.valueOf(getData().no), radio.isChecked());
                        notifyDataSetChanged();
                    }
                });
                return itemView;
            }

            @Override
            protected void bindItem(StandardSelectResponse.StandardSelectItem item, int position) {
                nameText.setText(getData().caption);
                boolean checked;
                // An item not yet in the map defaults to unchecked and is recorded, so a later
                // reset loop also covers it.
                if (checkedStates.get(String.valueOf(getData().no)) != null)
                    checked = checkedStates.get(String.valueOf(getData().no));
                else {
                    checked = false;
                    checkedStates.put(String.valueOf(getData().no), checked);
                }
                radio.setChecked(checked);
            }
        };
    }

    public void confirmSelection() {
        if (selectedCaption!=null) {
            EventBus.getDefault().post(new SelectIndustryEvent(selectedCaption, selectedNo));
            activity.finish();
        }else {
            ToastUtils.showToast("请选择一个分类");
        }
    }
}
