/*
 * Tests the Declare tab of MainActivity. Tapping its first row checks the bound company and then,
 * depending on the binding, opens ReportDetailActivity, sends the user to binding, or refuses a
 * company that is not opened. Login, binding and ORGA, PHONE and context come from ReportJobTest;
 * the tests differ only in what is bound before MainActivity is built.
 */
package com.renviza.kddocs;

import static com.renviza.kddocs.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renviza.kddocs.service.UserService;
import com.renviza.kddocs.util.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J8: the Declare tab checks the bound company on the stand-in and opens its report. */
@RunWith(RobolectricTestRunner.class)
public class DeclareTest extends ReportJobTest {

    @Test
    public void declareOpensTheBoundCompanysReport() throws Exception {
        // Binds ORGA before MainActivity is built, so the first Declare row belongs to that
        // company.
        loginAndBind(ORGA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.declare_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent[] next = new Intent[1];
        // The check finishes asynchronously, so the started activity is polled for. The one-slot
        // array keeps the popped intent because a lambda cannot assign a local variable, and
        // getNextStartedActivity removes it from the queue.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(ReportDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(ORGA, next[0].getStringExtra("ORGA_CODE"));
        // The Declare path sets ENTER_TYPE to true on the intent.
        assertTrue(next[0].getBooleanExtra("ENTER_TYPE", false));

        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class, next[0]).setup().get();
        // The fields are read only after busy clears; reportId 101 is the report the server holds
        // for ORGA.
        waitFor(() -> !detail.busy);
        assertEquals(101, detail.reportId);
        assertEquals(ORGA, ((TextView) detail.findViewById(R.id.tv_orga_code)).getText().toString());
    }

    @Test
    public void withoutABoundCompanyDeclareSendsTheUserToBinding() throws Exception {
        new UserService(context).login(PHONE, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logged in but unbound, MainActivity starts ClueActivity at once. Popping it here keeps
        // it from being taken for the tap's result.
        assertEquals(ClueActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Selects tab 0, the Declare tab, and idles the looper so the list has laid out its rows
        // before one is clicked.
        main.tabIndicator.setCurrentItem(0);
        shadowOf(main.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.declare_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // With nothing bound, the tap shows the check-bind toast and opens BindActivity.
        assertEquals(main.getString(R.string.wf_check_bind), ShadowToast.getTextOfLatestToast());
        assertEquals(BindActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCompanyThatIsNotOpenedIsRefused() throws Exception {
        // This code gets bound, but the check reports it as not opened: only a toast appears and
        // no activity starts.
        loginAndBind("91330108MA2KLMN0P1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.declare_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> !LoadingDialog.isDialogShowing());
        assertEquals(main.getString(R.string.wf_enterprise_not_open), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
