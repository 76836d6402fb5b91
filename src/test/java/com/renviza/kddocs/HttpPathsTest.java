/*
 * Runs the app's plain HTTP paths against the test server through its own classes: the download
 * centre fetches a template, the update check starts the APK download service, and an uncaught
 * exception ends up as a crash log on the server. Each path runs asynchronously, so every test
 * polls with waitFor until the started activity, the started service or the logged crash appears.
 * The results are checked against what the server stores.
 */
package com.renviza.kddocs;

import static com.renviza.kddocs.Ui.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.renviza.kddocs.service.UserService;
import com.renviza.util.StorageUtil;
import com.renviza.util.UpdateChecker;
import com.renviza.util.service.SoftUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * The plain HTTP paths against the stand-in server, as the app's tasks take them: a template from
 * the download centre, the APK of the update check, and the crash report.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpPathsTest extends StandInTest {

    @Test
    public void downloadCentreFetchesATemplateAndOpensIt() throws Exception {
        BasicFileActivity activity = Robolectric.buildActivity(BasicFileActivity.class).setup().get();
        // Calls openFile directly with the server path, without going through a list row.
        activity.openFile("templates/年报模板.doc");
        // The file is saved under StorageUtil's absolute path for the kddocs_dir name, named by
        // the path's last segment.
        File saved = new File(StorageUtil.getAbsolutePath(activity.getString(R.string.kddocs_dir)), "年报模板.doc");
        Intent[] opened = new Intent[1];
        // The one-slot array keeps the intent that getNextStartedActivity pops, because a lambda
        // cannot assign a local variable.
        waitFor(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("application/msword", opened[0].getType());
        assertArrayEquals(server.storedFile("templates/年报模板.doc"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void updateCheckStartsTheApkDownload() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The check runs asynchronously and ends by starting a download service, which
        // ShadowApplication records rather than runs.
        new UpdateChecker(RuntimeEnvironment.getApplication(), "KdDocs").checkUpdate();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = app.getNextStartedService()) != null);
        // The start-up check and the login screen's check (action_get_apk_downloadUrl) name one APK.
        assertEquals(new UserService(RuntimeEnvironment.getApplication()).getLatestVersionUrl(1), started[0].getStringExtra("URL"));

        // Robolectric does not run a started service by itself, so the test creates it and calls
        // onStartCommand with the recorded intent.
        SoftUpdateService service = Robolectric.buildService(SoftUpdateService.class, started[0]).create().get();
        service.onStartCommand(started[0], 0, 1);
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = app.getNextStartedActivity()) != null);
        // The APK is saved as kddocs-2.apk in the app's external Downloads directory, and the
        // install intent points at that file.
        File apk = new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "kddocs-2.apk");
        assertEquals(apk.getPath(), install[0].getData().getPath());
        assertArrayEquals(server.storedFile("apk/kddocs-2.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void anUncaughtExceptionIsReported() throws Exception {
        // MyApplication installs CrashHandler, which reports and then ends the app (a no-op here).
        Thread crashing = new Thread(() -> {
            // An exception nothing catches, so it reaches the thread's default uncaught-exception
            // handler.
            throw new IllegalStateException("stand-in crash");
        });
        crashing.start();
        // Waits at most 10 seconds for the thread to die.
        crashing.join(10000);
        Map<?, ?>[] logged = new Map<?, ?>[1];
        // The crash report is sent asynchronously, so the server's crash logs are polled for the
        // record whose logDes is the exception's message.
        waitFor(() -> (logged[0] = server.crashLogs().stream()
                .filter(r -> "stand-in crash".equals(r.get("logDes"))).findFirst().orElse(null)) != null);
        Map<?, ?> log = logged[0];
        // softName carries the app_name string, and displayPixels must be present.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), log.get("softName"));
        assertNotNull(log.get("displayPixels"));
    }

}
