/*
 * Shows shopping-cart commodities in a RecyclerView and deletes a row through a server request
 * when its delete button is pressed. createCartHolder inflates the rows, and bindCartHolder fills
 * them from the commodities list, which getItemCount also counts. setCommodities swaps that list
 * and addCommodities appends to it, each followed by a full refresh. Every delete button shares
 * this adapter as its click listener and carries its holder as the view tag, so onClick can find
 * the row. A separate set collects commodities marked as checked.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.StaticCartHolder;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.CartDeleteRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.CartListResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.CartListResponse.Commodity;
import cn.elvavel.www.smartstandard.bean.responsebean.NumberResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

public class CartRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Rows in display order; never null, because the constructor falls back to an empty list and
     * setCommodities ignores null.
     */
    private List<Commodity> commodities;

    /**
     * Checked commodities; as a HashSet it keeps each commodity once, judged by its equals and
     * hashCode.
     */
    private Set<Commodity> checkedCommodities;

    @Override
    public long getItemId(int position) {
        // The id is the row position; setHasStableIds(false) in the constructor keeps RecyclerView
        // from relying on it.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindCartHolder((StaticCartHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createCartHolder(parent, viewType);
    }

    public List<Commodity> getCommodities() {
        return commodities;
    }

    public void addCheckedCommodity(Commodity commodity) {
        checkedCommodities.add(commodity);
    }

    /**
     * Returns the set itself rather than a copy, so callers see later additions and their own
     * changes reach the adapter.
     */
    public Set<Commodity> getCheckedCommodities() {
        return checkedCommodities;
    }

    /**
     * A null list becomes a new empty ArrayList, so getItemCount returns 0 and addCommodities can
     * append; a non-null list is kept by reference, not copied.
     */
    public CartRecyclerAdapter(List<Commodity> commodities) {
        if (commodities == null) {
            this.commodities = new ArrayList<>();
        } else {
            this.commodities = commodities;
        }
        checkedCommodities = new HashSet<>();
        setHasStableIds(false);
    }

    public CartRecyclerAdapter() {
        this(null);
    }

    /**
     * Keeps the given list itself, so later addCommodities calls also grow the caller's list; a
     * null argument leaves the current rows and skips the refresh.
     */
    public void setCommodities(List<CartListResponse.Commodity> commodities) {
        if (commodities != null) {
            this.commodities = null;
            this.commodities = commodities;
            notifyDataSetChanged();
        }
    }
    /**
     * Appends after the existing rows, e.g. 3 rows plus 2 new ones gives 5, then rebinds every
     * row.
     */
    public void addCommodities(List<CartListResponse.Commodity> commodities) {
        if (commodities != null) {
            this.commodities.addAll(commodities);
            notifyDataSetChanged();
        }
    }

    /**
     * Each holder receives this adapter and the parent's context along with the inflated row view.
     */
    public StaticCartHolder createCartHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cart_list, parent, false);
        return new StaticCartHolder(this, view, parent.getContext());
    }

    public void bindCartHolder(StaticCartHolder viewHolder, int postion) {
        Commodity commodity = commodities.get(postion);
        viewHolder.commodity = commodity;

        viewHolder.cartListStdid.setText(commodity.stdid);
        viewHolder.cartListCaption.setText(commodity.stdcaption);
        // The checkbox follows the commodity's isChecked field on every bind, so a recycled row
        // does not keep the state of the item it showed before.
        viewHolder.cartListCheckbox.setChecked(commodity.isChecked);
        viewHolder.setQuantity(commodity.amount);

        // The tag lets the one shared listener in onClick recover which holder was clicked.
        viewHolder.cartListDelete.setTag(viewHolder);
        viewHolder.cartListDelete.setOnClickListener(this);
    }


    @Override
    public int getItemCount() {
        return commodities.size();
    }

    @Override
    public void onClick(View v) {
        StaticCartHolder holder = (StaticCartHolder) v.getTag();
        // The item is taken at click time; its position is looked up again when the server answers.
        final int position = holder.getAdapterPosition();
        // NO_POSITION means the row has no place in the adapter's current data, e.g. after
        // notifyDataSetChanged and before the next layout, so no delete is sent.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final Commodity commodity = commodities.get(position);
        // The request carries the commodity's no field as a string; the row stays until the
        // callback below runs.
        HttpHelper.postAsync(new CartDeleteRequest(String.valueOf(commodity.no)), this, new JsonCallBack<NumberResponse>(NumberResponse.class) {
            @Override
            public void handleBean(boolean isFromCache, NumberResponse bean, Request request, @Nullable Response response) {
                // Rows may have shifted while the request was pending, so the commodity is looked
                // up again; -1 means it is already gone and nothing is removed.
                int current = commodities.indexOf(commodity);
                if (current != -1) {
                    removeCommodity(current);
                }
            }
        });
    }

    /**
     * Drops one row and signals its removal; removing the first row also rebinds all remaining
     * rows.
     */
    private void removeCommodity(int position) {
        commodities.remove(position);
        notifyItemRemoved(position);
        if (position == 0) {
            notifyDataSetChanged();
        }
    }


}
