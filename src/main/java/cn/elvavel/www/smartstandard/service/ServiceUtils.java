/*
 * Static helpers that find, start, stop and toggle services through the application instance from
 * BaseApp, plus the notification channel the upload services need before calling startForeground.
 * Running state is checked by comparing class names against ActivityManager.getRunningServices.
 * Services are started with ContextCompat.startForegroundService, which pairs with the
 * startForeground call each upload service makes in onCreate on O and later.
 */
package cn.elvavel.www.smartstandard.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;

import cn.elvavel.www.smartstandard.BaseApp;

public class ServiceUtils {

    /**
     * 判断Service是否在运行
     */
    public static boolean isServiceRunning(Class<?> clazz) {
        ActivityManager myManager = (ActivityManager) BaseApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // At most 1000 running services are examined; on Android O and later this list holds only
        // the app's own services, which is all the class-name match needs.
        for (ActivityManager.RunningServiceInfo info : myManager.getRunningServices(1000)) {
            if (info.service.getClassName().equals(clazz.getName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * 切换Service运行状态
     *
     * @return 如果thisService的状态变成了运行，则返回true；否则返回false；
     */
    public static boolean toggleService(Class<?> clazz) {
        Intent thisService = new Intent(BaseApp.getInstance(), clazz);
        ActivityManager myManager = (ActivityManager) BaseApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // This is the same scan as isServiceRunning: a match stops the service and reports false,
        // otherwise the service is started and true is returned.
        for (ActivityManager.RunningServiceInfo info : myManager.getRunningServices(1000)) {
            if (info.service.getClassName().equals(clazz.getName())) {
                BaseApp.getInstance().stopService(thisService);
                return false;
            }
        }
        // ContextCompat uses startForegroundService on O and later and plain startService before,
        // so the started service must call startForeground on O and later.
        ContextCompat.startForegroundService(BaseApp.getInstance(), thisService);
        return true;
    }

    /**
     * 如果Service正在运行，就停掉
     *
     * @return 如果service原先在运行，返回true；否则返回false；
     */
    public static boolean stopServiceIfRunning(Class<?> clazz) {
        Intent thisService = new Intent(BaseApp.getInstance(), clazz);
        ActivityManager myManager = (ActivityManager) BaseApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : myManager.getRunningServices(1000)) {
            if (info.service.getClassName().equals(clazz.getName())) {
                BaseApp.getInstance().stopService(thisService);
                return true;
            }
        }
        return false;
    }

    public static void startLocalPostilUploadService() {
        Intent localPostilUploadService = new Intent(BaseApp.getInstance(), LocalPostilUploadService.class);
        ContextCompat.startForegroundService(BaseApp.getInstance(), localPostilUploadService);
    }

    public static void startCrashLogUploadService() {
        Intent crashLogUploadService = new Intent(BaseApp.getInstance(), CrashLogUploadService.class);
        ContextCompat.startForegroundService(BaseApp.getInstance(), crashLogUploadService);
    }

    /**
     * 创建一个 channel 用来显示我们接下来创建的通知
     * @param channelId channel id
     * @param channelName channel name
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createNotificationChannel(String channelId, String channelName) {
        // IMPORTANCE_NONE keeps the channel from showing or sounding; both upload services pass
        // the id "common", and creating a channel whose id already exists only updates its name,
        // so the last caller's name is shown.
        NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) BaseApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(chan);
        }
    }
}
