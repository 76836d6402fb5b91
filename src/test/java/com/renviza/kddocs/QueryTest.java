/*
 * Robolectric tests of the Query tab against the test server. setUp logs in and makes sure at
 * least 41 state-1 reports exist, so the pending list needs three pages of 20. Each test opens the
 * main screen, taps the Query tab and waits for the first page before acting. Later steps change
 * report states on the server and check that paging, the other state tabs, pull to refresh and the
 * switch broadcast show those changes.
 */
package com.renviza.kddocs;

import static com.renviza.kddocs.Ui.waitFor;
import static com.renviza.kddocs.QueryTabs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.renviza.kddocs.model.QueryInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J13: the Query tab syncs the bound company's reports from the stand-in and lists them by state,
 * 20 a page; pull to refresh and the switch broadcast reload it; a row opens its report.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryTest extends StandInTest {

    @Before
    public void setUp() {
        loginAndBind();
        // Reports are filed only when fewer than 41 exist, so later tests add none; 41 is the
        // smallest count that needs a third page (20 + 20 + 1).
        if (serverCount(1) < 41) {
            fileReports(45, 24); // three pages of state-1 reports, shared by the tests of the class
        }
    }

    @Test
    public void theTabListsSyncedReportsTwentyAPageAndARowOpensItsReport() throws Exception {
        MainActivity activity = openMain();
        QueryFragment fragment = showQueryTab(activity);
        // The first page is ready when loading is false and the adapter holds 20 rows; this needs
        // a total above 20, which setUp ensures.
        waitFor(() -> !fragment.loading && fragment.pendingAdapter.getCount() == 20);
        // pendingTotal must equal the server's count of state-1 reports, so the fragment's total
        // comes from the server and not from the rows shown.
        long total = serverCount(1);
        assertEquals(total, fragment.pendingTotal);

        ListView list = fragment.pendingList;
        // Each pass loads one page: with a total of 45, shown goes 20, 40, 45 and the loop ends;
        // next is capped at total, so the last page may be short.
        for (int shown = 20; shown < total; ) {
            // Scrolled to the bottom: the next page comes with the loading footer, which goes with it.
            scrollToEnd(fragment, list);
            assertEquals(1, list.getFooterViewsCount());
            int next = (int) Math.min(total, shown + 20);
            waitFor(() -> fragment.pendingAdapter.getCount() == next);
            assertEquals(0, list.getFooterViewsCount());
            shown = next;
        }
        // One more scroll once everything is shown must add no rows.
        scrollToEnd(fragment, list);
        assertEquals(total, fragment.pendingAdapter.getCount());

        // Position 1 is the second row; its id is passed to the click and later checked against
        // the started intent's extras.
        QueryInfo row = (QueryInfo) list.getItemAtPosition(1);
        list.performItemClick(null, 1, row.getId());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(row.getId(), started.getIntExtra("ROW_ID", -1));
        assertEquals(ORGA, started.getStringExtra("ORGA_CODE"));
        // ENTER_TYPE must be false here, while openReport in ReportJobTest passes true for the
        // Declare path.
        assertFalse(started.getBooleanExtra("ENTER_TYPE", true));
    }

    @Test
    public void eachTabListsItsStatesAndTheFinishedTabTakesThreeFourAndSix() throws Exception {
        int[] ids = fileReports(5, 24);
        // The five new reports get states 2, 3, 4, 6 and 5, one each; the last one, with state 5,
        // is used for the exclusion check below.
        int[] states = {2, 3, 4, 6, 5};
        for (int i = 0; i < ids.length; i++) {
            server.setReportState(ids[i], states[i], null);
        }
        MainActivity activity = openMain();
        QueryFragment fragment = showQueryTab(activity);
        waitFor(() -> !fragment.loading && fragment.pendingAdapter.getCount() == 20);

        fragment.getView().findViewById(R.id.queryTabTxtNotThrough).performClick();
        // The not-through list must hold every state-2 report on the server, including any left by
        // other tests of the class.
        waitFor(() -> fragment.notThroughAdapter.getCount() == serverCount(2));
        assertEquals(R.id.queryListNotThrough, fragment.viewFlipper.getCurrentView().getId());
        assertEquals(2, fragment.notThroughItems.get(0).getState());

        fragment.getView().findViewById(R.id.queryTabTxtFinish).performClick();
        // The finish list's count must equal the sum of states 3, 4 and 6, which shows that one
        // tab takes all three.
        waitFor(() -> fragment.finishAdapter.getCount() == serverCount(3, 4, 6));
        assertEquals(R.id.queryListFinish, fragment.viewFlipper.getCurrentView().getId());
        for (QueryInfo row : fragment.finishItems) {
            assertFalse(row.getId() == ids[4]); // filed (5) is in no tab
        }
    }

    @Test
    public void pullToRefreshAndTheSwitchBroadcastReloadTheTabFromTheServer() throws Exception {
        MainActivity activity = openMain();
        QueryFragment fragment = showQueryTab(activity);
        waitFor(() -> !fragment.loading && fragment.pendingAdapter.getCount() == 20);
        // The total and the first two ids are kept before the server changes; each later step
        // moves one of these reports out of state 1.
        long before = fragment.pendingTotal;
        int first = fragment.pendingItems.get(0).getId();
        int second = fragment.pendingItems.get(1).getId();

        // A review step on the server, then the list is pulled down and let go.
        server.setReportState(first, 2, "补充材料");
        ListView list = fragment.pendingList;
        long t = SystemClock.uptimeMillis();
        // A down at y 10, a move to y 700 and an up at 700, all at x 50 with the same timestamp,
        // make the pull-down gesture that the list refreshes on.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}}) {
            MotionEvent ev = MotionEvent.obtain(t, t, step[0], 50, step[1], 0);
            list.dispatchTouchEvent(ev);
            ev.recycle();
        }
        // The refresh has landed when the total has dropped by one and a full page of 20 is shown
        // again.
        waitFor(() -> !fragment.loading && fragment.pendingTotal == before - 1
                && fragment.pendingAdapter.getCount() == 20);
        assertFalse(fragment.pendingItems.get(0).getId() == first);

        // Declare tab shown; a report submitted elsewhere asks MainActivity to show the Query tab.
        activity.tabIndicator.setCurrentItem(0);
        // This report leaves state 1 while the Declare tab is shown, so only a reload caused by
        // the broadcast can make the count drop.
        server.setReportState(second, 2, null);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("com.renviza.kddocs.switch.querypage").putExtra("DISPLAY_INDEX", 1));
        waitFor(() -> !fragment.loading && fragment.pendingTotal == before - 2
                && fragment.pendingAdapter.getCount() == 20);
        // The broadcast also moves the indicator to index 1, the Query tab.
        assertEquals(1, activity.tabIndicator.getCurrentItem());
    }

    /** Scrolls the list to its last row and lets it come to rest, as a fling to the bottom does. */
    private static void scrollToEnd(QueryFragment fragment, ListView list) {
        // setSelection brings the last row into view, and idling the main looper lets layout and
        // posted work run. The fragment pages from onScrollStateChanged, so it is called here
        // directly with SCROLL_STATE_IDLE.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        fragment.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Live reports of the company on the stand-in in any of the states. */
    private static long serverCount(Integer... states) {
        // Counts each report of ORGA whose state is one of the given values; with no states given
        // the count is 0.
        List<Integer> wanted = new ArrayList<>(Arrays.asList(states));
        return server.reports(ORGA).stream().filter(r -> wanted.contains(r.get("state"))).count();
    }
}
