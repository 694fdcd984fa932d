/*
 * Wraps fastjson parsing so that a malformed or mismatched server response gives a null result
 * instead of a RuntimeException, after logging the reason, the raw string and the target class and
 * showing a server-maintenance toast.
 */
package cn.elvavel.www.smartstandard.utils;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;

/**
 * 此工具类目的是为了处理服务器返回JSON字符串为对象的方法，便于捕捉RuntimeException
 */

public class JsonUtils {
    public static <T> T fromJson(String jsonString, Class<T> cls) {

        try {
            return JSON.parseObject(jsonString, cls);
        } catch (RuntimeException e) {
            LogUtils.e("reason"+e.toString());
            LogUtils.e("ErrorJsonString"+jsonString);
            LogUtils.e("ErrorClass"+cls.toString());
            // The toast is posted to the UI thread because the parse may be running on a worker
            // thread.
            UIUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast("服务器维护中");
                }
            });
            // Callers must check for null, which is also what they get for any input fastjson
            // rejects.
            return null;
        }
    }
}
