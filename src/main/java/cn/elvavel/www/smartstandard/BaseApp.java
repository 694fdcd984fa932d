/*
 * Holds the session in static fields that last only as long as the process and are not written to
 * storage here, so pages read and write them through the static accessors. Many accessors are
 * aliases: getToken, getAppToken, getUserToken and getSessionKey return one token, and setUserNo,
 * setNo and setCsmId write one user number. getDensity and saveCrashLog dereference instance, so
 * they rely on onCreate having run, which Android does before any activity starts.
 */
package cn.elvavel.www.smartstandard;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import org.json.JSONArray;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import cn.elvavel.www.smartstandard.broadcastreceiver.NetBroadcastReceiver;
import cn.elvavel.www.smartstandard.service.ServiceUtils;
import cn.elvavel.www.smartstandard.utils.TDevice;

/**
 * 应用入口：保存当前登录会话（token、用户类型、编号等），供各页面以静态方法读取。
 * 启动时生成设备 uuid（MianPreferences 的 main/uuid），登记崩溃日志，并启动崩溃日志上传服务。
 */
public class BaseApp extends Application {

    private static BaseApp instance;
    private static Handler mainHandler;
    private static int mainThreadId;

    /**
     * Null until setToken is called, like the other String fields until their setters run.
     */
    private static String token;
    private static String imei;
    /** 0 游客，1 个人用户，2、3 企业用户 */
    private static int kind;
    /**
     * AuthDao stores and filters its rows by this value as user_no, and it becomes the crash log's
     * psnid when uid is empty.
     */
    private static int userNo;
    private static String uid;
    private static String fullName;
    /**
     * Raw JSON array text: setCompanys and setListJson write it, and getCompanyJson and getCsmList
     * return it unchanged.
     */
    private static String companys;
    private static int signInState;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        mainThreadId = Process.myTid();

        MianPreferences preferences = new MianPreferences(this);
        // getUuid returns a map, and the stored id is looked up under the key uuid.
        String uuid = preferences.getUuid().get("uuid");
        // Null or empty means no id is stored yet, so a random UUID is generated and saved back
        // for the next launch to find.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            preferences.setUuid(uuid);
        }
        // imei holds this generated id, not a hardware identifier, and LoginRequest sends it as
        // its imei.
        imei = uuid;

        // The instanceof check keeps a second CrashLogHandler from wrapping an existing one, which
        // would run saveCrashLog twice for each crash.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashLogHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(Thread.getDefaultUncaughtExceptionHandler()));
        }
        ServiceUtils.startCrashLogUploadService();
        // 网络变化通知 BaseFragment 的监听者
        registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** 未捕获的异常先写入崩溃日志，再交给系统原来的处理者（每个进程只装一次） */
    private static class CrashLogHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler system;

        CrashLogHandler(Thread.UncaughtExceptionHandler system) {
            this.system = system;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            // The log is written before delegating, because the platform's default handler usually
            // ends the process.
            saveCrashLog(e);
            if (system != null) {
                system.uncaughtException(thread, e);
            }
        }
    }

    /**
     * Writes files/crash/crash_&lt;ver&gt;_&lt;psnid&gt;_&lt;kind&gt;_&lt;errtime&gt;.log, the names CrashLogUploadService reads.
     */
    static void saveCrashLog(Throwable e) {
        File directory = new File(instance.getFilesDir(), "crash");
        // The result of mkdirs is not checked; if the directory cannot be made, FileWriter throws
        // and the catch below swallows it.
        directory.mkdirs();
        // The time has one-second resolution and FileWriter truncates, so a second crash in the
        // same second with the same user and kind replaces the earlier file.
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        // Example: uid null and userNo 0 give psnid 0, while uid abc gives abc whatever userNo is.
        String psnid = TextUtils.isEmpty(uid) ? String.valueOf(userNo) : uid;
        // For version code 12, uid abc and kind 1, the name is crash_12_abc_1_ followed by the
        // 14-digit time and .log.
        File file = new File(directory, "crash_" + TDevice.getVersionCode() + "_" + psnid + "_" + kind + "_" + time + ".log");
        PrintWriter writer = null;
        // Every failure is swallowed so the crash handler never throws an exception of its own,
        // and the writer is closed in finally whether or not printing succeeded.
        try {
            writer = new PrintWriter(new FileWriter(file));
            e.printStackTrace(writer);
        } catch (Exception ignored) {
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /** 阅读期限已过：结束应用。 */
    public static void onDeadlinePassed() {
        // Ends the process at once, without the normal activity lifecycle callbacks.
        Process.killProcess(Process.myPid());
    }

    public static BaseApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }

    public static float getDensity() {
        return instance.getResources().getDisplayMetrics().density;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String value) {
        token = value;
    }

    public static String getAppToken() {
        return token;
    }

    public static String getUserToken() {
        return token;
    }

    public static String getSessionKey() {
        return token;
    }

    public static String getImei() {
        return imei;
    }

    public static void setImei(String value) {
        imei = value;
    }

    public static int getKind() {
        return kind;
    }

    public static void setKind(int value) {
        kind = value;
    }

    public static int getUserKind() {
        return kind;
    }

    public static void setUserKind(int value) {
        kind = value;
    }

    public static int getUserType() {
        return kind;
    }

    public static int getVipType() {
        return kind;
    }

    public static int getUserNo() {
        return userNo;
    }

    public static void setUserNo(int value) {
        userNo = value;
    }

    public static void setNo(int value) {
        userNo = value;
    }

    /** app_login 的 no，PersonActivity 以此名保存。 */
    public static void setCsmId(int value) {
        userNo = value;
    }

    public static int getLoginUserNo() {
        return userNo;
    }

    public static int getOperatorNo() {
        return userNo;
    }

    public static String getUserUid() {
        return uid;
    }

    public static void setUid(String value) {
        uid = value;
    }

    public static void setUserId(String value) {
        uid = value;
    }

    public static String getUserName() {
        return uid;
    }

    public static String getFullName() {
        return fullName;
    }

    public static void setFullName(String value) {
        fullName = value;
    }

    public static void setCompanys(String value) {
        companys = value;
    }

    public static void setListJson(String value) {
        companys = value;
    }

    public static String getCompanyJson() {
        return companys;
    }

    public static String getCsmList() {
        return companys;
    }

    /** 登录所在企业的名称：登录返回并保存在 companys 中的 csmcaption；没有企业时为 ""。 */
    public static String getCompanyName() {
        try {
            // Only the first element is read, so [{"csmcaption":"A"},{"csmcaption":"B"}] gives A.
            // A null or malformed companys, an empty array or a missing key all throw and end in
            // the catch.
            return new JSONArray(companys).getJSONObject(0).getString("csmcaption");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCaption() {
        return "";
    }

    public static String getNavTitle() {
        return "";
    }

    /** Address2Activity 以此判断是否已登录（为 0 时提示“请先登录”），即用户编号。 */
    public static int getAddressCount() {
        return userNo;
    }

    public static int getSignInState() {
        return signInState;
    }

    public static void setSignInState(int value) {
        signInState = value;
    }

    public static void setSignedIn(int value) {
        signInState = value;
    }

    public static void setSignined(int value) {
        signInState = value;
    }

    public static void setIsSignined(int value) {
        signInState = value;
    }
}
