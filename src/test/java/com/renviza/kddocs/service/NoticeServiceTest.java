/*
 * Tests the push registration task and NoticeService against the StandInServer. RemoteCallTask
 * posts a push user and channel, which the server must record with row id and app type. Notices of
 * two bound companies are then counted, fetched from the server in pages of 20, stored locally and
 * read back newest first. The binding sync must run first, so the notice calls know the phone's
 * companies.
 */
package com.renviza.kddocs.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.renviza.kddocs.StandInTest;
import com.renviza.kddocs.model.NoticeListInfo;
import com.renviza.kddocs.util.RemoteCallTask;
import com.renviza.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Push registration and the notice calls of NoticeService against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NoticeServiceTest extends StandInTest {
    private static final String PHONE = "13800000001";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pushUserIsRegisteredAsTheReceiverSendsIt() throws Exception {
        // PushMessageReceiver.onBind: new RemoteCallTask(ctx, rowId).execute(userId, channelId)
        new RemoteCallTask(context, 1).execute("push-user-1", "push-channel-1");
        // Polls for up to 200 × 50 ms = 10 s, idling the looper so the task's main-thread steps
        // run.
        for (int i = 0; i < 200 && server.pushRegistrations().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Map<String, Object> reg = server.pushRegistrations().get(0);
        // The row id passed to the task arrives as userId, beside the push ids and app type 1.
        assertEquals(1, reg.get("userId"));
        assertEquals("push-user-1", reg.get("appUserId"));
        assertEquals("push-channel-1", reg.get("appChannelId"));
        assertEquals(1, reg.get("appType"));
    }

    @Test
    public void noticesOfTheBoundCompaniesComeInPagesOfTwentyNewestFirst() {
        BindService binds = new BindService(context);
        assertTrue(binds.addBind("91330100MA28A1B2C3", "", "YF2024", PHONE) > 0);
        assertTrue(binds.addBind("91330106MA2GX7Y8Z9", "", "XX8866", PHONE) > 0);
        // The sync stores both bindings locally, where the notice calls look up the phone's
        // companies.
        binds.syncBindStatus(PHONE, DateUtil.formatTimestamp(binds.getLastUpdateTime()));
        int newest = 0;
        for (int i = 1; i <= 20; i++) {
            // Twenty new notices for the second company; newest keeps the id of the last one
            // added.
            newest = server.addNotice("91330106MA2GX7Y8Z9", 1, 24, "通知" + i, "内容" + i);
        }

        // NoticeListActivity sends its userId field, which nothing sets, as the company: null.
        NoticeService service = new NoticeService(context);
        // 24 in all: the 20 just added plus the 4 the server already holds for these two
        // companies.
        assertEquals(24, service.getNoticeCount(PHONE, null));
        // Pages hold 20 notices: page 1 returns 20, page 2 the remaining 4, page 3 none.
        assertEquals(20, service.fetchNotices(PHONE, null, 1));
        assertEquals(4, service.fetchNotices(PHONE, null, 2));
        assertEquals(0, service.fetchNotices(PHONE, null, 3));

        // The two unread counts must agree.
        assertEquals(service.countUnread(), service.getUnreadCount());
        List<NoticeListInfo> first = service.queryNotices(1, -1);
        assertEquals(20, first.size());
        // The first row of page 1 is the notice added last, so the list runs newest first.
        assertEquals(newest, first.get(0).getId());
        assertEquals("杭州西溪贸易有限公司", first.get(0).getOrgaName());
        List<NoticeListInfo> second = service.queryNotices(2, -1);
        assertEquals(4, second.size());
        // The oldest seeded notice (a company's notice of last year) ends the list.
        assertEquals("91330100MA28A1B2C3", second.get(3).getOrgaCode());
        assertEquals("贵单位上年度年报已审核通过并备案。", service.findNotice(second.get(3).getId()).getContent());
    }
}
