/*
 * Static helpers that let the screen tests act as a user. They poll the app by idling the main
 * looper until a condition holds, then read dialogs, toasts and started intents from Robolectric's
 * shadows. waitFor is the core; messageDialog, nextStarted, toast and runUpdate build on it. Each
 * of them fails with "timed out" after about 10 s if the app never gets there.
 */
package com.renviza.kddocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renviza.kddocs.dialog.MessageDialog;
import com.renviza.util.service.SoftUpdateService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

/** What the screen tests do as a user: wait for the app, type, read what it opened. */
final class Ui {
    /**
     * Private constructor, so the class is never instantiated.
     */
    private Ui() {
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds with 20 ms of sleep each gives the 10 s limit, plus the time spent idling.
        for (int i = 0; i < 500; i++) {
            // Runs the tasks queued on the main thread, such as handler messages posted by the
            // app's background threads, before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The sleep gives the background threads time to progress between idles.
            Thread.sleep(20);
        }
        // One last check after the loop, so the test fails with "timed out" unless the condition
        // became true during the final sleep.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The MessageDialog that the app shows next. */
    static Dialog messageDialog() throws InterruptedException {
        // The latest dialog must be a MessageDialog that is showing, so an earlier one that was
        // already dismissed does not count.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The launcher's login screen once the offered update is put off ("later"). */
    static LoginActivity loginForm() throws InterruptedException {
        // Setting up LoginActivity brings up the update offer; its secondary button dismisses it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        messageDialog().findViewById(R.id.btn_message_secondary).performClick();
        return login;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The next activity that context starts, waiting for its background work. */
    static Intent nextStarted(Context context) throws InterruptedException {
        // Peeking leaves the intent in the queue while waiting; the get below removes it, so the
        // next call sees the following start.
        waitFor(() -> shadowOf((ContextWrapper) context).peekNextStartedActivity() != null);
        return shadowOf((ContextWrapper) context).getNextStartedActivity();
    }

    /** What activity started for a result (taken from the started list too). */
    static IntentForResult forResult(Activity activity) {
        // A start for a result is recorded in both lists. Taking it off the plain list keeps a
        // later nextStarted from returning it.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** Waits until a toast has read the string resId (each test's toasts differ). */
    static void toast(int resId) throws InterruptedException {
        // showedToast checks every toast shown so far, not just the latest one.
        waitFor(() -> ShadowToast.showedToast(text(resId)));
    }

    /**
     * Runs the SoftUpdateService start that update asks for and returns the APK it saved, once its
     * notification offers the install.
     */
    static File runUpdate(Intent update) throws InterruptedException {
        assertEquals(SoftUpdateService.class.getName(), update.getComponent().getClassName());
        // Starts the service with flags 0 and startId 7; the notification is then looked up under
        // id 7.
        Robolectric.buildService(SoftUpdateService.class, update).create().startCommand(0, 7);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The install intent is started from the application context, and nextStarted waits for
        // the download to finish.
        Intent install = nextStarted(RuntimeEnvironment.getApplication());
        assertNotNull(shadowOf(nm).getNotification(7).contentIntent);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved APK's location is read from the path of the install intent's data URI.
        return new File(install.getData().getPath());
    }
}
