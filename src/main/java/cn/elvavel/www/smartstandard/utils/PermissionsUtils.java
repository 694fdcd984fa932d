/*
 * Asks for write access to external storage when it has not been granted yet, using
 * REQUEST_CODE_WRITE_STORAGE so that the answer can be matched in the activity's permission result
 * callback. requestWriteStoragePermission is an instance method, so callers need a
 * PermissionsUtils object first.
 */
package cn.elvavel.www.smartstandard.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.elvavel.www.smartstandard.BaseApp;

/**
 * Permission工具类
 */

public class PermissionsUtils {
    public static final int REQUEST_CODE_WRITE_STORAGE = 1;


    public void requestWriteStoragePermission(){
        // Below API 23 this permission is granted at install time, so nothing is requested.
        if(Build.VERSION.SDK_INT>=23){
            if (ContextCompat.checkSelfPermission(BaseApp.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(((Activity) BaseApp.getContext()),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_WRITE_STORAGE);
            }
        }
    }
}
