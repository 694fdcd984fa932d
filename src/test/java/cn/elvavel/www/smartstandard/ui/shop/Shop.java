package cn.elvavel.www.smartstandard.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the buying tests share: start the app, sign in through the Me tab, follow started screens. */
class Shop {

    /** Starts the app as a guest, then signs in through the Me tab's sign-in button and LoginActivity. */
    static MainActivity startSignedIn(String company, String user, String pwd) throws Exception {
        MainActivity main = AppStart.launch();
        ServerRule.idleUntil(() -> BaseApp.getToken() != null);
        main.getBottomMenuBar().getChildTabViewAt(3).performClick();
        ServerRule.idleUntil(() -> main.findViewById(R.id.img_qiandao) != null);
        main.findViewById(R.id.img_qiandao).performClick();
        LoginActivity login = (LoginActivity) open(LoginActivity.class);
        ((TextView) login.findViewById(R.id.etCompanyAccount)).setText(company);
        ((TextView) login.findViewById(R.id.etUserAccount)).setText(user);
        ((TextView) login.findViewById(R.id.etPassword)).setText(pwd);
        login.findViewById(R.id.btnLogin).performClick();
        ServerRule.idleUntil(login::isFinishing);
        // a change of user kind group (guest/personal to company) starts the main screen afresh
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (restart != null) {
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            MainActivity fresh = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
            fresh.getBottomMenuBar().getChildTabViewAt(3).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return fresh;
        }
        // back on the main screen: the Me tab shows the signed-in account again
        main.getBottomMenuBar().getChildTabViewAt(0).performClick();
        main.getBottomMenuBar().getChildTabViewAt(3).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** The next activity the app started, which must be of the given class, built and shown. */
    static Activity open(Class<? extends Activity> cls) {
        Intent next = started();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static Intent started() {
        Intent[] next = new Intent[1];
        ServerRule.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Sends one command to the server as the signed-in user (set-up done through the server's own commands). */
    static JSONObject cmd(String cmd, Object... kv) throws Exception {
        JSONObject req = new JSONObject().put("cmd", cmd).put("token", BaseApp.getToken());
        for (int i = 0; i < kv.length; i += 2) req.put((String) kv[i], kv[i + 1]);
        JSONObject answer = new JSONObject(HttpUtils.postJson(req));
        assertEquals(answer.toString(), 0, answer.getInt("err"));
        return answer;
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }
}
