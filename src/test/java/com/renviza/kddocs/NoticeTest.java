/*
 * Tests the notice screens and the personal page's unread mark. Each test logs in and binds ORGA
 * through QueryTabs. Notices arrive on the server through addNotice and reach the app through
 * push, which broadcasts the payload and runs the receivers. The list loads from the server twenty
 * at a time when online, and from the local table that the pushes filled when every network is
 * disconnected. Reading a notice updates the local table, and after the main looper idles, both
 * the list row and the personal page's mark follow it.
 */
package com.renviza.kddocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renviza.kddocs.service.NoticeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J18: the notice list and detail screens, and the unread mark of the personal page. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends StandInTest {
    /**
     * The bound organisation that most notices here are addressed to. PushTest reuses it.
     */
    static final String ORGA = QueryTabs.ORGA;
    private final Context context = RuntimeEnvironment.getApplication();

    /** Delivers a push message as the push service does. */
    static void push(Context context, String message) {
        // The explicit package keeps the broadcast to this app's receivers. Idling the main looper
        // runs them before push returns.
        context.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
                .setPackage(context.getPackageName()).putExtra("message_string", message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its last row and lets it come to rest. */
    private static void scrollToEnd(NoticeListActivity list) {
        // setSelection alone does not report a scroll state, so the idle state is passed by hand
        // to let the list's paging check run.
        list.listView.setSelection(list.listAdapter.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Before
    public void setUp() {
        // Every test starts logged in and bound to ORGA.
        QueryTabs.loginAndBind();
    }

    @Test
    public void aPushedNoticeIsListedUnreadAndReadFromTheList() throws Exception {
        // addNotice returns the server ID. The push payload carries it, and the list row uses it
        // as its item ID.
        int id = server.addNotice(ORGA, 1, 1, "年报提醒", "请于6月30日前提交年报");
        push(context, server.pushPayload(id));

        MainActivity main = QueryTabs.openMain();
        ((ViewGroup) main.tabIndicator.getChildAt(0)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView personal = main.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, personal.getChildAt(1).findViewById(R.id.personal_list_msg).getVisibility());
        // Position and id 1 pick that second row, which opens the notice list.
        personal.performItemClick(personal.getChildAt(1), 1, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeListActivity.class.getName(), open.getComponent().getClassName());

        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class, open).setup().get();
        // The first page holds at most twenty notices; with fewer on the server, all of them show.
        int total = Math.min(20, server.notices(ORGA).size());
        Ui.waitFor(() -> list.listAdapter.getCount() == total);
        View row = list.listView.getChildAt(0);
        assertEquals(ORGA, text(row, R.id.notice_list_code));
        assertEquals("杭州云帆科技有限公司", text(row, R.id.notice_list_orgaName));
        assertEquals("（未阅读）", text(row, R.id.notice_list_state));
        // Only the newly pushed notice is unread; the row below it is expected to be read already.
        assertEquals("（已阅读）", text(list.listView.getChildAt(1), R.id.notice_list_state));
        // Clicking the row with the notice's ID marks it read in the local table. That brings the
        // unread count to 0 and, once the looper idles, updates the row's state and hides the
        // personal page's mark.
        list.listView.performItemClick(row, 0, id);

        assertEquals(0, new NoticeService(context).countUnread());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("（已阅读）", text(list.listView.getChildAt(0), R.id.notice_list_state));
        assertEquals(View.GONE, personal.getChildAt(1).findViewById(R.id.personal_list_msg).getVisibility());
        Intent detail = shadowOf(list).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(NoticeDetailActivity.class, detail).setup().get();
        assertEquals("请于6月30日前提交年报", text(shown.getWindow().getDecorView(), R.id.tv_content));
    }

    @Test
    public void onlineTheListPagesTwentyAtATimeUntilAllAreLoaded() throws Exception {
        // Pads the server to 25 notices: one full page of 20 and a second page of 5.
        while (server.notices(ORGA).size() < 25) {
            server.addNotice(ORGA, 1, 1, "通知", "第" + server.notices(ORGA).size() + "条");
        }
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        Ui.waitFor(() -> list.listAdapter.getCount() == 20);

        scrollToEnd(list);
        // Position 20 is the footer after twenty items, and tapping it must open nothing.
        list.listView.performItemClick(null, 20, 0); // the loading footer opens nothing
        assertNull(shadowOf(list).getNextStartedActivity());
        // Reaching the end of the first page loads the remaining five.
        Ui.waitFor(() -> list.listAdapter.getCount() == 25);
        scrollToEnd(list);
        // A scroll to the end once all 25 are loaded shows the all-loaded toast instead of another
        // page.
        assertEquals("数据加载完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheListReadsTheLocalTableOfBoundCompaniesOnly() throws Exception {
        int bound = server.addNotice(ORGA, 1, 1, "年报提醒", "本单位的通知");
        push(context, server.pushPayload(bound));
        // This notice's organisation is not bound, so the offline list must leave it out even
        // though it was stored.
        push(context, server.pushPayload(server.addNotice("91330106MA2GX7Y8Z9", 1, 1, "年报提醒", "未绑定单位的通知")));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network type is set to disconnected, so the list falls back to the local table.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(connectivity).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, network.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }

        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        Ui.waitFor(() -> list.listAdapter.getCount() > 0);
        // Only the bound company's notice is listed, with its server ID as item ID, still unread.
        assertEquals(1, list.listAdapter.getCount());
        assertEquals(bound, list.listAdapter.getItemId(0));
        assertEquals("（未阅读）", text(list.listView.getChildAt(0), R.id.notice_list_state));
    }
}
