/*
 * Loads annotation records for a standard number from the server, publishes them sorted by sdcno
 * as a PostilEvent, and stores them locally marked as synced. If the request fails, cannot be
 * parsed or returns a server error, removeById reads the stored records for that standard on a
 * background thread and publishes those instead. uploadPostil sends one record; only a positive
 * server number marks it synced, and onAfter then saves it and posts a PostilUploadEvent. One
 * eager instance, reached through getInstance, owns a single PostilDao.
 */
package cn.elvavel.www.smartstandard.logic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.elvavel.www.smartstandard.ThreadManager;
import cn.elvavel.www.smartstandard.bean.EventBean.PostilEvent;
import cn.elvavel.www.smartstandard.bean.EventBean.PostilUploadEvent;
import cn.elvavel.www.smartstandard.bean.Postil;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.NumberRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.PostilAppendRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.NumberResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.PostilsResponse;
import cn.elvavel.www.smartstandard.db.PostilDao;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;

import com.lzy.okhttputils.request.BaseRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PostilCarrier implements Carrier<Postil> {
    private static final String KEYWORD_TYPE = "postil_keyword";
    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static Carrier<Postil> instance = new PostilCarrier();
    private PostilDao postilDao = new PostilDao();

    public static Carrier<Postil> getInstance() {
        return instance;
    }

    @Override
    public void loadById(int stdno) {
        // Final copy so the anonymous callback can capture the standard number.
        final int id = stdno;
        NumberRequest request = new NumberRequest(KEYWORD_TYPE, stdno);
        HttpHelper.postAsync(request, "init", new JsonCallBack<PostilsResponse>(PostilsResponse.class) {
                @Override
                public void handleBean(boolean isFromCache, PostilsResponse response, Request request, @Nullable Response response1) {
                    // setItems sorts this list in place and posts it before setItemsAt writes it,
                    // so the event goes out first and the inserts run in sdcno order; a null list
                    // posts an empty event and inserts nothing.
                    ArrayList<Postil> records = (ArrayList<Postil>) response.records;
                    setItems(records);
                    setItemsAt(records, id);
                }

                @Override
                public void handleError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                    super.handleError(isFromCache, call, response, e);
                    removeById(id);
                }

                @Override
                public void logParseError(boolean isFromCache, Request request, Response response) {
                    removeById(id);
                }

                @Override
                public void showError(boolean isFromCache, @NonNull PostilsResponse response, Request request, @Nullable Response response1) {
                    removeById(id);
                }

                @Override
                public void onAfter(boolean isFromCache, @Nullable PostilsResponse response, Call call, @Nullable Response response1, @Nullable Exception e) {
                    super.onAfter(isFromCache, response, call, response1, e);
                }
            });
    }

    @Override
    public void setItemsAt(List<Postil> items, int id) {
        if (items != null) {
            for (Postil postil : items) {
                postil.sync = 1;
                postilDao.insertPostil(postil);
            }
        }
    }

    @Override
    public void removeById(final int stdno) {
        // The DAO read runs on a ThreadManager thread, so setItems posts its event from that
        // thread.
        ThreadManager.execute2(new Runnable() {
            @Override
            public void run() {
                List<Postil> localPostils = postilDao.findLatestByStdno(stdno);
                setItems(localPostils);
            }
        });
    }

    @Override
    public void setItems(List<Postil> items) {
        if (items != null) {
            // Ascending by sdcno, in place; for example sdcno values 7, 3, 5 become 3, 5, 7.
            Collections.sort(items, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareBySdcno((Postil) o1, (Postil) o2);
                }

                public int compareBySdcno(Postil postil1, Postil postil2) {
                    return postil1.sdcno - postil2.sdcno;
                }
            });
            EventBus.getDefault().post(new PostilEvent(items));
        } else {
            // A null list still produces an event, carrying an empty list, so subscribers always
            // get a result.
            EventBus.getDefault().post(new PostilEvent(new ArrayList<Postil>()));
        }
    }

    @Override
    public void uploadPostil(final Postil postil, boolean needState) {
        PostilAppendRequest request = new PostilAppendRequest(postil);
        HttpHelper.postAsync(request, this, new JsonCallBack<NumberResponse>(NumberResponse.class) {
            @Override
            public void setRequest(BaseRequest request) {
                super.setRequest(request);
            }

            @Override
            public void handleBean(boolean isFromCache, NumberResponse response, Request request, @Nullable Response response1) {
                // Only a positive number counts as accepted; then sync, timestamp and the
                // server-assigned no are set. Otherwise the record keeps its previous sync value.
                if (response.no > 0) {
                    postil.sync = 1;
                    postil.setTimeLong(System.currentTimeMillis());
                    postil.no = response.no;
                }
            }

            @Override
            public void onAfter(boolean isFromCache, @Nullable NumberResponse response, Call call, @Nullable Response response1, @Nullable Exception e) {
                super.onAfter(isFromCache, response, call, response1, e);
                // Saved here whatever handleBean did; the event reports success as sync == 1,
                // which also holds for a record that was already synced before the upload.
                postilDao.insertPostil(postil);
                EventBus.getDefault().post(new PostilUploadEvent(postil.getSync() == 1));
            }

            // Empty override, so the base class error handling is not run for uploads.
            @Override
            public void handleError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {

            }
        });
    }

    private PostilCarrier() {

    }

}
