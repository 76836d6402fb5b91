/*
 * Calls BindService directly against the StandInServer, in the order the app's threads use it:
 * bind, sync the binding list, check for a report, unbind. The second test covers the refusals for
 * an unknown code and a wrong card number. Each result is compared with the value the screen
 * branches on, noted beside the call.
 */
package com.renviza.kddocs.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renviza.kddocs.StandInTest;
import com.renviza.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The binding calls of BindService against the stand-in server, with the arguments their threads pass. */
@RunWith(RobolectricTestRunner.class)
public class BindServiceTest extends StandInTest {
    /**
     * Phone number whose bindings the server and local database key on.
     */
    private static final String PHONE = "13800000001";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bindSyncDeclareCheckAndUnbind() {
        BindService service = new BindService(context);
        // BindActivity sends what was typed; the service upper-cases the codes.
        int bindId = service.addBind("91330100ma28a1b2c3", "杭州云帆科技有限公司", "yf2024", PHONE);
        // A positive result is the new binding's id.
        assertTrue(bindId > 0);

        // BindSyncThread: the server's list replaces the local one and its first item becomes current.
        assertEquals(1, service.syncBindStatus(PHONE, DateUtil.formatTimestamp(service.getLastUpdateTime())));
        assertEquals(bindId, service.findBind(PHONE).getId());
        String orga = service.getBoundOrga(PHONE);
        assertEquals("91330100MA28A1B2C3", orga);

        // DeclareQueryThread: > 0 opens the report (its id).
        assertEquals(101, service.checkBind(orga, PHONE));

        // UnbindThread: >= 1 removes the binding; the company then counts as not bound.
        assertEquals(1, service.unbind(orga, PHONE));
        // The server keeps the binding row and flags it isDeleted rather than removing it.
        assertEquals(Boolean.TRUE, server.bindings(PHONE).get(0).get("isDeleted"));
        assertTrue(service.checkBind(orga, PHONE) < 0);
        // A second unbind of the same company returns 0, so it counts as nothing removed.
        assertEquals(0, service.unbind(orga, PHONE));
    }

    @Test
    public void refusalsTheBindAndDeclareScreensShow() {
        BindService service = new BindService(context);
        // BindResultHandler: -1 unknown code, -3 wrong card number; nothing is bound.
        assertEquals(-1, service.addBind("91330100MA0000000X", "", "YF2024", PHONE));
        assertEquals(-3, service.addBind("91330106MA2GX7Y8Z9", "", "XX0000", PHONE));
        // The wrong card number must leave no binding row for that company on the server.
        assertTrue(server.bindings(PHONE).stream().noneMatch(b -> b.get("orgaCode").equals("91330106MA2GX7Y8Z9")));
        // DeclareMessageHandler: < 0 is "not opened".
        assertEquals(-1, service.checkBind("91330108MA2KLMN0P1", PHONE));
    }
}
