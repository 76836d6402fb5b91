/*
 * Tests the app's push handling through the broadcasts the push library would send. These are bind
 * results, notice messages and the forced logout. appTask fakes the recent-task list and the
 * process importance, which decide whether a logout returns to the login screen or only stops
 * push. Notices are posted as notifications whose content intent opens the detail screen by
 * ROW_ID; reading one clears the personal page's mark. Messages without an Entity store nothing.
 * Notices without an ID get a local ID that no stored notice already has.
 */
package com.renviza.kddocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.calbedor.greendao.NoticeInfo;
import com.renviza.kddocs.service.NoticeService;
import com.renviza.kddocs.util.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.Map;

/** J25: push bind, notice messages and the forced logout, through the push stand-in's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends StandInTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Collects the notifications the app posts, so their contents can be checked.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Reads the started flag the app keeps in its push preferences; false when it was never set.
     */
    private boolean pushStarted() {
        return context.getSharedPreferences("push", Context.MODE_PRIVATE)
                .getBoolean("com.renviza.kddocs.baidu.isstarted", false);
    }

    private String loginPhone() {
        // The stored login phone, or "" once a logout has cleared it.
        return new PreferencesHelper(context, "login").getString("com.renviza.kddocs.phone", "");
    }

    private void bindResult(String method, int error, String userId) {
        // Sends a bind or unbind result as the push service's RECEIVE broadcast, then idles the
        // main looper so the receiver has run.
        context.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").setPackage(context.getPackageName())
                .putExtra("method", method).putExtra("error_msg", error)
                .putExtra("user_id", userId).putExtra("channel_id", "ch-" + userId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's task as the recent list holds it, and whether its process is the one in front. */
    private void appTask(boolean inFront) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A task based on MainActivity puts the app in the recent list. The process importance
        // decides whether the app counts as in front.
        task.baseActivity = new ComponentName(context, MainActivity.class);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), android.os.Process.myPid(), null);
        process.importance = inFront ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ShadowActivityManager am = shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        am.setTasks(Collections.singletonList(task));
        am.setProcesses(Collections.singletonList(process));
    }

    @Before
    public void setUp() {
        QueryTabs.loginAndBind();
    }

    @Test
    public void bindRegistersNoticeNotifiesAndLogoutReturnsToLogin() throws Exception {
        // The app is in front, so the logout at the end must open the login screen.
        appTask(true);
        int rowId = new PreferencesHelper(context, "login").getInt("com.renviza.kddocs.rowid", -1);

        // Registrations are counted first, so the one that opening the main screen adds can be
        // found at that index.
        int before = server.pushRegistrations().size();
        MainActivity main = QueryTabs.openMain();
        Ui.waitFor(() -> server.pushRegistrations().size() > before);
        Map<String, Object> reg = server.pushRegistrations().get(before);
        // The registration carries the login row id as userId, with appType 1.
        assertEquals(rowId, reg.get("userId"));
        assertEquals(1, reg.get("appType"));
        assertTrue(pushStarted());

        ((ViewGroup) main.tabIndicator.getChildAt(0)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int id = server.addNotice(NoticeTest.ORGA, 1, 1, "年检通知", "请携带证书原件办理年检");
        NoticeTest.push(context, server.pushPayload(id));

        Notification shown = notifications.getAllNotifications().get(0);
        // The notification's RemoteViews are inflated into a throwaway parent to read its title
        // and message.
        View row = shown.contentView.apply(context, new FrameLayout(context));
        assertEquals("年检通知", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("请携带证书原件办理年检", ((TextView) row.findViewById(R.id.messageTextView)).getText().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NoticeDetailActivity.class.getName(), open.getComponent().getClassName());
        // The notification's intent opens the detail screen with the notice's server ID as ROW_ID.
        assertEquals(id, open.getIntExtra("ROW_ID", -1));
        View badge = ((ListView) main.findViewById(R.id.listview)).getChildAt(1).findViewById(R.id.personal_list_msg);
        assertEquals(View.VISIBLE, badge.getVisibility());

        Activity detail = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
        assertEquals("请携带证书原件办理年检", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // Idling lets the read mark reach the local table and hide the personal page's badge.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new NoticeService(context).findNotice(id).getIsReaded());
        assertEquals(View.GONE, badge.getVisibility());

        // A logout of 1 with the app in front stops push and clears the stored phone. It also
        // finishes every open screen and starts the login screen from the application context.
        NoticeTest.push(context, "{\"logout\":1}");
        assertFalse(pushStarted());
        assertEquals("", loginPhone());
        assertTrue(main.isFinishing() && detail.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSuccessfulBindRegistersAndSetsThePushFlagAFailedOneClearsIt() throws Exception {
        bindResult("method_bind", 0, "u1");
        // A bind with error 0 registers the user id on the server and sets the flag.
        Ui.waitFor(() -> server.pushRegistrations().stream().anyMatch(r -> "u1".equals(r.get("appUserId"))));
        assertTrue(pushStarted());
        // An unbind, even a failed one, leaves the flag as it was; a failed bind clears it.
        bindResult("method_unbind", 1, null);
        assertTrue(pushStarted());
        bindResult("method_bind", 1, "u2");
        assertFalse(pushStarted());
    }

    @Test
    public void messagesWithoutAnEntityStoreNothingAndABackgroundLogoutOnlyStopsPush() {
        appTask(false); // in the recent list, behind another app
        // Push is started here so the background logout at the end can be seen to stop it.
        PushManager.startWork(context, 0, "YOUR_BAIDU_PUSH_API_KEY");
        shadowOf(Looper.getMainLooper()).idle();
        NoticeService notices = new NoticeService(context);
        // A logout of 0, a message without an Entity, and text that is not JSON each store no
        // notice and post no notification.
        for (String message : new String[] {"{\"logout\":0}", "{\"Title\":\"无内容\"}", "不是JSON"}) {
            NoticeTest.push(context, message);
        }
        // countByType(-1) stays 0 here and reaches 3 below, once three notices are stored.
        assertEquals(0, notices.countByType(-1));
        assertTrue(notifications.getAllNotifications().isEmpty());
        assertTrue(pushStarted());

        // An Entity with no ID, in an empty table, is stored under local ID 1, and that ID is also
        // the ROW_ID of its notification's intent.
        NoticeTest.push(context, "{\"Title\":\"通知\",\"Entity\":\"{\\\"OrgaCode\\\":\\\"" + NoticeTest.ORGA
                + "\\\",\\\"Content\\\":\\\"本地编号的通知\\\"}\"}");
        NoticeInfo local = notices.findNotice(1);
        assertEquals("本地编号的通知", local.getContent());
        assertFalse(local.getIsReaded());
        assertEquals(1, shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent()
                .getIntExtra("ROW_ID", -1));
        // The next one without an ID takes an ID that no stored notice has (here 3 is taken).
        NoticeTest.push(context, "{\"Title\":\"通知\",\"Entity\":\"{\\\"ID\\\":3,\\\"Content\\\":\\\"编号3的通知\\\"}\"}");
        // With IDs 1 and 3 taken, this notice must get a free ID instead of overwriting notice 3.
        // That makes three stored notices and leaves notice 3's content unchanged.
        NoticeTest.push(context, "{\"Title\":\"通知\",\"Entity\":\"{\\\"Content\\\":\\\"又一条本地通知\\\"}\"}");
        assertEquals(3, notices.countByType(-1));
        assertEquals("编号3的通知", notices.findNotice(3).getContent());

        // In the background a logout only stops push: the login phone stays and no screen starts.
        NoticeTest.push(context, "{\"logout\":1}");
        assertFalse(pushStarted());
        assertFalse(PushManager.isPushEnabled(context));
        assertEquals("13800000001", loginPhone());
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
