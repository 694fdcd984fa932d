/*
 * Pages a list of entities from the server. loadNextPage raises the request bean's pageindex and
 * posts it with HttpHelper.postAsync, and the inner ListCallBack fills the list and sets loadState
 * from the outcome. pageindex is -1 before the first page, so the first request asks for page 0;
 * clear, the sort setters and setRequest return it to -1. The callback tells an optional
 * OnWebListener when a request goes out and when it finishes. A response's records are added only
 * if the response passes acceptResponse.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Entity;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.RequestBean;
import cn.elvavel.www.smartstandard.bean.responsebean.ResponseBean;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okhttputils.request.BaseRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class WebListAdapter<T extends Entity, Z extends ResponseBean> extends BaseListAdapter<T> {
    /**
     * Values of loadState, which is what OnWebListener.onStateChanged receives.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_HAS_MORE = 3;
    public static final int STATE_NO_DATA = 4;
    public static final int STATE_NETWORK_ERROR = 5;
    public static final int STATE_SERVER_ERROR = 6;

    private OnWebListener listener;
    protected int loadState = STATE_HAS_MORE;
    /**
     * Mutable request: loadNextPage writes pageindex into it, and the sort setters write desc and
     * sortby.
     */
    protected RequestBean requestBean;
    protected Class<Z> responseClass;
    /**
     * The current callback. Handlers of any other ListCallBack return at once, so only the latest
     * request changes state.
     */
    protected ListCallBack callBack;

    /**
     * default initial pageindex as -1
     */
    public WebListAdapter(Context context, RequestBean requestBean, Class<Z> responseClass) {
        super(context);
        this.requestBean = requestBean;
        this.requestBean.pageindex = -1;
        this.responseClass = responseClass;
        if (responseClass != null) {
            callBack = new ListCallBack(responseClass);
        }
    }

    public int getState() {
        return getLoadState();
    }

    public void loadData() {
        loadNextPage();
    }

    public int getLoadState() {
        return loadState;
    }

    public int getNextPageIndex() {
        return requestBean.pageindex + 1;
    }

    public int getPageIndex() {
        return requestBean.pageindex;
    }

    /**
     * desc 0 means descending and 1 ascending.
     */
    public boolean isDescending() {
        return requestBean.desc == 0;
    }

    /**
     * Changing the order clears the list and resets pageindex, so the next load starts again at
     * page 0.
     */
    public void setDescending(boolean descending) {
        requestBean.desc = descending ? 0 : 1;
        clear();
    }

    public int getSortBy() {
        return requestBean.sortby;
    }

    /**
     * Like setDescending, clears the list so that pages in the old order aren't mixed with the
     * new.
     */
    public void setSortBy(int sortBy) {
        this.requestBean.sortby = sortBy;
        clear();
    }

    @Override
    public void clear() {
        requestBean.pageindex = -1;
        super.clear();
    }

    protected ListCallBack newCallBack() {
        return new ListCallBack(responseClass);
    }

    /**
     * If callBack and responseClass are both null, only the bean is swapped; its own pageindex and
     * the current state are kept. Otherwise a non-null class gets a new callback, the state
     * returns to STATE_HAS_MORE, and clear sets the new bean's pageindex to -1.
     */
    public void setRequest(RequestBean requestBean, Class<Z> responseClass) {
        this.requestBean = requestBean;
        if (callBack != null || responseClass != null) {
            if (responseClass != null) {
                this.responseClass = responseClass;
                callBack = new ListCallBack(responseClass);
            }
            this.loadState = STATE_HAS_MORE;
            clear();
        }
    }

    public void loadNextPage() {
        // pageindex moves forward before posting. A successful, accepted response later overwrites
        // it with the server's pageindex.
        requestBean.pageindex = getNextPageIndex();
        LogUtils.c("pageindex--" + requestBean.pageindex);
        // A fresh callback per request, so answers to requests posted before are ignored.
        if (callBack != null)
            callBack = newCallBack();
        HttpHelper.postAsync(requestBean, this, callBack);
    }


    public void refresh() {
        clear();
        loadNextPage();
    }

    /**
     * 处理返回的 records 数组
     */
    private void handleRecords(Z responseBean) {
        // A full page, at least pagesize records, means more may follow: with pagesize 20, 20
        // records give STATE_HAS_MORE and 7 give STATE_LOADED. An empty page gives STATE_LOADED if
        // earlier pages left items, else STATE_NO_DATA.
        List<T> records = (List<T>) responseBean.getRecords();
        if (records != null && records.size() > 0) {
            loadState = records.size() >= requestBean.pagesize ? STATE_HAS_MORE : STATE_LOADED;
            addAll(records);
        } else {
            loadState = items.size() > 0 ? STATE_LOADED : STATE_NO_DATA;
        }
    }

    public void setOnWebListener(OnWebListener listener) {
        this.listener = listener;
    }

    public interface OnWebListener {
        void onStateChanged(int state);

        void onRequest(int loadState, RequestBean requestBean);
    }


    protected class ListCallBack extends JsonCallBack<Z> {

        public ListCallBack(Class<Z> clazz) {
            super(clazz);
        }

        /**
         * Runs as the request is built. The listener sees the state from before this request, and
         * then loadState becomes STATE_LOADING.
         */
        @Override
        public void setRequest(BaseRequest request) {
            super.setRequest(request);
            if (listener != null) {
                listener.onRequest(loadState, requestBean);
            }
            loadState = STATE_LOADING;
        }

        @Override
        public void onSuccess(boolean isFromCache, Z responseBean, Request request, @Nullable Response response) {
            // Records are added and pageindex is taken from the response only when acceptResponse
            // passes. A rejected response leaves loadState at STATE_LOADING until onFinish.
            if (this != callBack) return;
            LogUtils.c("返回的结果" + responseBean.toString());
            if (acceptResponse(responseBean)) {
                handleRecords(responseBean);
                requestBean.pageindex = responseBean.pageindex;
            }
        }

        @Override
        public void onError(boolean fromCache, @NonNull Z responseBean, Request request, @Nullable Response response) {
            if (this != callBack) return;
            // err 9994 marks an empty result and shows no toast. 9980 shows the server's message
            // and sets STATE_SERVER_ERROR, and any other code shows the message and sets
            // STATE_NETWORK_ERROR.
            switch (responseBean.err) {
                case 9994:
                    loadState = STATE_NO_DATA;
                    break;
                case 9980:
                    ToastUtils.showToast(responseBean.error);
                    loadState = STATE_SERVER_ERROR;
                    break;
                default:
                    ToastUtils.showToast(responseBean.error);
                    loadState = STATE_NETWORK_ERROR;
                    break;
            }
        }

        @Override
        public void logParseError(boolean fromCache, Request request, Response response) {
            if (this != callBack) return;
            loadState = STATE_SERVER_ERROR;
            ToastUtils.showToastResId(R.string.server_error);
        }

        @Override
        public void handleError(boolean fromCache, Call call, @Nullable Response response, @Nullable Exception exe) {
            if (this != callBack) return;
            // A failed call counts as a server error when the device reports a network, and as a
            // network error otherwise.
            if (TDevice.isNetworkAvailable()) {
                loadState = STATE_SERVER_ERROR;
                ToastUtils.showToastResId(R.string.server_error);
            } else {
                loadState = STATE_NETWORK_ERROR;
                ToastUtils.showToastResId(R.string.network_error);
            }
        }

        @Override
        public void onFinish(boolean fromCache, @Nullable Z responseBean, Call call, @Nullable Response response, @Nullable Exception exception) {
            // Reports the final state to the listener. A state still at STATE_LOADING, as after a
            // rejected response, then becomes STATE_NETWORK_ERROR.
            if (this != callBack) return;
            if (listener != null) {
                listener.onStateChanged(loadState);
            }
            if (loadState == STATE_LOADING) {
                loadState = STATE_NETWORK_ERROR;
            }
        }
    }

    /**
     * override this when the specified responses are not acceptable.
     *
     * @return true if the response is acceptable
     */
    protected boolean acceptResponse(Z response) {
        // Both hooks must pass. Each defaults to true, so a subclass can narrow acceptance by
        // overriding either one.
        return matchesResponse(response) && filterResponse(response);
    }

    protected boolean matchesResponse(Z response) {
        return true;
    }

    protected boolean filterResponse(Z response) {
        return true;
    }
}
