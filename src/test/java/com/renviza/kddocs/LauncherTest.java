/*
 * Starts the app from its launch intent, answers the update prompt with "later", and then checks
 * that the login form is usable. The first screen is rendered with native graphics at a fixed 480
 * by 800 size and saved as a PNG file under target.
 */
package com.renviza.kddocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does, against the stand-in server, and saves the first screen as
 * target/first-screen.png. Also the program's start command (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest extends StandInTest {

    @Test
    public void theLauncherOpensTheLoginForm() throws Exception {
        // Robolectric created the application class that the manifest names.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The launch intent is resolved from the manifest's launcher activity for the package.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // The stand-in offers a newer version first; "later" leaves the login form.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            // Polls up to 200 times, 50 ms apart, for about ten seconds in all, idling the main
            // looper each round so the update dialog can be posted.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The secondary button is "later", which closes the prompt and leaves the login form
        // showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_message_secondary).performClick();
        assertTrue(activity.findViewById(R.id.login_button).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_phone_text).getVisibility());

        // No real window lays the view out, so the decor view is measured and laid out at exactly
        // 480 by 800 and then drawn into a bitmap of the same size.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // target is resolved against the working directory, and mkdirs makes it if it is missing.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
