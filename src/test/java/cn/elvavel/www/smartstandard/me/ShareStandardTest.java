/*
 * Checks that, for a signed-in personal user, the share button on a standard's detail page starts
 * a chooser. The chooser wraps an ACTION_SEND intent whose text carries a share link with standard
 * number 10004 and sharer number 1001. The detail activity is built directly with no set to 10004
 * and polled until the server's identifier for it is shown.
 */
package cn.elvavel.www.smartstandard.me;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.NewBookDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Share a standard from its detail page, through the ShareSDK stand-in (Android's share chooser). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class ShareStandardTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void theDetailPagesShareButtonOffersTheShareLinkWithTheSharersNumber() throws Exception {
        Me me = Me.start();
        me.meTab();
        me.signIn("13800138000", "abc123", "", true);
        NewBookDetailActivity detail = Robolectric.buildActivity(NewBookDetailActivity.class,
                new Intent().putExtra("no", 10004)).setup().get();
        String stdid = rule.server.store().rows("standards", "no", 10004).get(0).getString("stdid");
        // The share must wait until the detail answer has arrived and the identifier text is
        // filled.
        ServerRule.idleUntil(() -> ((android.widget.TextView) detail.findViewById(R.id.std_id)).getText().toString().contains(stdid));

        MeScreensTest.tap(detail.findViewById(R.id.book_btn_share));
        // Takes the next started intent whatever its class; here that is the chooser.
        Intent chooser = Me.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the failure message, so a mismatch prints it whole. Only the part up to
        // source= is fixed.
        assertTrue(text, text.contains("http://share.example/appshare.html?stdno=10004&oprno=1001&source="));
    }
}
