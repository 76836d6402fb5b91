/*
 * Covers the login screen. It tests a successful login through the splash to the main screen, the
 * form's and the server's refusal messages, start-up without a network, and the offer and download
 * of a newer app version. The forms are driven with the Ui helpers, and the server the app talks
 * to is the inherited server field, which also supplies the expected parameters and the update
 * file. The splash waits its three seconds on the Robolectric main looper clock, which
 * afterTheSplash advances instead of sleeping.
 */
package com.renviza.kddocs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.renviza.kddocs.service.BindService;
import com.renviza.kddocs.service.ParameterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;

/** J1 update offer at login, J2 log in through LoadingActivity to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StandInTest {
    /**
     * The account the server knows. PasswordTest reuses it.
     */
    static final String PHONE = "13800000001";
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Types both fields and presses the button in one step. The fields are overwritten on each
     * call, so an empty string tests the empty-field checks.
     */
    static void submit(LoginActivity login, String phone, String password) {
        Ui.type(login, R.id.login_phone_text, phone);
        Ui.type(login, R.id.login_pwd_text, password);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void logInSyncsParametersAndBindingsThenOpensTheMainScreen() throws Exception {
        String orga = "91330100MA28A1B2C3";
        // A binding is stored locally before login, and addBind must return a positive value.
        assertTrue(new BindService(app).addBind(orga, "杭州云帆科技有限公司", "YF2024", PHONE) > 0);
        LoginActivity login = Ui.loginForm();
        // The login starts the splash, which syncs parameters and bindings and then opens the main
        // screen.
        submit(login, PHONE, "123456");

        Intent loading = Ui.nextStarted(login);
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        assertTrue(login.isFinishing());
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
        // checkThread does the splash's sync. Waiting for it to end makes the parameter and
        // binding checks below deterministic.
        Ui.waitFor(() -> !splash.checkThread.isAlive());
        Intent main = afterTheSplash(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // After the sync, the local store must hold as many type-7 parameters as the server lists.
        assertEquals(server.parameters(7).size(), new ParameterService(app).getParametersByType(7).size());
        assertEquals(orga, new BindService(app).getBoundOrga(PHONE));

        Robolectric.buildActivity(MainActivity.class, main).setup();
        // The user is already bound, so building the main screen must start no further activity.
        assertNull(shadowOf(splash).getNextStartedActivity()); // bound: no bind prompt
    }

    /** What the splash opens once its three seconds are up. */
    private static Intent afterTheSplash(LoadingActivity splash) {
        // Advancing the main looper by three seconds runs the splash's delayed start at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void theFormChecksAndTheServerRefusalsShowTheirMessages() throws Exception {
        LoginActivity login = Ui.loginForm();
        // Each row holds a phone, a password and the expected toast. The first four are refused by
        // the form: empty phone, malformed phone, empty password, and a five-character password.
        // The last two are refused by the server: an unknown phone and a wrong password.
        Object[][] cases = {
                {"", "123456", R.string.login_warn_phone_number_empty},
                {"12800000001", "123456", R.string.login_warn_phone_number},
                {PHONE, "", R.string.login_warn_password_empty_text},
                {PHONE, "12345", R.string.register_warn_password_length_text},
                {"13800009999", "123456", R.string.login_error_invalid_phone},
                {PHONE, "654321", R.string.login_error_invalid_password}};
        // One form serves all the cases, so each submit replaces both fields.
        for (Object[] c : cases) {
            submit(login, (String) c[0], (String) c[1]);
            Ui.toast((Integer) c[2]);
        }
        // No case may leave the login screen or finish it.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void withoutANetworkTheFormIsOpenAtOnce() throws Exception {
        // Making the default network inactive is what puts the app offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertTrue(login.findViewById(R.id.login_button).isEnabled());
        // Offline, no login thread starts and no update dialog appears, so the button is enabled
        // at once.
        assertNull(login.loginThread);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("当前网络不可用，请检查设置", ShadowToast.getTextOfLatestToast());

        // The splash, too, is shown first; the main screen opens three seconds later.
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), afterTheSplash(splash).getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsOfferedAndItsDownloadShowsItsNotification() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog offer = Ui.messageDialog();
        assertEquals(Ui.text(R.string.login_confirm_update_message),
                ((TextView) offer.findViewById(R.id.txt_message_message)).getText().toString());
        // While the update offer is open, the login button stays disabled.
        assertFalse(login.findViewById(R.id.login_button).isEnabled());

        offer.findViewById(R.id.btn_message_primary).performClick();
        Ui.toast(R.string.ToastDownloadAction);
        // Accepting the offer starts a service whose URL extra points at the server's newer
        // package.
        Intent update = shadowOf(login).getNextStartedService();
        assertEquals(server.baseUrl() + "apk/kddocs-2.apk", update.getStringExtra("URL"));
        // The file the update writes must match byte for byte what the server stored under that
        // path.
        assertArrayEquals(server.storedFile("apk/kddocs-2.apk"), Files.readAllBytes(Ui.runUpdate(update).toPath()));
    }
}
