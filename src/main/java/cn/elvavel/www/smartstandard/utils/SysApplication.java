/*
 * Keeps one lazily created instance that holds a list of activities. exitApp finishes every
 * activity in that list and then ends the process with System.exit(0), so no code after the call
 * runs.
 */
package cn.elvavel.www.smartstandard.utils;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class SysApplication extends Application {
    //单例模式
    private static SysApplication instance;
    // 存储Activity
    private List<Activity> activities = new LinkedList<Activity>();

    private SysApplication() {
    }

    public static SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    //退出程序
    public void exitApp() {
        for (Activity activity : activities) {
            activity.finish();
        }

        System.exit(0);

    }

}
