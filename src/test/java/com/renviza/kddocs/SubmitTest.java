/*
 * End-to-end tests of the annual report form against the StandInServer. The first edits a field,
 * uploads attachments, checks the preview page and its script bridge, submits, and then reopens
 * the report to find the submitted values read-only. The second walks the checks that send the
 * user back to a missing phone number or to unuploaded files, then makes the server refuse the
 * submit. The helpers from ReportJobTest (loginAndBind, deviceImages, openReport, fillAndUpload,
 * pickImages) bind the company, provide device images and fill the form.
 */
package com.renviza.kddocs;

import static com.renviza.kddocs.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** J11: the report is edited, its attachments uploaded, previewed and submitted to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubmitTest extends ReportJobTest {

    @Test
    public void editUploadAndSubmitThenDownloadShowsTheSubmittedValues() throws Exception {
        loginAndBind(ORGA);
        deviceImages(2);
        ReportDetailActivity report = openReport(ORGA);
        // Opening the report for ORGA must load report 101, which the server asserts below check.
        assertEquals(101, report.reportId);
        ViewFlipper pages = report.findViewById(R.id.vf_report_flipper);

        ((EditText) report.findViewById(R.id.et_orga_nop)).setText("42");
        fillAndUpload(report);
        // After the uploads the flipper shows its third page, index 2, where the preview WebView
        // sits.
        assertEquals(2, pages.getDisplayedChild());
        // The first file of each list must be in state 1 after fillAndUpload.
        assertEquals(1, report.approveFiles.get(0).getState());
        assertEquals(1, report.operFiles.get(0).getState());
        WebView preview = report.findViewById(R.id.wv_report);
        assertEquals("file:///android_asset/report.html", shadowOf(preview).getLastLoadedUrl());
        ((JsFormBridge) shadowOf(preview).getJavascriptInterface("methodCallHandler")).show();
        shadowOf(Looper.getMainLooper()).idle();
        // The form data reaches the page as a javascript:initForm(...) URL.
        assertTrue(shadowOf(preview).getLastLoadedUrl().startsWith("javascript:initForm('"));
        // A link away from the bundled page opens in the browser, not beside the page's bridge.
        assertTrue(shadowOf(preview).getWebViewClient().shouldOverrideUrlLoading(preview, "https://example.org/"));
        // The last loaded URL is still the initForm call, so the external link did not navigate
        // the preview itself.
        assertTrue(shadowOf(preview).getLastLoadedUrl().startsWith("javascript:initForm('"));
        assertEquals(Uri.parse("https://example.org/"), shadowOf(report).getNextStartedActivity().getData());
        // The full-preview button starts an activity whose ENTER_TYPE extra carries the form as
        // JSON, with orgaNop as the number 42.
        report.findViewById(R.id.ibtn_reviewpreview_btn).performClick();
        Intent full = shadowOf(report).getNextStartedActivity();
        assertTrue(full.getStringExtra("ENTER_TYPE").contains("\"orgaNop\":42"));

        // A successful submit finishes the screen and shows the submit_success toast.
        report.findViewById(R.id.btn_review_header_bottom).performClick();
        waitFor(report::isFinishing);
        assertEquals(report.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        Map<String, Object> stored = server.report(101);
        assertEquals(1, stored.get("state"));
        // The server map holds numbers as Long, hence 42L.
        assertEquals(42L, stored.get("orgaNop"));
        // This value comes from the server's seeded report: submitting leaves fields the test did
        // not edit as they were.
        assertEquals("330106199002021237", stored.get("operIdno"));
        List<Map<String, Object>> attachs = server.attachments(101);
        assertEquals(2, attachs.size());
        // Each attachment row's path plus name must name a file the server actually stored.
        for (Map<String, Object> a : attachs) {
            assertNotNull(server.storedFile(a.get("attachPath") + "/" + a.get("attachName")));
        }

        // Opening the report again downloads it fresh from the server.
        ReportDetailActivity later = openReport(ORGA);
        assertEquals("42", ((TextView) later.findViewById(R.id.et_orga_nop)).getText().toString());
        assertEquals("待初审", ((TextView) later.findViewById(R.id.tv_form_state)).getText().toString());
        // After submit the field is disabled, so the form is read-only.
        assertTrue(!later.findViewById(R.id.et_orga_nop).isEnabled());
        assertEquals(2, later.approveFiles.size() + later.operFiles.size());
    }

    @Test
    public void submitSendsTheUserBackToWhatIsMissingAndShowsARefusal() throws Exception {
        // ORGA2 leads to report 102, which the server asserts below check.
        loginAndBind(ORGA2);
        deviceImages(3);
        ReportDetailActivity report = openReport(ORGA2);
        ViewFlipper pages = report.findViewById(R.id.vf_report_flipper);
        fillAndUpload(report);
        View submit = report.findViewById(R.id.btn_review_header_bottom);

        EditText orgaTel = report.findViewById(R.id.et_orga_tel);
        // An empty contact phone makes submit stop at the check, toast the alert and flip back to
        // page 0.
        orgaTel.setText("");
        submit.performClick();
        assertEquals(report.getString(R.string.enter_company_contact_telephone_alert_message), ShadowToast.getTextOfLatestToast());
        assertEquals(0, pages.getDisplayedChild());
        orgaTel.setText("0571-88880009");

        // Three more approve images are picked but not uploaded, so submit stops with the
        // unuploaded warning on page 1.
        pickImages(report, report.findViewById(R.id.btn_approve_add), 3);
        submit.performClick();
        assertEquals(report.getString(R.string.warn_unuploaded_files_left), ShadowToast.getTextOfLatestToast());
        assertEquals(1, pages.getDisplayedChild());
        ListView approve = report.findViewById(R.id.lvs_approve_files);
        // Idling lays out the list rows, so getChildAt returns the rows for the newly picked
        // files.
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the transfer button of row 1 leaves one entry in approveFiles.
        approve.getChildAt(1).findViewById(R.id.transfer_button).performClick();
        assertEquals(1, report.approveFiles.size());

        // The server is set to state 3 for report 102, so the submit that follows is refused.
        server.setReportState(102, 3, null);
        submit.performClick();
        waitFor(() -> !report.busy);
        // A refusal shows submit_failure and leaves the screen open.
        assertEquals(report.getString(R.string.submit_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        // The refused submit changes neither the stored state nor the attachment list.
        assertEquals(3, server.report(102).get("state"));
        assertTrue(server.attachments(102).isEmpty());
    }
}
