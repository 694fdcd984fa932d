/*
 * Uploads every postil that the local database lists as unsynced, with one request per postil.
 * onHandleIntent loads them through PostilDao and posts each one as a PostilAppendRequest. The
 * callback marks the in-memory Postil as synced, with the server's number and a fresh time. The
 * database is written only from handleError, and only when that mark is present. On Android O and
 * later, onCreate enters the foreground with notification id 1.
 */
package cn.elvavel.www.smartstandard.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Postil;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.PostilAppendRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.NumberResponse;
import cn.elvavel.www.smartstandard.db.PostilDao;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class LocalPostilUploadService extends IntentService {

    /**
     * Created per intent and shared by all callbacks from that run, which use it to persist synced
     * postils.
     */
    private PostilDao postilDao;

    public LocalPostilUploadService() {
        super("LocalPostilUploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceUtils.createNotificationChannel("common", "LocalPostilUploadService");
            Notification notification = new NotificationCompat.Builder(this, "common")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("上传本地批注")
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .build();
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        postilDao = new PostilDao();
        List<Postil> postilList = postilDao.findUnsynced();
        if (postilList.size() == 0) {
            return;
        }
        for (Postil postil : postilList) {
            HttpHelper.postAsync(new PostilAppendRequest(postil), this, new JsonCallBack<NumberResponse>(NumberResponse.class) {
                @Override
                public void handleBean(boolean isFromCache, NumberResponse bean, Request request, @Nullable Response response) {
                    // A positive no from the server counts as success; it becomes the postil's no,
                    // and sync is set to 1 so the later database update can see it.
                    if (bean.no > 0) {
                        // 成功上传
                        postil.sync = 1;
                        postil.setTimeLong(System.currentTimeMillis());
                        postil.no = bean.no;
                    }
                }

                @Override
                public void handleError(boolean isFromCache, @Nullable NumberResponse response, Call call, @Nullable Response r, @Nullable Exception e) {
                    super.handleError(isFromCache, response, call, r, e);
                    // 已上传的批注更新到本地数据库
                    if (postil.sync == 1) {
                        postilDao.updateSync(postil);
                    }
                }
            });
        }
    }

}
