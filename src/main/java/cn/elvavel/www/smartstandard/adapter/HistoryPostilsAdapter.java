/*
 * Pages Postil records from the server and keeps a local copy in PostilDao. Each page request uses
 * a PostilCallBack. It parses the reply and saves any non-empty record list locally on another
 * thread, marked sync = 1. When the reply cannot be read or parsed, or reports err > 0, it returns
 * records queried from the local database instead. handleError shows those local records directly.
 * myPostilMode is handed to every HistoryPostilsHolder.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.ThreadManager;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.HistoryPostilsHolder;
import cn.elvavel.www.smartstandard.bean.Postil;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.PostilHistoryRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.PostilsResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.ResponseBean;
import cn.elvavel.www.smartstandard.db.PostilDao;
import cn.elvavel.www.smartstandard.utils.JsonUtils;

import com.apkfuns.logutils.LogUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HistoryPostilsAdapter extends WebListAdapter<Postil, PostilsResponse> {
    /**
     * Used only for the background inserts; fakeResponse queries through a new PostilDao of its
     * own.
     */
    private PostilDao postilDao;
    private boolean myPostilMode;

    public HistoryPostilsAdapter(Context context, PostilHistoryRequest requestBean, boolean isMyPostilMode) {
        super(context, requestBean, PostilsResponse.class);
        myPostilMode = isMyPostilMode;
        postilDao = new PostilDao();
    }

    /**
     * Each page request gets a PostilCallBack, so list replies go through its parsing and local
     * caching.
     */
    @Override
    protected ListCallBack newCallBack() {
        return new PostilCallBack(PostilsResponse.class);
    }

    @Override
    protected BaseViewHolder<Postil> createViewHolder(int position, ViewGroup parent) {
        return new HistoryPostilsHolder(parent, myPostilMode);
    }

    protected class PostilCallBack extends ListCallBack {

        public PostilCallBack(Class<PostilsResponse> responseClass) {
            super(responseClass);
        }

        /**
         * Both parse hooks go through parsePostils, so whichever one the base callback calls gets
         * the same caching and fallback.
         */
        @Override
        public PostilsResponse parseBean(Response response) {
            return parsePostils(response);
        }

        @Override
        public Object parseResponse(Response response) throws Exception {
            return parsePostils(response);
        }

        public PostilsResponse parsePostils(Response response) {
            try {
                String json = response.body().string();
                // Parses into the outer adapter's responseClass.
                PostilsResponse res = JsonUtils.fromJson(json, HistoryPostilsAdapter.this.responseClass);
                // A null result or a positive err switches to local records; err 0 or negative is
                // used as it is.
                if (res == null || res.err > 0) {
                    return fakeResponse();
                }

                final List<Postil> records = res.records;
                if (records != null && records.size() > 0) {
                    // The inserts run on another thread, so the reply is returned at once and the
                    // records may not yet be stored when the rows appear.
                    ThreadManager.execute2(new Runnable() {
                        @Override
                        public void run() {
                            for (Postil record : records) {
                                record.sync = 1;
                                postilDao.insertPostil(record);
                            }
                        }
                    });
                }
                return res;

            } catch (IOException e) {
                e.printStackTrace();
                return fakeResponse();
            } finally {
                response.body().close();
            }
        }

        @Override
        public void handleError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            // Sets loadState to 2, replaces the items with local records, and resets pageindex to
            // 0.
            loadState = 2;
            PostilsResponse res = fakeResponse();
            List<Postil> records = res.records;
            setItems(records);
            requestBean.pageindex = 0;
        }

        @NonNull
        private PostilsResponse fakeResponse() {
            PostilsResponse res = new PostilsResponse();
            // err is forced to 0 so the local result passes the same checks as a successful server
            // reply.
            res.err = 0;
            //如果访问不到json接口(如503或者没有网络),就从本地数据库里面查询数据
            PostilHistoryRequest request = (PostilHistoryRequest) requestBean;
            // Local records are filtered by the request's sdcno and keyword, so the fallback
            // follows the current search.
            res.records = new PostilDao().findByClauseAndQuote(request.sdcno, request.keyword);
            LogUtils.c("fakeRes--key:" + request.keyword + "  sdc:" + request.sdcno + "  \nrecords:" + res.records);
            return res;
        }
    }

    /** 清空并重新加载第一页 */
    public void applySortAndReload() {
        refresh();
    }
}
