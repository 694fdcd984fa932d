/*
 * Drives the app's two background upload services under Robolectric against the fake server from
 * ServerRule. One test checks that postils stored with sync 0 before sign-in reach the server, get
 * marked synced and take the server's numbers. The other checks that a crash log from the default
 * uncaught exception handler is kept after a failed upload and deleted only after the server
 * stores it. Robolectric only records the services the app starts, so runStarted takes the
 * recorded intent and runs the service itself, and ServerRule.idleUntil waits for the expected
 * state.
 */
package cn.elvavel.www.smartstandard.me;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import cn.elvavel.www.smartstandard.bean.Postil;
import cn.elvavel.www.smartstandard.db.PostilDao;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.service.CrashLogUploadService;
import cn.elvavel.www.smartstandard.service.LocalPostilUploadService;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background services: postils written offline are sent after sign-in; crash logs are sent at start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class BackgroundServicesTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** The next service the app started of the given class (Robolectric records them), run as Android would. */
    private static void runStarted(Class<? extends Service> cls) {
        // Drops recorded starts of other services until one names cls. An empty queue fails the
        // test, so the app must have started cls before this call.
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started == null) throw new AssertionError("not started: " + cls.getSimpleName());
        } while (!cls.getName().equals(started.getComponent().getClassName()));
        // create() then startCommand(0, 1) runs the service with no flags and start id 1. Without
        // this step the recorded start would never execute.
        Robolectric.buildService(cls, started).create().startCommand(0, 1);
    }

    @Test
    public void postilsWrittenOfflineAreSentAfterSignInAndMarkedSynced() throws Exception {
        // Me.start waits for a token, so the app is up before the local database is written.
        Me me = Me.start();
        // The Me tab must be open first because signIn taps its sign-in button.
        me.meTab();
        // two postils the server has not numbered yet: both are kept
        for (String content : new String[]{"离线时写的批注", "离线时写的第二条批注"}) {
            // Postils for standard 10004 with sync 0 act as notes written while offline.
            // insertPostil must succeed for each one, or the test stops here.
            Postil postil = new Postil(10004, 0, "范围");
            postil.content = content;
            postil.sync = 0;
            assertTrue(new PostilDao().insertPostil(postil));
        }

        // runStarted below fails unless this sign-in started LocalPostilUploadService.
        me.signIn("13800138000", "abc123", "", true);
        runStarted(LocalPostilUploadService.class);
        // Done once findUnsynced is empty, meaning both local rows were marked synced.
        ServerRule.idleUntil(() -> new PostilDao().findUnsynced().isEmpty());
        List<JSONObject> sent = rule.server.store().rows("postils", "userno", 1001, "content", "离线时写的批注");
        // Exactly one server row for user 1001 with this content means the postil was not uploaded
        // twice.
        assertEquals(1, sent.size());
        assertEquals(10004, sent.get(0).getIntValue("stdno"));
        assertEquals(2, rule.server.store().postilContents(1001).size());
        // The first local row for standard 10004 now carries the number the server gave it.
        assertEquals(sent.get(0).getIntValue("no"), new PostilDao().findByStdno(10004).get(0).no);
    }

    @Test
    public void crashLogsAreSentAtStartAndDeletedOnlyWhenTheServerTookThem() throws Exception {
        Me.start();
        // Calling the default handler directly simulates a crash without killing the test thread.
        // The handler the app installed at start writes one file named crash_… under files/crash.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("clause load failed"));
        File crashDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash");
        assertEquals(1, crashDir.list().length);
        assertTrue(crashDir.list()[0].startsWith("crash_"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // the server can't be reached: the log stays for the next start
        String api = HttpHelper.apiUrl;
        // Port 1 on localhost refuses connections, so this upload fails. apiUrl is static, so the
        // old value is saved and put back for the later run.
        HttpHelper.apiUrl = "http://127.0.0.1:1/api/";
        // Built directly rather than through runStarted, so the start the app recorded at launch
        // stays queued for later.
        Robolectric.buildService(CrashLogUploadService.class).create().startCommand(0, 1);
        // A failed upload changes nothing that could be polled, so the test waits a fixed time
        // instead.
        Thread.sleep(500);
        assertEquals(1, crashDir.list().length);
        HttpHelper.apiUrl = api;

        // Runs the start that launch recorded, this time against the fake server.
        runStarted(CrashLogUploadService.class);
        // The file's deletion is the signal that the server took the log.
        ServerRule.idleUntil(() -> crashDir.list().length == 0);
        List<JSONObject> logs = rule.server.store().rows("errorlogs");
        assertEquals(1, logs.size());
        // The stored body is the request JSON. The first entry of its errors array holds the error
        // text and its kind.
        JSONObject error = JSONObject.parseObject(logs.get(0).getString("body")).getJSONArray("errors").getJSONObject(0);
        assertTrue(error.getString("error").contains("IllegalStateException: clause load failed"));
        assertEquals(0, error.getIntValue("kind"));
    }
}
