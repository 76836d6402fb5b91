/*
 * Robolectric test that opens a returned report from the Query tab's not-through list, changes a
 * field, steps through the header and attachment pages and submits it, then reads the result back
 * from the StandInServer. It relies on ReportJobTest's submitAndReturn to leave report 102
 * returned before the screens open. Ui.waitFor drains the main looper between steps, because the
 * sync, the report load and the submit all finish in the background.
 */
package com.renviza.kddocs;

import static com.renviza.kddocs.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J24: a returned report's row on the Query tab opens the report, and its change is submitted. */
@RunWith(RobolectricTestRunner.class)
public class ReturnedReportTest extends ReportJobTest {

    @Test
    public void aReturnedRowOpensItsReportAndTheChangeReachesTheServer() throws Exception {
        submitAndReturn();
        MainActivity main = QueryTabs.openMain();
        QueryFragment fragment = QueryTabs.showQueryTab(main);
        waitFor(() -> !fragment.loading); // the tabs ignore taps while the sync runs
        main.findViewById(R.id.queryTabTxtNotThrough).performClick();
        ListView rows = main.findViewById(R.id.queryListNotThrough);
        // The list holds a real row only once the adapter's count exceeds its header and footer
        // views, so this waits for the sync's rows, not just the list's chrome.
        waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // ListView positions count header views first, so the first data row sits at the header
        // count. The same index picks its child view.
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(first), first, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ReportDetailActivity report = Robolectric.buildActivity(ReportDetailActivity.class, intent).setup().get();
        waitFor(() -> !report.busy);

        ((EditText) report.findViewById(R.id.et_orga_nop)).setText("55");
        report.findViewById(R.id.btn_report_header_bottom).performClick();
        report.findViewById(R.id.btn_report_attach_bottom).performClick();
        waitFor(() -> !report.busy);
        report.findViewById(R.id.btn_review_header_bottom).performClick();
        waitFor(report::isFinishing);
        // The server's map holds the number as a Long, so the expected value must be 55L; an int
        // 55 boxes to Integer and would not be equal.
        assertEquals(55L, server.report(102).get("orgaNop"));
        // State 1 is the same value SubmitTest expects after a successful submit.
        assertEquals(1, server.report(102).get("state"));
    }
}
