package cn.elvavel.www.smartstandard.me;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TabWidget;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.fragment.NewMeFrag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the Me tab jobs: starts the app from the launcher intent (keeping the controller, so the
 * main screen can be paused and resumed around the screens it opens), opens the Me tab and signs in through
 * the app's own LoginActivity from the Me tab's sign-in button.
 */
public class Me {

    public final ActivityController<? extends Activity> controller;
    public final MainActivity main;

    private Me(ActivityController<? extends Activity> controller) {
        this.controller = controller;
        this.main = (MainActivity) controller.get();
    }

    public static Me start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(found.activityInfo.packageName, found.activityInfo.name);
        Class<? extends Activity> cls = Class.forName(found.activityInfo.name).asSubclass(Activity.class);
        Me me = new Me(Robolectric.buildActivity(cls, launcher).setup());
        ServerRule.idleUntil(() -> BaseApp.getToken() != null);
        return me;
    }

    public NewMeFrag meTab() {
        TabWidget bar = main.getBottomMenuBar();
        bar.getChildTabViewAt(3).performClick();
        ServerRule.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("me") != null
                && main.getSupportFragmentManager().findFragmentByTag("me").getView() != null);
        return (NewMeFrag) main.getSupportFragmentManager().findFragmentByTag("me");
    }

    public View find(int id) {
        return meTab().getView().findViewById(id);
    }

    /** Taps the Me tab's sign-in button (a guest's), signs in on LoginActivity and comes back to the main screen. */
    public void signIn(String user, String password, String company, boolean savePassword) {
        find(R.id.img_qiandao).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        controller.pause();
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, login).setup();
        LoginActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.etUserAccount)).setText(user);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.etCompanyAccount)).setText(company);
        ((android.widget.CheckBox) activity.findViewById(R.id.tgSavePassword)).setChecked(savePassword);
        controller.stop();
        activity.findViewById(R.id.btnLogin).performClick();
        ServerRule.idleUntil(activity::isFinishing);
        screen.pause().stop().destroy();
        controller.restart().start().resume();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started activity of the given class, skipping others started meanwhile. */
    public static Intent nextStarted(Class<?> cls) {
        Intent i;
        while ((i = nextStarted()) != null) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }
}
