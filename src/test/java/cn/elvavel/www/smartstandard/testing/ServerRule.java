package cn.elvavel.www.smartstandard.testing;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.security.Security;
import java.util.concurrent.Callable;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.db.DB_Helper;
import cn.elvavel.www.smartstandard.logic.PostilCarrier;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import stubserver.ReplacementServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server on 127.0.0.1 for one test and points the app at it, as a fresh
 * process would start: no session, a new database helper, Bouncy Castle present as on Android.
 */
public class ServerRule extends ExternalResource {

    public ReplacementServer server;

    @Override
    protected void before() throws Exception {
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        // static state that a new process would not have
        reset(DB_Helper.class, "instance");
        reset(ToastUtils.class, "toast", "singleToast", "lastMessage");
        // screens of earlier tests that were never destroyed stay subscribed to the default bus
        reset(EventBus.class, "defaultInstance");
        // PostilCarrier's dao holds the database helper of the process that made it
        Constructor<PostilCarrier> carrier = PostilCarrier.class.getDeclaredConstructor();
        carrier.setAccessible(true);
        Field postils = PostilCarrier.class.getDeclaredField("instance");
        postils.setAccessible(true);
        postils.set(null, carrier.newInstance());
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        BaseApp.setToken(null);
        BaseApp.setUserKind(0);
        BaseApp.setUserNo(0);
        BaseApp.setUid(null);
        BaseApp.setCompanys(null);
        server = ReplacementServer.start(0);
        HttpHelper.apiUrl = server.baseUrl();
        HttpUtils.baseUrl = server.baseUrl();
        HttpHelper.pictureUrl = server.baseUrl();
        HttpHelper.imageUrl = server.imageBaseUrl();
    }

    private static void reset(Class<?> type, String... fields) throws Exception {
        for (String name : fields) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Override
    protected void after() {
        server.stop();
        // answers still on their way (e.g. a sign-in thread's message) land in this test, not the next
        long end = System.currentTimeMillis() + 300;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in time");
    }
}
