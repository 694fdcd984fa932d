/*
 * Tests the points features after signing in through Shop. The first test opens My Points from the
 * Me tab and checks the balance of 500 and the rules page. It then checks that the back-home
 * button returns RESULT_OK and that handing this result to MainActivity selects tab 0. The second
 * test taps the daily sign-in and checks the +5 shown, the new total of 505 on screen and on the
 * server, and the disabled sign-in button.
 */
package cn.elvavel.www.smartstandard.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.MyPointsActivity;
import cn.elvavel.www.smartstandard.ui.activity.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class PointsTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void myPointsShowTheRulesAndBackToHomeShowsTheFirstTab() throws Exception {
        MainActivity main = Shop.startSignedIn("", "13800138000", "abc123");
        main.findViewById(R.id.rtvintegral).performClick();
        // The request is peeked so that Shop.open can still take it. It is kept so the points
        // screen's result can later be delivered against it.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        MyPointsActivity points = (MyPointsActivity) Shop.open(MyPointsActivity.class);
        ServerRule.idleUntil(() -> "500".equals(((TextView) points.findViewById(R.id.points_num)).getText().toString()));
        points.findViewById(R.id.points_rule).performClick();
        Shop.open(WebViewActivity.class);
        points.findViewById(R.id.shop_back_home).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(points).getResultCode());
        // Delivers the points screen's result code to MainActivity by hand, which is what makes it
        // switch tabs.
        shadowOf(main).receiveResult(request, shadowOf(points).getResultCode(), null);
        assertEquals(0, ((TabHost) main.findViewById(R.id.tabHost)).getCurrentTab());
    }

    @Test
    public void theDailySignInAddsPointsOnceADay() throws Exception {
        MainActivity main = Shop.startSignedIn("", "13800138000", "abc123");
        int user = rule.server.store().userNo("", "13800138000");
        TextView integral = (TextView) main.findViewById(R.id.tvintegral);
        ServerRule.idleUntil(() -> "500".equals(integral.getText().toString()));
        main.findViewById(R.id.img_qiandao).performClick();
        ServerRule.idleUntil(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("+5", ((TextView) main.findViewById(R.id.tvanim)).getText().toString());
        // The sign-in adds 5 to the starting 500, so both the screen and the server store should
        // read 505.
        ServerRule.idleUntil(() -> "505".equals(integral.getText().toString()));
        assertEquals(505, rule.server.store().points(user));
        assertFalse(main.findViewById(R.id.img_qiandao).isEnabled());
        // Advances the main looper's clock by two seconds so that work posted with a delay after
        // the sign-in runs before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }
}
