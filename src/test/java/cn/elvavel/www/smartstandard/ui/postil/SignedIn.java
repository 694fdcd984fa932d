/*
 * Test helper for the postil tests. launch starts the app, waits for the guest token and then
 * signs in through the login screen that the replies tab opens for a guest. next pops started
 * intents until one appears, checks its class and builds that activity. texts renders every text
 * under an activity's window.
 */
package cn.elvavel.www.smartstandard.ui.postil;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts the app and signs in through the replies tab's login, as a guest would. */
final class SignedIn {

    /**
     * The returned MainActivity is the one launched first. The login activity only finishes, so
     * callers keep using the original main screen. Every account here signs in with the same
     * password.
     */
    static MainActivity launch(String company, String user) throws Exception {
        MainActivity main = AppStart.launch();
        ServerRule.idleUntil(() -> BaseApp.getToken() != null);
        main.getBottomMenuBar().getChildTabViewAt(1).performClick();
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etCompanyAccount)).setText(company);
        ((EditText) login.findViewById(R.id.etUserAccount)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText("abc123");
        login.findViewById(R.id.btnLogin).performClick();
        ServerRule.idleUntil(login::isFinishing);
        return main;
    }

    /** Builds the activity the app started last, checking its class. */
    static <T extends Activity> T next(Class<T> cls) {
        Intent[] started = new Intent[1];
        // Each poll pops an intent off the application's started queue, so the first intent to
        // appear is the one checked. An intent for another class fails the assertion instead of
        // being skipped.
        ServerRule.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        // setup() takes the activity through create, start and resume so its views and listeners
        // exist before the test clicks them.
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    static String texts(Activity activity) {
        // Callers test the result with contains, which matches any substring of this rendering of
        // all the window's texts.
        return AppStart.texts(activity.getWindow().getDecorView()).toString();
    }
}
