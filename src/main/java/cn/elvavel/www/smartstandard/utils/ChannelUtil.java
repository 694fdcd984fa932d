/*
 * Resolves the distribution channel name in three tiers. It checks a static in-memory cache first,
 * then a value saved in the default shared preferences, then scans the installed APK for an entry
 * under META-INF whose name starts with bztchannel. A value found in the APK is saved with the
 * current version code, and a saved value is used only while that code still matches, so an update
 * makes it reread the APK. Empty results are never cached, so with no channel each call repeats
 * the preference read and the APK scan.
 */
package cn.elvavel.www.smartstandard.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    private static String cachedChannel = null;
    private static final String CHANNEL_KEY = "bztchannel";
    private static final String VERSION_KEY = "bztchannel_version";

    public static String getChannel(Context context) {
        return getChannelOrDefault(context, "");
    }

    /**
     * defaultCid is returned only when neither the preferences nor the APK yield a non-empty
     * channel.
     */
    public static String getChannelOrDefault(Context context, String defaultCid) {
        if (!TextUtils.isEmpty(cachedChannel))
            return cachedChannel;
        String channel = readSavedChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            cachedChannel = channel;
            return cachedChannel;
        }
        channel = readChannelFromApk(context, CHANNEL_KEY);
        if (!TextUtils.isEmpty(channel)) {
            saveChannel(context, channel);
            cachedChannel = channel;
            return cachedChannel;
        }
        return defaultCid;
    }

    private static String readChannelFromApk(Context ctx, String keyPrefix) {
        String apkPath = ctx.getApplicationInfo().sourceDir;
        String keyPath = "META-INF/" + keyPrefix;
        String channelPath = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(apkPath);

            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();

                // The first match in archive order wins; "META-INF/bztchannel_xyz" splits into the
                // prefix and "xyz", and the text after the first underscore, "xyz", is returned.
                if (entryName.startsWith(keyPath)) {
                    channelPath = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String channel = "";
        String[] channelNames = channelPath.split("_");
        if (channelNames.length >= 2) {
            channel = channelPath.substring(channelNames[0].length() + 1);
        }
        return channel;
    }

    private static void saveChannel(Context context, String channel) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CHANNEL_KEY, channel);
        // Storing the version code ties the saved channel to this build; apply writes to disk
        // asynchronously.
        editor.putInt(VERSION_KEY, getVersionCode(context));
        editor.apply();
    }

    private static String readSavedChannel(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String channel = "";
        int versionCode = getVersionCode(context);
        // An unknown current version, a missing saved version, or a version mismatch each read as
        // no saved channel.
        if (versionCode == -1) {
            return channel;
        }
        int lastSavedVersion = sp.getInt(VERSION_KEY, -1);
        if (lastSavedVersion == -1) {
            return channel;
        }
        if (lastSavedVersion != versionCode)
            return channel;
        channel = sp.getString(CHANNEL_KEY, "");
        return channel;
    }

    private static int getVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // -1 marks a failed lookup, which readSavedChannel treats as no saved channel.
        return -1;
    }
}
