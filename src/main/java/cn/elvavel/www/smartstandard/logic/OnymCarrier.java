/*
 * Supplies the onym list of a standard to EventBus subscribers as an OnymEvent. When the auth
 * store reports cache state 1, the list is read from OnymDao. Otherwise it is requested from the
 * server, stamped with the standard's number, id and caption, posted and then saved to OnymDao.
 * The error callbacks each post an empty list, so subscribers still hear back on failure.
 */
package cn.elvavel.www.smartstandard.logic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.elvavel.www.smartstandard.ThreadManager;
import cn.elvavel.www.smartstandard.bean.EventBean.OnymEvent;
import cn.elvavel.www.smartstandard.bean.Onym;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.OnymRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.OnymResponse;
import cn.elvavel.www.smartstandard.db.AuthDao;
import cn.elvavel.www.smartstandard.db.OnymDao;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class OnymCarrier{

    private OnymDao onymDao;
    private AuthDao authDao;

    public OnymCarrier() {
        this.onymDao = new OnymDao();
        authDao = new AuthDao();
    }

    /**
     * Only cache state 1 counts as locally available; any other value goes to the network.
     */
    public void loadOnym(final int stdNo) {
        int cacheState = authDao.getCacheState(stdNo);
        if (cacheState == 1) {
            loadLocalOnym(stdNo);
        } else {
            HttpHelper.postAsync(new OnymRequest(stdNo), this, new JsonCallBack<OnymResponse>(OnymResponse.class) {
                @Override
                public void handleBean(boolean fromCache, OnymResponse bean, Request request, @Nullable Response response) {
                    // A null records list is posted as an empty list and nothing is saved.
                    List<Onym> onyms = bean.getRecords();
                    if (onyms == null) {
                        postOnymEvent(null);
                        return;
                    }
                    // stdid and stdcaption come from the response bean rather than the records, so
                    // each record is given them, with stdNo, before posting and storing.
                    for (Onym onym : onyms) {
                        onym.stdno = stdNo;
                        onym.stdid = bean.stdid;
                        onym.stdcaption = bean.stdcaption;
                    }
                    // Posted before saving, so subscribers do not wait for the database insert.
                    postOnymEvent(onyms);
                    saveOnyms(onyms);
                }

                @Override
                public void handleError(boolean fromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                    super.handleError(fromCache, call, response, e);
                    postOnymEvent(null);
                }

                @Override
                public void showError(boolean isFromCache, @NonNull OnymResponse t, Request request, @Nullable Response response) {
                    super.showError(isFromCache, t, request, response);
                    postOnymEvent(null);
                }

                @Override
                public void logParseError(boolean isFromCache, Request request, Response response) {
                    super.logParseError(isFromCache, request, response);
                    postOnymEvent(null);
                }
            });
        }
    }

    private void saveOnyms(final List<Onym> onyms) {
        // Skips null or empty lists; the insert is handed to ThreadManager.execute2.
        if (onyms == null || onyms.size() <= 0) return;
        ThreadManager.execute2(new Runnable() {
            @Override
            public void run() {
                onymDao.insertOnyms(onyms);
            }
        });
    }

    /**
     * The query runs through ThreadManager.execute2, and the event is posted from that runnable.
     */
    private void loadLocalOnym(final int stdNo) {
        ThreadManager.execute2(new Runnable() {
            @Override
            public void run() {
                List<Onym> onyms = onymDao.getOnyms(stdNo);
                postOnymEvent(onyms);
            }
        });
    }


    /**
     * Replaces null with a new empty list, so OnymEvent never carries null.
     */
    private void postOnymEvent(List<Onym> onyms) {
        if (onyms != null) {
            EventBus.getDefault().post(new OnymEvent(onyms));
        } else {
            EventBus.getDefault().post(new OnymEvent(new ArrayList<Onym>()));
        }
    }
}
