/*
 * Shared helpers for the Query-tab tests: loginAndBind logs the fixed phone in and binds the fixed
 * company through the app's own services, fileReports creates reports on the server through the
 * app's upload call, and openMain with showQueryTab brings up the main screen and reaches the
 * Query fragment. Tests call them in that order, because the fragment's sync needs a logged-in
 * user with a bound company and reports to list.
 */
package com.renviza.kddocs;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.calbedor.greendao.AttachInfo;
import com.renviza.kddocs.adapter.MainAdapter;
import com.renviza.kddocs.model.SimpleReportInfo;
import com.renviza.kddocs.service.BindService;
import com.renviza.kddocs.service.AnnualReportService;
import com.renviza.kddocs.service.UserService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Shared steps of the Query-tab tests: a logged-in user bound to YF2024, reports on the stand-in, the tab. */
final class QueryTabs {
    /**
     * PHONE and ORGA are the one user and company that every helper here and every Query test use;
     * the password is fixed in loginAndBind.
     */
    static final String PHONE = "13800000001";
    static final String ORGA = "91330100MA28A1B2C3";

    private QueryTabs() {
    }

    /** Logs in and binds 91330100MA28A1B2C3 (card YF2024), as the login and bind screens do. */
    static void loginAndBind() {
        Context context = RuntimeEnvironment.getApplication();
        // login returns a positive value on success; a failed login stops the test here, before
        // any binding.
        assertTrue(new UserService(context).login(PHONE, "123456") > 0);
        BindService binds = new BindService(context);
        binds.addBind(ORGA, null, "YF2024", PHONE); // -4 when an earlier test of the class bound it
        // The addBind result is not checked, so a repeated bind is allowed; only the status sync
        // with the server must succeed.
        assertTrue(binds.syncBindStatus(PHONE, "") > 0);
    }

    /** Files n new reports of a business type through the app's upload call (state 1 on the server); returns their ids. */
    static int[] fileReports(int n, int busiType) {
        AnnualReportService reports = new AnnualReportService(RuntimeEnvironment.getApplication());
        int[] ids = new int[n];
        for (int i = 0; i < n; i++) {
            SimpleReportInfo info = new SimpleReportInfo();
            info.setBusiType(busiType);
            // An empty attachment list is passed, so each report carries only its business type.
            ids[i] = reports.uploadReport(PHONE, ORGA, info, new ArrayList<AttachInfo>());
            assertTrue(ids[i] > 0);
        }
        return ids;
    }

    static MainActivity openMain() {
        // setup() drives the activity through create, start and resume, so its views and tab
        // indicator exist on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the Query tab of the main screen and returns its fragment. */
    static QueryFragment showQueryTab(MainActivity activity) {
        ((ViewGroup) activity.tabIndicator.getChildAt(0)).getChildAt(1).performClick();
        // The fragment is taken from page 1 of the pager adapter, the same index that the tab
        // click selects.
        MainAdapter adapter = (MainAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        return (QueryFragment) adapter.getInfos().get(1).getFragement();
    }

}
