/*
 * The private constructor takes the preferences so the values passed to super can be read inline,
 * since super must be the first statement.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.elvavel.www.smartstandard.BaseApp;

/**
 * 用 longinvalue 中保存的账号重新登录；没有保存密码时以游客身份（设备 imei）登录。
 */
public class ReloginRequest extends LoginRequest {

    public ReloginRequest() {
        this(BaseApp.getInstance().getSharedPreferences("longinvalue", 0));
    }

    private ReloginRequest(SharedPreferences pref) {
        // An empty txt2 sends csmid and uid as empty strings; otherwise txt and txt1 are used.
        super(TextUtils.isEmpty(pref.getString("txt2", null)) ? "" : pref.getString("txt", null),
                TextUtils.isEmpty(pref.getString("txt2", null)) ? "" : pref.getString("txt1", null),
                pref.getString("txt2", null));
    }
}
