/*
 * Backs a sticky-header list with pages loaded over HTTP. The adapter shows the items plus one
 * trailing footer row. When the footer is rendered while loadState is STATE_IDLE,
 * request.pageindex is advanced and the request is posted. ListCallBack appends each accepted page
 * through applyResponse, which picks the next loadState; the error callbacks set an error state
 * instead, and onAfter rebinds the footer. The header is a SortViewHolder whose taps and spinner
 * picks change sortBy, sortAscending and formatSort. applySortAndReload then copies these into the
 * request and clears the list, so the footer starts again from the first page.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.LoadMoreDigViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.LoadMoreViewHolder;
import cn.elvavel.www.smartstandard.bean.Entity;
import cn.elvavel.www.smartstandard.bean.ListSortBean;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.RequestBean;
import cn.elvavel.www.smartstandard.bean.responsebean.ResponseBean;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 说明：
 * 1.items是数据
 * get后可直接修改并notify通知或者set后notify通知
 * 2.如果是下拉刷新或者重新加载某个tab的数据可调用resetList();
 * 该方法重置页码,清空数据源
 * notifyDataSetChanged()
 * 3.可以获取请求包RequestBean
 * 更改sortby可以调用setSortBy(int sortby)方法
 * 更改排序方向可以调用setSortAscending(boolean isAscending)
 * 4.有个LabelSetChangeReceiver可以用于接收广播
 * 收到广播后重置数据并注销自己
 * 5.footer显示时如果状态为idle会自动setState为Loading
 * 并请求下一页数据
 * 6.用户手势变更了sortby后会立即重置查询条件并重新请求
 * <p>
 * 实体类必须继承Entity
 */
