/*
 * Application subclass holding one static String-to-Long map, null until assigned.
 */
package cn.elvavel.www.smartstandard.utils;

import android.app.Application;

import java.util.Map;

public class App extends Application {
    public static Map<String, Long> fileSizes;
}
