/*
 * Opens the private "user" preferences file through the application context on every call; getSp
 * is an alias.
 */
package cn.elvavel.www.smartstandard.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.elvavel.www.smartstandard.BaseApp;

/**
 * 应用的通用配置，全部存在同一个 SharedPreferences 文件中。
 * 文件名与 MianPreferences.setUser 写入的 "user" 文件相同，阅读页水印读取的 "user" 键就在这里。
 */
public class SpfUtils {

    private static final String SP_NAME = "user";

    public static SharedPreferences getPreferences() {
        return BaseApp.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSp() {
        return getPreferences();
    }

    public static void put(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, without returning a
        // result.
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
