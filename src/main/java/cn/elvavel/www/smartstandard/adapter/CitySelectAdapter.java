/*
 * Lists city entries from a server response, one caption per row, on top of WebListAdapter, with
 * CitySelectRequest as the request bean and CitySelectResponse as the parsed type. setParentFilter
 * rewrites two fields of that request bean; the anonymous holder inflates a row and shows each
 * item's caption.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.CitySelectRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.CitySelectResponse;

public class CitySelectAdapter extends WebListAdapter<CitySelectResponse.CitySelectItem, CitySelectResponse> {


    public CitySelectAdapter(Context context) {
        super(context, new CitySelectRequest(100000, 1), CitySelectResponse.class);
    }

    /**
     * Only writes the two fields on the request bean held by the base class; nothing here starts a
     * request or clears the items already shown.
     */
    public void setParentFilter(int parentno, int keep) {
        ((CitySelectRequest) requestBean).parentno = parentno;
        ((CitySelectRequest) requestBean).keep = keep;
    }

    @Override
    protected BaseViewHolder<CitySelectResponse.CitySelectItem> createViewHolder(int position, ViewGroup parent) {
        // captionView is set in createView and read in onBind, so a holder must build its view
        // before its first bind.
        return new BaseViewHolder<CitySelectResponse.CitySelectItem>(parent) {
            TextView captionView;
            @Override
            protected void onBind(CitySelectResponse.CitySelectItem data, int position) {
                captionView.setText(data.caption);
            }

            @Override
            protected View createView(Context context, ViewGroup viewGroup) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.standard_item, viewGroup, false);
                captionView = (TextView) itemView.findViewById(R.id.standardname);
                return itemView;
            }
        };
    }
}
