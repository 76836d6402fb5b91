package com.renviza.kddocs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.renviza.util.CrashHandler;
import com.renviza.util.KdApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/** KdApplication at start: the crash handler and the update check; J26 a crash report. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends StandInTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theStartInstallsTheCrashHandlerAndDownloadsTheNewerVersion() throws Exception {
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // The check runs once per process; this JVM may have started the app before.
        Field once = KdApplication.class.getDeclaredField("initialized");
        once.setAccessible(true);
        // Resetting the static flag lets the explicit onCreate below run the check again. Clearing
        // the recorded service starts makes the next one seen come from that call.
        once.set(null, false);
        shadowOf(app).clearStartedServices();
        app.onCreate();

        // The service start happens asynchronously, so the test waits until one is recorded.
        Ui.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(app.getString(R.string.app_name), update.getStringExtra("APP_NAME"));
        assertArrayEquals(server.storedFile("apk/kddocs-2.apk"), Files.readAllBytes(Ui.runUpdate(update).toPath()));
    }

    @Test
    public void aCrashIsReportedToTheServerAndClosesTheScreens() throws Exception {
        Activity open = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // An exception thrown on a fresh thread goes to the default handler, as a real crash
        // would.
        new Thread(() -> {
            throw new IllegalStateException("boom");
        }).start();

        Ui.waitFor(() -> !server.crashLogs().isEmpty());
        Map<String, Object> report = server.crashLogs().get(0);
        assertEquals("boom", report.get("logDes"));
        assertEquals(app.getString(R.string.app_name), report.get("softName"));
        assertEquals(1, report.get("softVersion"));
        Ui.waitFor(() -> ShadowToast.showedToast("程序出错啦:boom"));
        Ui.waitFor(open::isFinishing); // three seconds after the report
    }
}
