/*
 * Robolectric tests of sign-up against the test server. The register screen asks the server for an
 * SMS code, then disables its button for a countdown, which a 61-second idle of the main looper
 * runs out. It hands phone and code to SetPasswordActivity, which creates the account and starts
 * LoadingActivity. The second test checks the refusals: an empty phone, a known phone, mismatched
 * passwords and a wrong code. Each screen is built from the intent its predecessor started, and
 * results are passed back by hand to close the chain.
 */
package com.renviza.kddocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.renviza.util.ValidationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

/** J3 phone and SMS code with its resend countdown, J4 SetPasswordActivity creates the account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends StandInTest {

    /**
     * Types both password fields and taps finish; the caller then checks the toast or the started
     * activity.
     */
    private static void setPassword(SetPasswordActivity screen, String password, String confirm) {
        Ui.type(screen, R.id.password_input, password);
        Ui.type(screen, R.id.confirm_password_input, confirm);
        screen.findViewById(R.id.btn_finish_register).performClick();
    }

    @Test
    public void theSentCodeCreatesTheAccountAndTheNewUserLogsIn() throws Exception {
        String phone = "13911112222";
        LoginActivity login = Ui.loginForm();
        login.findViewById(R.id.login_register_link).performClick();
        // The register screen is built from the intent that login started for a result, so
        // register's result can be delivered back to login below.
        IntentForResult toRegister = Ui.forResult(login);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get();
        Button send = register.findViewById(R.id.register_validBtn);

        Ui.type(register, R.id.register_phoneEdit, phone);
        send.performClick();
        // The button text ends with the seconds suffix once the countdown is running.
        Ui.waitFor(() -> send.getText().toString().endsWith("秒"));
        assertFalse(send.isEnabled());
        // The send time is stored in the login preferences; a value above 50 shows that something
        // replaced the default 0.
        assertTrue(register.getSharedPreferences("login", 0).getLong("com.renviza.kddocs.validcodetime", 0) > 50);
        // The countdown ends within 61 seconds of idle, after which the button shows the resend
        // label and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(Ui.text(R.string.regetvalidcode), send.getText().toString());
        assertTrue(send.isEnabled());

        // The code the server sent for this phone is typed in, so the next step passes the code
        // check.
        Ui.type(register, R.id.register_checkcodeEdit, server.lastValidCode(phone, 1));
        register.findViewById(R.id.register_nextBtn).performClick();
        IntentForResult toPassword = Ui.forResult(register);
        SetPasswordActivity password = Robolectric.buildActivity(SetPasswordActivity.class, toPassword.intent).setup().get();
        setPassword(password, "secret1", "secret1");
        Intent loading = Ui.nextStarted(password);
        Ui.toast(R.string.register_success);
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        // The server stores the MD5 of the password, not its text.
        assertEquals(ValidationUtil.md5("secret1"), server.user(phone).get("pwd"));

        // The results close the register and the login screens.
        shadowOf(register).receiveResult(toPassword.intent, shadowOf(password).getResultCode(),
                shadowOf(password).getResultIntent());
        // Delivering SetPasswordActivity's result makes the register screen finish, and register's
        // result in turn finishes login.
        assertTrue(register.isFinishing());
        shadowOf(login).receiveResult(toRegister.intent, shadowOf(register).getResultCode(), null);
        assertTrue(login.isFinishing());

        // A fresh login form must then accept the new phone and password.
        LoginActivity again = Ui.loginForm();
        LoginTest.submit(again, phone, "secret1");
        assertEquals(LoadingActivity.class.getName(), Ui.nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void aKnownPhoneGetsNoCodeAndAWrongCodeOrPasswordIsRefused() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Ui.type(register, R.id.register_phoneEdit, "");
        register.findViewById(R.id.register_validBtn).performClick();
        Ui.toast(R.string.common_phoneEmpty);
        // A phone that already has an account gets no code, and the button stays enabled so the
        // user can retry.
        Ui.type(register, R.id.register_phoneEdit, LoginTest.PHONE);
        register.findViewById(R.id.register_validBtn).performClick();
        Ui.toast(R.string.send_code_failed);
        assertTrue(register.findViewById(R.id.register_validBtn).isEnabled());

        String phone = "13922223333";
        Ui.type(register, R.id.register_phoneEdit, phone);
        register.findViewById(R.id.register_validBtn).performClick();
        Ui.waitFor(() -> server.lastValidCode(phone, 1) != null);
        // The wrong code is whichever of two values differs from the one sent, so the test never
        // submits the right code by chance.
        String wrong = "000000".equals(server.lastValidCode(phone, 1)) ? "111111" : "000000";
        // SetPasswordActivity is built directly with the extras that RegisterActivity passes on.
        Intent intent = new Intent().putExtra("PHONE_NUM", phone).putExtra("VALID_CODE", wrong);
        SetPasswordActivity password = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        // Mismatched passwords are refused before the code is checked; the matching pair then
        // reaches the server and fails on the code.
        setPassword(password, "secret1", "secret2");
        Ui.toast(R.string.user_register_password2);
        setPassword(password, "secret1", "secret1");
        Ui.toast(R.string.valid_code_error);
        assertFalse(password.isFinishing());
        // No account exists for the phone, and the screen stays open with a cancelled result.
        assertEquals(null, server.user(phone));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(password).getResultCode());
    }
}
