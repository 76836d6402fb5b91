/*
 * Tests password recovery and password change against the server. Retrieval checks the phone,
 * sends a code, then accepts only a right code with matching passwords. It hands the phone back to
 * the login screen, where only the new password then works. Change is reached from the settings
 * list and needs a logged-in user and the old password. The stored password, on the server and in
 * the login preferences, ends up as the new one's MD5.
 */
package com.renviza.kddocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.renviza.kddocs.service.UserService;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.util.ValidationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** J5 retrieve a forgotten password, J21a change the password from the settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends StandInTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Fills the code and both password fields, then submits. The phone is typed separately
     * beforehand, since the code request needs it.
     */
    private static void fill(RetrievePwdActivity screen, String code, String password, String confirm) {
        Ui.type(screen, R.id.validation_code_input, code);
        Ui.type(screen, R.id.password_input, password);
        Ui.type(screen, R.id.confirm_password_input, confirm);
        screen.findViewById(R.id.btn_retrieve).performClick();
    }

    /**
     * The fields are the old password, the new one, and its repeat.
     */
    private static void fill(ModifyPwdActivity screen, String old, String password, String repeat) {
        Ui.type(screen, R.id.edit_pwd, old);
        Ui.type(screen, R.id.edit_pwd_cfm, password);
        Ui.type(screen, R.id.edit_pwd_re_cfm, repeat);
        screen.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void theRetrievedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        LoginActivity login = Ui.loginForm();
        login.findViewById(R.id.login_forgot_pwd_link).performClick();
        IntentForResult toRetrieve = Ui.forResult(login);
        RetrievePwdActivity retrieve = Robolectric.buildActivity(RetrievePwdActivity.class, toRetrieve.intent).setup().get();
        TextView send = retrieve.findViewById(R.id.btn_send_code);

        // An unknown phone gets the account_not_exist toast, and no code is sent.
        Ui.type(retrieve, R.id.phone_number_input, "13800009999");
        send.performClick();
        Ui.toast(R.string.account_not_exist);
        Ui.type(retrieve, R.id.phone_number_input, LoginTest.PHONE);
        send.performClick();
        // The send button's label turning into its countdown shows the code request went through.
        Ui.waitFor(() -> send.getText().toString().endsWith("秒"));
        // The server's last issued code for this phone stands for the code the user would receive.
        String code = server.lastValidCode(LoginTest.PHONE, 2);
        // Mismatched passwords are refused first.
        fill(retrieve, code, "newpass1", "newpass2");
        Ui.toast(R.string.user_retrieve_password2);
        // A wrong code comes next. The ternary picks whichever of 000000 and 111111 differs from
        // the real code, so this case can never pass by chance.
        fill(retrieve, "000000".equals(code) ? "111111" : "000000", "newpass1", "newpass1");
        Ui.toast(R.string.password_reset_failed);
        fill(retrieve, code, "newpass1", "newpass1");
        // Only the right code with matching passwords finishes the screen.
        Ui.waitFor(retrieve::isFinishing);

        // The screen's result is passed to the login screen by hand, and the login screen fills
        // its phone field from it.
        shadowOf(login).receiveResult(toRetrieve.intent, shadowOf(retrieve).getResultCode(),
                shadowOf(retrieve).getResultIntent());
        assertEquals(LoginTest.PHONE, ((TextView) login.findViewById(R.id.login_phone_text)).getText().toString());
        Ui.type(login, R.id.login_pwd_text, "123456");
        login.findViewById(R.id.login_button).performClick();
        // Once reset, the old password is refused and the new one logs in.
        Ui.toast(R.string.login_error_invalid_password);
        Ui.type(login, R.id.login_pwd_text, "newpass1");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(LoadingActivity.class.getName(), Ui.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void theSubmitButtonWaitsForFourFieldsAndASixDigitCode() {
        RetrievePwdActivity retrieve = Robolectric.buildActivity(RetrievePwdActivity.class).setup().get();
        Ui.type(retrieve, R.id.phone_number_input, LoginTest.PHONE);
        Ui.type(retrieve, R.id.password_input, "newpass1");
        Ui.type(retrieve, R.id.confirm_password_input, "newpass1");
        // A five-digit code keeps the button disabled though the other three fields are filled;
        // the sixth digit enables it.
        Ui.type(retrieve, R.id.validation_code_input, "12345");
        assertFalse(retrieve.findViewById(R.id.btn_retrieve).isEnabled());
        Ui.type(retrieve, R.id.validation_code_input, "123456");
        assertTrue(retrieve.findViewById(R.id.btn_retrieve).isEnabled());
    }

    @Test
    public void changingThePasswordNeedsTheOldOne() throws Exception {
        // With no user logged in, the change fails even with well-formed input.
        ModifyPwdActivity loggedOut = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        fill(loggedOut, "oldpass", "newpass", "newpass");
        Ui.toast(R.string.user_pwd_failed_hint);

        String phone = "13933334444";
        UserService users = new UserService(app);
        // A fresh account with a known old password is registered through the service.
        // requestValidCode must return 1 before the server holds a code to register with.
        assertEquals(1, users.requestValidCode(phone, 1));
        assertTrue(users.register(phone, "oldpass", server.lastValidCode(phone, 1)) > 0);
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        ((ListView) settings.findViewById(R.id.report_list_view)).performItemClick(null, 1, 1);
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class, Ui.nextStarted(settings)).setup().get();

        // The cases run in order: mismatched new passwords, then a wrong old password, then the
        // valid change, which returns to settings.
        fill(modify, "oldpass", "newpass", "newpas2");
        Ui.toast(R.string.modify_pwd_not_match);
        fill(modify, "wrongpw", "newpass", "newpass");
        Ui.toast(R.string.ToastPassword);
        assertFalse(modify.isFinishing());
        fill(modify, "oldpass", "newpass", "newpass");
        assertEquals(SystemSettingActivity.class.getName(), Ui.nextStarted(modify).getComponent().getClassName());
        assertTrue(modify.isFinishing());
        // The new password is compared as its MD5, both on the server and in the login
        // preferences.
        assertEquals(ValidationUtil.md5("newpass"), server.user(phone).get("pwd"));
        assertEquals(ValidationUtil.md5("newpass"),
                new PreferencesHelper(app, "login").getString("com.renviza.kddocs.password", ""));
    }
}
