/*
 * Uploads crash logs stored as files in a "crash" directory and deletes them once the server
 * accepts the batch. onHandleIntent picks the directory and reads every file whose name starts
 * with "crash_". It turns each file into a CrashLog using fields parsed from its name and sends
 * all of them in one synchronous request. Only files that were read into the uploaded list are
 * deleted, and only when the response parses with err equal to 0. On Android O and later, onCreate
 * puts the service in the foreground before any work runs.
 */
package cn.elvavel.www.smartstandard.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.CrashLog;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.CrashLogRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.NumberResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.utils.IOUtils;
import cn.elvavel.www.smartstandard.utils.JsonUtils;

import com.apkfuns.logutils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class CrashLogUploadService extends IntentService {


    public CrashLogUploadService() {
        super("CrashLogUploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // When started through startForegroundService on O and later, the service must call
        // startForeground soon or the system stops it; notification id 2 keeps it apart from the
        // postil upload service's id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceUtils.createNotificationChannel("common", "CrashLogUploadService");
            Notification notification = new NotificationCompat.Builder(this, "common")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("上传本地崩溃日志")
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .build();
            startForeground(2, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Below M, missing external storage leaves nothing to read, so the work ends; on M and
        // later the internal files directory is used whatever the storage state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }

        File directory;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            directory = new File(Environment.getExternalStorageDirectory(), "crash");
        } else {
            directory = new File(getFilesDir(), "crash");
        }

        if (!directory.exists() || !directory.isDirectory()) {
            return;
        }

        String[] files = directory.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith("crash_");
            }
        });

        if (files == null || files.length == 0) {
            return;
        }

        List<CrashLog> logList = new ArrayList<>();
        List<String> uploaded = new ArrayList<>();
        for (String file : files) {
            StringBuilder stringBuilder = new StringBuilder();
            // The name minus ".log" is split on underscores; for "crash_a_b_3_c.log" the parts are
            // crash, a, b, 3, c, giving id "b", idType 3 and postilUUid "c".
            String time = file.substring(0, file.lastIndexOf(".log"));
            String[] split = time.split("_");

            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(new File(directory, file)));
                String str;
                // readLine drops line breaks, so the stored content is the file's lines joined
                // with no separator.
                while ((str = reader.readLine()) != null) {
                    stringBuilder.append(str);
                }

                String id = split[2];
                int idType = Integer.parseInt(split[3]);
                String postilUUid = split[4];

                CrashLog crashLog = new CrashLog(id, idType, postilUUid, stringBuilder.toString());
                logList.add(crashLog);
                // A file is recorded only after its CrashLog is built, so a file that fails to
                // read stays on disk for a later run.
                uploaded.add(file);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(reader);
            }
        }

        // All collected logs go in one blocking request, which runs on the IntentService worker
        // thread; a null response ends the run and keeps every file.
        okhttp3.Response response = HttpHelper.postSync(new CrashLogRequest(logList), "crashLogUpload");
        if(response == null) return;

        String json = null;
        try {
            json = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The body is closed in finally so the connection is released even when reading it
            // throws, in which case json stays null.
            response.body().close();
        }
        NumberResponse numberResponse = JsonUtils.fromJson(json,NumberResponse.class);
        // Deletion happens only on err 0; any other reply leaves the files for the next start of
        // the service.
        if (numberResponse != null && numberResponse.err == 0) {
            for (String name : uploaded) {
                File file = new File(directory, name);
                boolean delete = file.delete();
                LogUtils.c(file.getAbsolutePath() + "--" + delete);
            }
        }
    }

}
