/*
 * Robolectric starts the application named in the manifest, and this test checks its start-up
 * work. The singleton must be set, a uuid must be saved in preferences and returned by getImei,
 * and the crash-log upload service must have been started.
 */
package cn.elvavel.www.smartstandard;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.elvavel.www.smartstandard.service.CrashLogUploadService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseAppTest {

    @Test
    public void applicationStartsFromTheManifestAndDoesItsStartUpWork() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, BaseApp.getInstance());

        String uuid = new MianPreferences(app).getUuid().get("uuid");
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, BaseApp.getImei());

        // getNextStartedService takes the earliest queued start, so this passes only if the upload
        // service was the first service started.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(CrashLogUploadService.class.getName(), started.getComponent().getClassName());
    }
}
