/*
 * Turns a byte count into a short, localized size string, using the platform Formatter with the
 * app context.
 */
package cn.elvavel.www.smartstandard.utils;

import android.text.format.Formatter;

import cn.elvavel.www.smartstandard.BaseApp;

public class SizeFomatUtils {

    /**
     * 将单位为B的大小换算成程序可识别的大小
     */
    public static String formatFileSize(long size) {
        return Formatter.formatFileSize(BaseApp.getContext(), size);
    }
}