public abstract class BaseOkListAdapter<T extends Entity, Z extends ResponseBean> extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * 加载状态 -loading
     */
    public static final int STATE_LOADING = 1;
    /**
     * 加载状态 -normal
     */
    public static final int STATE_NORMAL = 2;
    /**
     * 加载状态 -idle
     */
    public static final int STATE_IDLE = 3;
    /**
     * 加载状态 -empty
     */
    public static final int STATE_EMPTY = 4;
    /**
     * 加载状态 -network error
     */
    public static final int STATE_NETWORK_ERROR = 5;
    /**
     * 加载状态 -SERVER error
     */
    public static final int STATE_SERVER_ERROR = 6;
    /**
     * DARK colors the label of the sort group in use and LIGHT the other labels (see onBind).
     */
    private static int LIGHT_TEXT_COLOR = Color.parseColor("#c3c3c3");
    private static int DARK_TEXT_COLOR = Color.parseColor("#4e5257");
    /**
     * footer的加载状态
     */
    protected int loadState = STATE_IDLE;
    /**
     * 加载更多的default view
     * (这个View是个footer)
     */
    protected BaseViewHolder loadMoreHolder;
    /**
     * 是否使用LoadMoreDigViewHolder作为footer
     */
    protected boolean useDigLoadMore;
    /**
     * 是否显示排序
     */
    protected boolean showSort = true;
    /**
     * 列表数据源
     */
    protected List<T> items;
    /**
     * 请求包
     */
    protected RequestBean request;
    /**
     * 当前排序方式
     */
    protected int sortBy = 2;
    /**
     * 升序还是降序
     */
    protected boolean sortAscending;
    /**
     * 是否格式化排序
     */
    protected boolean formatSort;
    /**
     * 具体相应类型的相应包,
     * 如果RequestBean无需请求可传null
     */
    protected Class<Z> responseClass;
    /**
     * 网络请求call back
     */
    protected ListCallBack callBack;
    //网络请求相关

    /**
     * 每次请求结束都会回调
     */
    private OnWebResponseListener webResponseListener;
    /**
     * 设置数据回调
     *
     * @param listener 收到响应时回调当前页码以及数据总数
     */
    public void setDataFilteredListener(OnDataFiltered listener) {
        this.dataFilteredListener = listener;
    }

    /**
     * handleBean calls this before the page is appended, passing the response's pageindex and
     * datacount.
     */
    private OnDataFiltered dataFilteredListener;

    //请求功能

    /**
     * 根据响应包更新加载状态并追加数据
     *
     * @param response 响应包
     */
    private void applyResponse(Z response) {
        // A full page means more may follow, so loadState returns to STATE_IDLE and the next
        // footer render fetches the next page. A short page means the end and sets STATE_NORMAL.
        List recevedDatas = response.getRecords();
        if (recevedDatas != null && recevedDatas.size() > 0) {
            // Example: with pagesize 20, a page of 20 records gives STATE_IDLE and a page of 7
            // gives STATE_NORMAL.
            loadState = recevedDatas.size() >= request.pagesize ? STATE_IDLE : STATE_NORMAL;
            addItems(recevedDatas);
        } else {
            // A null or empty page ends loading: STATE_NORMAL if earlier pages filled items,
            // otherwise STATE_EMPTY.
            loadState = items.size() > 0 ? STATE_NORMAL : STATE_EMPTY;
        }
    }

    /**
     * 设置请求结束回调
     */
    public void setWebResponseListener(OnWebResponseListener webResponseListener) {
        this.webResponseListener = webResponseListener;
    }

    //数据管理功能
    public BaseOkListAdapter(RequestBean bean, Class<Z> responseClass, boolean useAviLoading) {
        useDigLoadMore = useAviLoading;
        items = new ArrayList<>();
        request = bean;
        // pageindex is forced to -1 so that the first getNextPage call yields 0.
        request.pageindex = -1;
        sortBy = bean.sortby;
        // The sort state is copied from the bean: desc 0 means ascending and formatsort 1 means
        // on.
        sortAscending = bean.desc == 0;
        formatSort = bean.formatsort == 1;
        this.responseClass = responseClass;
        // Without a response class there is no callback, so getView never posts a request and the
        // footer shows only NORMAL or EMPTY based on local items.
        if (responseClass != null)
            callBack = new ListCallBack(responseClass);
    }

    public BaseOkListAdapter(RequestBean bean, Class<Z> responseClass) {
        this(bean, responseClass, false);
    }

    /**
     * 再次设置RequestBean
     * 重置数据
     * notifyDataSet
     * 重新请求
     *
     * @param bean           请求Bean
     * @param responseClass  响应bean class
     */
    public void setRequest(RequestBean bean, Class<Z> responseClass) {
        request = bean;
        // The new bean is stored even when this returns early. In that case nothing is reset and
        // pageindex stays as the bean carries it.
        if (callBack == null && responseClass == null)
            return;
        if (responseClass != null) {
            this.responseClass = responseClass;
            // Replacing callBack makes responses still arriving for the old callback fail their
            // this != callBack checks.
            callBack = new ListCallBack(responseClass);
        }
        restartLoad();
    }

    /**
     * 重新开始请求
     */
    public void restartLoad() {
        // A fresh callback per load, so results of requests posted earlier are ignored.
        if (callBack != null)
            callBack = new ListCallBack(responseClass);
        // STATE_IDLE plus the empty list from resetList leaves the footer as the only row, so its
        // next render posts page 0.
        loadState = STATE_IDLE;
        resetList();
    }
    /**
     * get后可直接修改并notify通知或者set后notify通知
     *
     * @return 如果items为null会新建
     */
    public List<T> getItems() {
        if (items == null) {
            items = new ArrayList<T>();
        }
        return items;
    }

    /**
     * 替换数据源
     *
     * @param items 数据 为null无效
     */
    public void setItems(List<T> items) {
        // A null list is ignored, so items cannot become null here. The given list is stored by
        // reference, so later changes to it show in the adapter.
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }
    /**
     * 追加数据
     * notifyDataSetChanged()
     *
     * @param data 增加的本页数据 为null无效
     */
    public void addItems(List<T> data) {
        if (data != null) {
            // applyResponse appends each accepted page through this method.
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * @param data 增加数据
     *             为null时无效
     */
    public void addItem(T data) {
        if (data != null) {
            items.add(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 增加数据
     * notifyDataSetChanged()
     *
     * @param position 插入位置 需要有效
     * @param data     数据 为null无效
     */
    public void insertItem(int position, T data) {
        // position must be an existing index. position equal to size is rejected, so appending
        // needs addItem. Example: with 3 items, positions 0 to 2 insert and 3 does nothing.
        if (data != null && position > -1 && position < items.size()) {
            items.add(position, data);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除数据
     * notifyDataSetChanged()
     *
     * @param data 目标数据 不存在时无效
     */
    public void removeItem(T data) {
        // Matching uses equals, and only the first equal element is removed.
        if (items.contains(data)) {
            items.remove(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除数据
     * safe
     * notifyDataSetChanged()
     */
    public void removeItemAt(int position) {
        if (position < items.size() && position > -1) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * @param position 找不到返回null
     */
    public T getItemAt(int position) {
        // getItem for the footer position, which equals items.size(), lands here and returns null.
        if (position > items.size() - 1 || position < 0)
            return null;

        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * @return 数据源长度
     * adapter实现相关
     * 如需知道item数据长度请用此方法
     */
    public int getDataSize() {
        // Excludes the footer row, unlike getCount.
        return items.size();
    }

    /**
     * @return btw adapter size = dataSize + 1
     * safe
     */
    @Override
    public int getCount() {
        // The extra row is always the load-more footer. An empty list still has count 1, so the
        // footer renders, and that render is what starts loading.
        return items.size() + 1;
    }


    /**
     * @return 下一页的页码 即已加载的pageindex + 1
     */
    public int getNextPage() {
        // Example: after resetList, pageindex is -1, so this returns 0.
        return request.pageindex + 1;
    }

    /**
     * @return 获取已经加载的pageindex
     */
    public int getPageIndex() {
        return request.pageindex;
    }

    /**
     * @return if isAscending by default
     */
    public boolean isAscending() {
        return request.desc == 0;
    }

    /**
     * @param ascending 设置请求包的desc为!ascending
     *                  并重置数据
     */
    public void setSortAscending(boolean ascending) {
        // Writes only request.desc and clears items; the header's sortAscending keeps its own
        // value. Unlike applySortAndReload it leaves loadState unchanged, so a reload follows only
        // if loadState is already STATE_IDLE.
        request.desc = !ascending ? 1 : 0;
        resetList();
    }

    /**
     * get sortBy from request
     */
    public int getSortBy() {
        return request.sortby;
    }

    /**
     * @param sortby 设置请求包的sortby并重置数据
     */
    public void setSortBy(int sortby) {
        // Like setSortAscending, this updates the request alone and depends on loadState already
        // being STATE_IDLE for a reload; the header's sortBy is untouched.
        request.sortby = sortby;
        resetList();
    }

    /**
     * 一般用户下拉刷新都需要这一步
     * 重置页码并清空数据
     * notifyDataSetChanged()
     */
    public void resetList() {
        // -1 makes the next footer render request page 0. loadState is not touched here, so
        // callers that want a reload set STATE_IDLE, as restartLoad and applySortAndReload do.
        request.pageindex = -1;
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * sticky adapter
     * :
     * 所有条目使用同一个header 一直显示
     */
    @Override
    public long getHeaderId(int position) {
        // All rows share header id 1, so one sticky header, the sort panel, stays on top.
        return 1;
    }
    /**
     * 默认相当于将item
     * 以及footerview当作item数据
     */
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when rows are inserted or removed
        // before it.
        return position;
    }

    /**
     * 现在只用了2种
     * 可根据具体情况自己扩展
     */
    @Override
    public int getViewTypeCount() {
        // Type 1 is taken by the footer. A getDataViewType override that returns other values must
        // keep them apart from 1 and below the count returned here.
        return 2;
    }

    /**
     * 当前的Item数据View类型号
     */
    protected int getDataViewType(int position) {
        return 0;
    }

    /**
     * adapter has two  item
     * one is footerview
     * else is items
     */
    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, whatever getDataViewType would say.
        if (position == getCount() - 1)
            return 1;

        return getDataViewType(position);
    }

    /**
     * footer显示加载更多view
     * 其余为items的viewholder view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (position == getCount() - 1) {
            if (convertView == null) {
                // The holder type follows useDigLoadMore. Recycled footer views carry their holder
                // in the tag, so the flag must not change between renders.
                loadMoreHolder = useDigLoadMore ?
                        new LoadMoreDigViewHolder(parent) : new LoadMoreViewHolder(parent);
            } else {
                loadMoreHolder = useDigLoadMore ?
                        (LoadMoreDigViewHolder) convertView.getTag() : (LoadMoreViewHolder) convertView.getTag();
            }

            // With no request or no callback there is nothing to fetch, so the state comes only
            // from whether items exist.
            if (request == null || callBack == null) {
                loadState = items.size() > 0 ? STATE_NORMAL : STATE_EMPTY;
                loadMoreHolder.bind(loadState, position);
            } else if (loadState == STATE_IDLE) {
                // Showing the footer in STATE_IDLE triggers paging. Setting STATE_LOADING first
                // stops another render during the request from posting again.
                loadState = STATE_LOADING;
                loadMoreHolder.bind(loadState, position);
                // Example: pageindex -1 becomes 0 and is posted. After a full page, handleBean
                // copies pageindex from the response and applyResponse returns to STATE_IDLE, so
                // the next footer render requests page 1.
                request.pageindex = getNextPage();
                HttpHelper.postAsync(request, this, callBack);
            } else {
                loadMoreHolder.bind(loadState, position);
            }

            return loadMoreHolder.getRootView();
        }

        BaseViewHolder holder;
        if (convertView == null) {
            // Recycled rows are mapped back to holders through getTag, which depends on the tag
            // that createViewHolder's holder sets on its root view.
            holder = createViewHolder(position,parent);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }

        // position is below items.size() here, because the footer row was handled above.
        holder.setData(items.get(position),position);
        return holder.getRootView();
    }

    /**
     * 创建条目对象
     * 对象根rootview
     * 已经设置好Tag
     *
     * @param position 创建条目对象的条目位置
     * @param parent   根布局
     */
    protected abstract BaseViewHolder<T> createViewHolder(int position, ViewGroup parent);

    /**
     * 是否接受响应包
     * :
     * 默认true
     */
    protected boolean acceptResponse(Z response) {
        // All five hooks must return true. && stops at the first false, and a rejected response
        // leaves items, pageindex and loadState as handleBean found them.
        return isSameQuery(response) && matchesResponse(response) && matches(response)
                && matchesSortOrder(response) && matchesRequestCode(response);
    }

    /** 子类以这些名字判断响应是否属于当前请求，默认 true */
    protected boolean isSameQuery(Z response) {
        return true;
    }

    protected boolean matchesResponse(Z response) {
        return true;
    }

    protected boolean matches(Z response) {
        return true;
    }

    protected boolean matchesSortOrder(Z response) {
        return true;
    }

    protected boolean matchesRequestCode(Z response) {
        return true;
    }

    public class LabelSetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.c("adapter--收到广播");
            // Clears the list but does not set loadState, so the list reloads only if loadState
            // was STATE_IDLE. Unregistering here means the receiver must have been registered with
            // LocalBroadcastManager and handles at most one broadcast.
            resetList();
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    }

    /**
     * 排序view
     * 需要自定义排序的页面
     */
    class SortViewHolder extends BaseViewHolder<ListSortBean> {

        @BindView(R.id.switch_format_sort)
        SwitchCompat switchView;

        @BindView(R.id.layout_attention)
        LinearLayout layoutAttention;
        @BindView(R.id.layout_caption)
        LinearLayout layoutCaption;
        @BindView(R.id.layout_date)
        LinearLayout layoutDate;
        @BindView(R.id.iv_attention)
        ImageView ivAttention;
        @BindView(R.id.iv_caption)
        ImageView ivCaption;
        @BindView(R.id.iv_date)
        ImageView ivDate;
        @BindView(R.id.spinner_caption)
        Spinner spinnerCaption;
        @BindView(R.id.spinner_date)
        Spinner spinnerDate;
        @BindView(R.id.tv_attention)
        TextView tvAttention;

        /**
         * Filled in createView in the index order onBind uses. labels[1] and labels[2] start null
         * and are set from the spinners' selected item views.
         */
        View[] layouts;
        ImageView[] icons;
        TextView[] labels;

        /**
         * Set by a touch on the matching spinner and cleared in its selection callback, so only
         * user-driven picks reload, not the setSelection calls made by onBind.
         */
        boolean captionPending;
        boolean datePending;

        public SortViewHolder(ViewGroup parent) {
            super(parent);
        }

        @OnClick({R.id.layout_date, R.id.layout_caption, R.id.layout_attention})
        public void changeSort(View v) {
            // Taps are ignored in STATE_LOADING and STATE_EMPTY and go through in every other
            // state.
            if (loadState == STATE_LOADING || loadState == STATE_EMPTY) return;
            // sortBy: 1,2,3 按时间 5,6 按名称 8 按关注
            boolean isDateOrder = sortBy == 1 ||
                    sortBy == 2 || sortBy == 3;
            boolean isCaptionOrder = sortBy == 5 ||
                    sortBy == 6;
            boolean isAttentionOrder = sortBy == 8;
            int position = 0;
            switch (v.getId()) {
                case R.id.layout_date:
                    // Direction flips only when the list is already sorted by date. Coming from
                    // another group starts descending. Example: sortBy 2 ascending, tap date,
                    // gives descending; sortBy 5, tap date, also gives descending.
                    sortAscending = isDateOrder && !sortAscending;
                    // Spinner positions 0, 1 and 2 map to sortBy 1, 2 and 3. Any other position
                    // keeps the current sortBy.
                    int dateSelectItemPosition = spinnerDate.getSelectedItemPosition();
                    position = dateSelectItemPosition;
                    if (dateSelectItemPosition == 0)
                        sortBy = 1;
                    else if (dateSelectItemPosition == 1)
                        sortBy = 2;
                    else if (dateSelectItemPosition == 2)
                        sortBy = 3;
                    break;
                case R.id.layout_caption:
                    // Coming from another group starts ascending. On repeat taps, ascending turns
                    // to descending and descending to ascending.
                    sortAscending = (isCaptionOrder && sortAscending) ? false : true;
                    int captionSelectItemPosition = spinnerCaption.getSelectedItemPosition();
                    position = captionSelectItemPosition;
                    if (captionSelectItemPosition == 0)
                        sortBy = 5;
                    else if (captionSelectItemPosition == 1)
                        sortBy = 6;
                    break;
                case R.id.layout_attention:
                    // Same flip rule as date: coming from another group starts descending.
                    sortAscending = isAttentionOrder && !sortAscending;
                    sortBy = 8;
                    break;
            }
            // Redraws this header right away, then copies the new sort into the request and clears
            // the list.
            onBind(null, position);
            applySortAndReload();
        }

        @OnClick(R.id.switch_format_sort)
        public void onFormatSortChange(SwitchCompat sc) {
            // The switch's new checked state becomes formatSort and reloads like a sort change.
            // The touch listener from createView swallows touches while loading.
            formatSort = sc.isChecked();
            applySortAndReload();
        }

        @Override
        protected void onBind(ListSortBean dto, int order) {
            // Spinners are synced to sortBy before colors are set. sortBy 1 to 3 select date
            // positions 0 to 2 and highlight index 2, 5 and 6 select caption positions 0 and 1 and
            // highlight 1, and any other value, including 8, highlights attention.
            switchView.setChecked(formatSort);
            // index: 0 关注 1 名称 2 时间
            int index;
            switch (sortBy) {
                case 1:
                    spinnerDate.setSelection(0);
                    index = 2;
                    break;
                case 2:
                    spinnerDate.setSelection(1);
                    index = 2;
                    break;
                case 3:
                    spinnerDate.setSelection(2);
                    index = 2;
                    break;
                case 5:
                    spinnerCaption.setSelection(0);
                    index = 1;
                    break;
                case 6:
                    spinnerCaption.setSelection(1);
                    index = 1;
                    break;
                default:
                    index = 0;
                    break;
            }
            // Only the highlighted group shows the ascending or descending icon; the others show
            // the neutral icon. Label entries that are still null are skipped.
            for (int i = 0; i < layouts.length; i++) {
                if (labels[i] != null) {
                    labels[i].setTextColor(index == i ? DARK_TEXT_COLOR : LIGHT_TEXT_COLOR);
                }

                if (index == i) {
                    icons[i].setImageResource(
                            sortAscending ? R.drawable.icon_sort_asc : R.drawable.icon_sort_desc);
                } else {
                    icons[i].setImageResource(R.drawable.icon_sort_normal);
                }
            }
        }

        @Override
        protected View createView(Context mContext, ViewGroup parent) {
            View view = View.inflate(mContext, R.layout.layout_list_sort, null);
            // Binding has to come before the arrays below are filled, because they copy the bound
            // fields.
            ButterKnife.bind(this, view);

            //init field
            layouts = new View[3];
            icons = new ImageView[3];
            labels = new TextView[3];
            layouts[0] = layoutAttention;
            layouts[1] = layoutCaption;
            layouts[2] = layoutDate;
            icons[0] = ivAttention;
            icons[1] = ivCaption;
            icons[2] = ivDate;
            labels[0] = tvAttention;
            // Caption positions 0 and 1 map to sortBy 5 and 6, so the order of sort_captions
            // decides which sort each entry means. The same holds for sort_times positions 0 to 2
            // and sortBy 1 to 3.
            String[] nameArray = UIUtils.getStringArray2(R.array.sort_captions);
            ArrayAdapter nameAdapter = new ArrayAdapter(mContext, R.layout.sort_spinner_item, nameArray);
            nameAdapter.setDropDownViewResource(R.layout.sort_spinner_dropdown_item);
            spinnerCaption.setAdapter(nameAdapter);

            spinnerCaption.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes the touch, so the spinner cannot open while loading.
                    // Otherwise captionPending marks the next selection as the user's.
                    boolean isLoading = loadState == STATE_LOADING;
                    if (!isLoading)
                        captionPending = true;
                    return isLoading;
                }
            });

            String[] updateTimeList = UIUtils.getStringArray2(R.array.sort_times);
            ArrayAdapter time = new ArrayAdapter(mContext, R.layout.sort_spinner_item, updateTimeList);
            time.setDropDownViewResource(R.layout.sort_spinner_dropdown_item);
            spinnerDate.setAdapter(time);

            spinnerDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean isLoading = loadState == STATE_LOADING;
                    if (!isLoading)
                        datePending = true;
                    return isLoading;
                }
            });

            switchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming touches while loading keeps the switch from toggling during a
                    // request.
                    return loadState == STATE_LOADING;
                }
            });

            spinnerCaption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    //initColor
                    if (labels[1] == null) {
                        // The first selected view is painted light so it starts unhighlighted.
                        // Later views replace the entry without recoloring and leave coloring to
                        // onBind.
                        labels[1] = (TextView) view;
                        labels[1].setTextColor(LIGHT_TEXT_COLOR);
                    } else {
                        labels[1] = (TextView) view;
                    }
                    if (captionPending) {
                        if (position == 0)
                            sortBy = 5;
                        else if (position == 1)
                            sortBy = 6;

                        // The flag is cleared before the reload, so the selection callback that
                        // follows cannot trigger a second reload.
                        captionPending = false;
                        applySortAndReload();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            spinnerDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Unlike the caption spinner, no first-time recolor is done here.
                    labels[2] = (TextView) view;
                    if (datePending) {
                        if (position == 0)
                            sortBy = 1;
                        else if (position == 1)
                            sortBy = 2;
                        else if (position == 2)
                            sortBy = 3;


                        datePending = false;
                        applySortAndReload();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            return view;
        }
    }

    /**
     * 网络请求回调
     */
    private class ListCallBack extends JsonCallBack<Z> {

        public ListCallBack(Class<Z> clz) {
            super(clz);
        }

        @Override
        public void handleBean(boolean isCached, Z bean, Request request, @Nullable Response response) {
            // A callback that setRequest or restartLoad has replaced drops its results here.
            if (this != callBack) return;
            if (acceptResponse(bean)) {
                if (dataFilteredListener != null)
                    dataFilteredListener.onDataFiltered(bean.pageindex, bean.datacount);

                // applyResponse runs first, and then the adapter's pageindex is taken from what
                // the response reports.
                applyResponse(bean);
                BaseOkListAdapter.this.request.pageindex = bean.pageindex;
            }
        }

        @Override
        public void showError(boolean isCached, @NonNull Z bean, Request request, @Nullable Response response) {
            if (this != callBack) return;
            // The err value picks the footer state: 9994 gives STATE_EMPTY with no toast, 9980
            // gives STATE_SERVER_ERROR, and any other value gives STATE_NETWORK_ERROR. The last
            // two show bean.error.
            switch (bean.err) {
                case 9994:
                    loadState = STATE_EMPTY;
                    break;
                case 9980:
                    loadState = STATE_SERVER_ERROR;
                    ToastUtils.showToast(bean.error);
                    break;
                default:
                    loadState = STATE_NETWORK_ERROR;
                    ToastUtils.showToast(bean.error);
            }
        }

        @Override
        public void logParseError(boolean isCached, Request request, Response response) {
            if (this != callBack) return;
            // A response that cannot be parsed is shown as a server error.
            loadState = STATE_SERVER_ERROR;
            ToastUtils.showToastResId(R.string.server_error);
        }

        @Override
        public void handleError(boolean isCached, Call call, @Nullable Response response, @Nullable Exception e) {
            if (this != callBack) return;
            // A failed call is put down to the server when the device has a connection, and to the
            // network otherwise.
            if (TDevice.hasInternet()) {
                loadState = STATE_SERVER_ERROR;
                ToastUtils.showToastResId(R.string.server_error);

            } else {
                loadState = STATE_NETWORK_ERROR;
                ToastUtils.showToastResId(R.string.network_error);
            }
        }

        @Override
        public void onAfter(boolean isCached, @Nullable Z bean, Call call, @Nullable Response response, @Nullable Exception e) {
            // There is no stale-callback check here, so a replaced callback still notifies the
            // listener and rebinds the footer.
            if (webResponseListener != null)
                webResponseListener.onResponseDone();

            // loadMoreHolder is the footer holder from the latest getView render, and it is
            // rebound with whatever state the earlier callback left.
            loadMoreHolder.bind(loadState, 0);
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // With showSort off, a GONE placeholder is returned instead and reused as it is.
        if (showSort) {
            SortViewHolder holder;
            if (convertView == null) {
                holder = new SortViewHolder(parent);
            } else {
                // Recycled header views carry their SortViewHolder in the tag.
                holder = (SortViewHolder) convertView.getTag();
            }
            // Rebinding on every header render keeps the switch, spinners and icons in line with
            // the current sort fields.
            holder.onBind(null, position);
            return holder.getRootView();
        }

        //如果不使用List的排序面板
        //则使用一个隐藏的view
        if (convertView == null) {
            convertView = new View(parent.getContext());
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public interface OnWebResponseListener {
        /**
         * 任何request call back 都会回调此方法
         */
        void onResponseDone();
    }

    /**
     * Copies the header's sort fields into the request (ascending gives desc 0, formatSort gives
     * formatsort 1). STATE_IDLE plus resetList then makes the footer fetch page 0 in the new
     * order.
     */
    protected void applySortAndReload() {
        request.sortby = sortBy;
        request.desc = sortAscending ? 0 : 1;
        request.formatsort = formatSort ? 1 : 0;
        loadState = STATE_IDLE;
        resetList();
    }

    public interface OnDataFiltered {
        /**
         * dataCur receives the response's pageindex and dataAll its datacount.
         */
        void onDataFiltered(int dataCur, int dataAll);
    }

}
