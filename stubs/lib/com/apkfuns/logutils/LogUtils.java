/*
 * Stand-in for the LogUtils logging library (com.apkfuns.logutils), under the short names the app calls:
 * it hands on to android.util.Log.
 */
package com.apkfuns.logutils;

import android.util.Log;

import java.util.Arrays;

public class LogUtils {

    private static final String TAG = "LogUtils";

    private static String text(Object o) {
        return o instanceof Object[] ? Arrays.toString((Object[]) o) : String.valueOf(o);
    }

    /** verbose */
    public static void b(Object o) {
        Log.v(TAG, text(o));
    }

    /** debug */
    public static void c(Object o) {
        Log.d(TAG, text(o));
    }

    /** info */
    public static void d(Object o) {
        Log.i(TAG, text(o));
    }

    /** error */
    public static void e(Object o) {
        Log.e(TAG, text(o));
    }
}
