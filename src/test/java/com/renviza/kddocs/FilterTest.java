/*
 * Tests how the Query tab's filter dialog narrows the pending list. Setup logs in and binds, files
 * reports of types 22, 23 and 24 on the server unless at least five already exist, then opens the
 * Query tab and waits for six pending rows. Each test opens the dialog from the title button,
 * changes the business-type check box or the dates, confirms, and then waits for loading to finish
 * and the row count to settle.
 */
package com.renviza.kddocs;

import static com.renviza.kddocs.Ui.waitFor;
import static com.renviza.kddocs.QueryTabs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import com.renviza.kddocs.model.QueryInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** J14: the filter dialog's business types and date range narrow the Query lists. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest extends StandInTest {
    private MainActivity activity;
    private QueryFragment fragment;

    @Before
    public void openTheQueryTab() throws Exception {
        loginAndBind();
        // The server keeps its reports across tests, so they are filed only the first time. That
        // gives 2 + 1 + 3 = 6 reports, the count the wait below expects.
        if (server.reports(ORGA).size() < 5) {
            fileReports(2, 22); // change
            fileReports(1, 23); // licence exchange
            fileReports(3, 24); // annual report
        }
        activity = openMain();
        fragment = showQueryTab(activity);
        // Waits for loading to finish as well as for the count, so no assertion runs against a
        // half-loaded list.
        waitFor(() -> !fragment.loading && fragment.pendingAdapter.getCount() == 6);
    }

    @Test
    public void uncheckingAnnualReportsLeavesTheOtherBusinessTypes() throws Exception {
        Dialog filter = openFilter();
        ((CheckBox) filter.findViewById(R.id.filter_year_check)).setChecked(false);
        filter.findViewById(R.id.filter_confirm_button).performClick();

        waitFor(() -> !fragment.loading && fragment.pendingAdapter.getCount() == 3);
        // pendingTotal has to agree with the adapter's row count.
        assertEquals(3, fragment.pendingTotal);
        for (QueryInfo row : fragment.pendingItems) {
            assertTrue(row.getType() == 22 || row.getType() == 23);
        }
    }

    @Test
    public void anEndBeforeTheStartIsTakenAsGivenAndEmptiesTheLists() throws Exception {
        // Dates are picked relative to the current year, so the test keeps working as years pass.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Dialog filter = openFilter();
        pickYear(filter, R.id.filter_start_date, year - 1);
        // The start is one year back and the end two years back, so the end comes before the
        // start.
        pickYear(filter, R.id.filter_end_date, year - 2);
        filter.findViewById(R.id.filter_confirm_button).performClick();
        waitFor(() -> !fragment.loading && fragment.pendingTotal == 0);
        // The filter keeps the reversed range exactly as picked: no row matches, and no toast
        // warns about the order.
        assertTrue(fragment.filter.getEndTime() < fragment.filter.getStartTime());
        assertEquals(0, fragment.pendingAdapter.getCount());
        assertNull(ShadowToast.getLatestToast());

        // The same start with the end moved past now lists the reports again.
        filter = openFilter();
        // Only the end changes; with the end a year ahead, all six rows match again.
        pickYear(filter, R.id.filter_end_date, year + 1);
        filter.findViewById(R.id.filter_confirm_button).performClick();
        waitFor(() -> !fragment.loading && fragment.pendingAdapter.getCount() == 6);
    }

    private Dialog openFilter() {
        // The title bar's right button opens the filter, and ShadowDialog returns the dialog it
        // showed.
        fragment.getView().findViewById(R.id.appTitleRightTxtBtn).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the date button's picker, turns its year wheel and confirms. */
    private static void pickYear(Dialog filter, int dateButton, int year) throws Exception {
        filter.findViewById(dateButton).performClick();
        // The picker opens on top of the filter, so it is the latest dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(year);
        picker.findViewById(R.id.dialog_confirm_button).performClick();
        // After confirming, the date button's text begins with the picked year and a dash.
        assertTrue(((Button) filter.findViewById(dateButton)).getText().toString().startsWith(year + "-"));
    }
}
