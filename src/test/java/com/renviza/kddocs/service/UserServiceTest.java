/*
 * Exercises UserService's login, verification-code request and register calls under Robolectric
 * against the server that StandInTest supplies. It checks the returned ids and refusal codes, and
 * after a successful login also the saved login preferences and the stored user row.
 */
package com.renviza.kddocs.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calbedor.greendao.UserInfo;
import com.renviza.kddocs.database.UserInfoRepository;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.kddocs.StandInTest;
import com.renviza.util.ValidationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account calls of UserService against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceTest extends StandInTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginStoresTheUserAndTheLoginPreferences() {
        // The server must already hold 13800000001 with password 123456. Login gives a positive
        // row id on success.
        int id = new UserService(context).login("13800000001", "123456");

        assertTrue(id > 0);
        PreferencesHelper pref = new PreferencesHelper(context, "login");
        assertEquals(id, pref.getInt("com.renviza.kddocs.rowid", -1));
        assertEquals("13800000001", pref.getString("com.renviza.kddocs.phone", ""));
        // The password is kept as its md5 digest, never as the plain text.
        assertEquals(ValidationUtil.md5("123456"), pref.getString("com.renviza.kddocs.password", ""));
        UserInfo user = new UserInfoRepository(context).findById(id);
        assertNotNull(user);
        assertEquals("13800000001", user.getPhone());
    }

    @Test
    public void wrongPasswordAndUnknownPhoneGiveTheRefusalCodes() {
        UserService service = new UserService(context);
        // Refusal codes: -2 for a known phone with the wrong password, -1 for a phone the server
        // does not know.
        assertEquals(-2, service.login("13800000001", "654321"));
        assertEquals(-1, service.login("13800009999", "123456"));
    }

    @Test
    public void codeRequestRegisterAndLoginOfTheNewUser() {
        UserService service = new UserService(context);
        String phone = "13911112222";
        assertTrue(service.requestValidCode(phone, 1) >= 1);
        String code = server.lastValidCode(phone, 1);

        // Picks a code sure to differ from the one sent: "111111" when the sent code is "000000",
        // otherwise "000000". Register must then refuse it with -1.
        assertEquals(-1, service.register(phone, "secret1", "000000".equals(code) ? "111111" : "000000"));
        int id = service.register(phone, "secret1", code);
        assertTrue(id > 0);
        // Logging in with the new password gives the same id that register returned.
        assertEquals(id, service.login(phone, "secret1"));
    }
}
