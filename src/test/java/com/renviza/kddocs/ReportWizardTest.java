package com.renviza.kddocs;

import static com.renviza.kddocs.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renviza.kddocs.model.AttachsInfo;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J24: a query row opens the report wizard; its verify, attach and submit steps. */
@RunWith(RobolectricTestRunner.class)
public class ReportWizardTest extends ReportJobTest {

    @Test
    public void queryRowOpensTheWizardThroughItsThreeSteps() throws Exception {
        loginAndBind(ORGA);
        deviceImages(1);
        server.setReportState(101, 2, "请补充批准文件");
        ReportEditActivity wizard = openFromQueryTab(R.id.queryTabTxtNotThrough, R.id.queryListNotThrough);
        assertEquals(101, wizard.getIntent().getIntExtra("ROW_ID", -1));
        ViewPager pager = wizard.findViewById(R.id.report_viewpager);
        assertEquals(ORGA, ((TextView) wizard.findViewById(R.id.orgaCodeView)).getText().toString());
        ((EditText) wizard.findViewById(R.id.orgaNopInput)).setText("50");
        wizard.findViewById(R.id.saveButton).performClick();
        assertEquals(50L, (long) wizard.report.getOrgaNop());
        assertEquals(1, pager.getCurrentItem());

        pickImages(wizard, wizard.findViewById(R.id.approve_add_button), 1);
        ListView approve = wizard.findViewById(R.id.approve_list);
        assertEquals(1, approve.getAdapter().getCount());
        wizard.findViewById(R.id.submit_button).performClick();
        assertEquals(wizard.getString(R.string.attach_upload), ShadowToast.getTextOfLatestToast());
        shadowOf(wizard.getMainLooper()).idle();
        approve.performItemClick(approve.getChildAt(0), 0, 0);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.Config_List);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        TextView status = approve.getChildAt(0).findViewById(R.id.upload_status_text);
        waitFor(() -> wizard.getString(R.string.upload_file_success).equals(status.getText().toString()));
        assertEquals(wizard.getString(R.string.upload_file_success), status.getText().toString());
        String uploaded = ((AttachsInfo) approve.getAdapter().getItem(0)).getServerPath();
        assertTrue(server.uploadedPaths().contains(uploaded));
        wizard.findViewById(R.id.submit_button).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(((TextView) wizard.findViewById(R.id.tv_tip)).getText().toString().isEmpty());
        assertTrue(wizard.findViewById(R.id.btnReportSubmit).isClickable());
    }

    /** Opens the wizard from the first row of a query tab. */
    private ReportEditActivity openFromQueryTab(int tab, int list) throws InterruptedException {
        MainActivity main = QueryTabs.openMain();
        QueryFragment fragment = QueryTabs.showQueryTab(main);
        waitFor(() -> !fragment.loading); // the tabs ignore taps while the sync runs
        main.findViewById(tab).performClick();
        ListView rows = main.findViewById(list);
        waitFor(() -> rows.getAdapter() != null
                && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(first), first, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportEditActivity.class.getName(), intent.getComponent().getClassName());
        ReportEditActivity wizard = Robolectric.buildActivity(ReportEditActivity.class, intent).setup().get();
        waitFor(() -> wizard.report != null);
        return wizard;
    }

    @Test
    public void anEarlierReportsRowShowsThatReportReadOnly() throws Exception {
        loginAndBind(ORGA);
        server.setReportState(100, 4, "请补充材料");
        ReportEditActivity wizard = openFromQueryTab(R.id.queryTabTxtFinish, R.id.queryListFinish);
        assertEquals(100, wizard.report.getId());
        assertEquals("30", ((TextView) wizard.findViewById(R.id.orgaNopInput)).getText().toString());
        assertEquals("已退回", ((TextView) wizard.findViewById(R.id.stateView)).getText().toString());
        assertFalse(wizard.findViewById(R.id.orgaNopInput).isEnabled());
    }

    @Test
    public void theAttachStepDeletesAReturnedReportsFileOnTheServer() throws Exception {
        submitAndReturn();

        ReportEditActivity wizard = openFromQueryTab(R.id.queryTabTxtNotThrough, R.id.queryListNotThrough);
        wizard.tabIndicator.setCurrentItem(1);
        shadowOf(wizard.getMainLooper()).idle();
        ListView approve = wizard.findViewById(R.id.approve_list);
        assertEquals(1, approve.getAdapter().getCount());
        approve.performItemClick(approve.getChildAt(0), 0, 0);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.Config_List);
        menu.performItemClick(menu.getChildAt(2), 2, 0);
        waitFor(() -> approve.getAdapter().getCount() == 0);
        assertEquals(wizard.getString(R.string.upload_success_tips), ShadowToast.getTextOfLatestToast());
        for (Map<String, Object> a : server.attachments(102)) {
            assertEquals(a.get("type").equals(1), a.get("isDeleted"));
        }
    }
}
