/*
 * Robolectric tests of MainActivity start-up and its bottom tab bar. On launch they check a guest
 * session and the server-fed industry grid and ads. Then they click each of the four tabs: tab 3
 * shows the "me" fragment, tabs 1 and 2 send a guest to LoginActivity, and tab 0 returns home.
 * Each check on loaded data is handed to ServerRule.idleUntil.
 */
package cn.elvavel.www.smartstandard.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.fragment.NewMeFrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class MainActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void startSignsInAsAGuestAndShowsTheServersAdsAndIndustries() throws Exception {
        MainActivity main = AppStart.launch();
        GridLayout industries = (GridLayout) main.findViewById(R.id.industry_grid);
        // Both the token and the tiles must be present before counting.
        ServerRule.idleUntil(() -> BaseApp.getToken() != null && industries.getChildCount() > 0);
        // A guest session is expected to report user kind 0.
        assertEquals(0, BaseApp.getUserKind());
        // Nine industry tiles are expected, with child 1 a TextView.
        assertEquals(9, industries.getChildCount());
        assertEquals("锅炉", ((TextView) industries.getChildAt(1)).getText().toString());
        ViewGroup ads = (ViewGroup) main.findViewById(R.id.viewpager_container);
        ServerRule.idleUntil(() -> AppStart.imagesLoaded(ads) && ads.getChildCount() > 0);
        // The ads container must hold children with images loaded before its texts are checked.
        assertTrue(AppStart.texts(main.getWindow().getDecorView()).contains("电梯"));
    }

    private static Intent nextStarted() {
        // Each call takes the oldest unread started intent off the shadow's queue, or returns
        // null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachTabOpensAndAGuestIsSentToSignInFromRepliesAndCart() throws Exception {
        MainActivity main = AppStart.launch();
        ServerRule.idleUntil(() -> BaseApp.getToken() != null);
        android.widget.TabWidget bar = main.getBottomMenuBar();
        assertEquals(4, bar.getTabCount());

        bar.getChildTabViewAt(3).performClick();
        // The fragment is looked up by its "me" tag once the click has been processed.
        ServerRule.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("me") != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("me") instanceof NewMeFrag);

        bar.getChildTabViewAt(1).performClick();
        // Each evaluation consumes one queued intent, so any non-login intents started before the
        // login one are dropped on the way.
        ServerRule.idleUntil(this::nextStartedIsLogin);
        bar.getChildTabViewAt(2).performClick();
        ServerRule.idleUntil(this::nextStartedIsLogin);
        bar.getChildTabViewAt(0).performClick();
        // Tab 0 needs no sign-in and just becomes the current tab.
        assertEquals(0, ((android.widget.TabHost) main.findViewById(R.id.tabHost)).getCurrentTab());
    }

    private boolean nextStartedIsLogin() {
        // Returns false on an empty queue, so the wait keeps going until a login intent is queued.
        Intent started = nextStarted();
        return started != null && LoginActivity.class.getName().equals(started.getComponent().getClassName());
    }
}
