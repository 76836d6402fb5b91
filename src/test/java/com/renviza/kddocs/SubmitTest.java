package com.renviza.kddocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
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
        assertEquals(101, report.reportId);
        ViewFlipper pages = report.findViewById(R.id.vf_report_flipper);

        ((EditText) report.findViewById(R.id.et_orga_nop)).setText("42");
        ((EditText) report.findViewById(R.id.et_oper_idno)).setText("330106199002021237");
        report.findViewById(R.id.btn_report_header_bottom).performClick();
        assertEquals(String.valueOf(ShadowToast.getTextOfLatestToast()), 1, pages.getDisplayedChild());

        pickImages(report, report.findViewById(R.id.btn_approve_add), 1);
        pickImages(report, report.findViewById(R.id.btn_oper_add), 2);
        assertEquals(1, report.approveFiles.size());
        assertEquals(1, report.operFiles.size());
        report.findViewById(R.id.btn_report_attach_bottom).performClick();
        waitUntil(() -> !report.busy);
        assertEquals(2, pages.getDisplayedChild());
        assertEquals(1, report.approveFiles.get(0).getState());
        assertEquals(2, server.uploadedPaths().size());

        report.findViewById(R.id.btn_review_header_bottom).performClick();
        waitUntil(report::isFinishing);
        assertEquals(report.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        Map<String, Object> stored = server.report(101);
        assertEquals(1, stored.get("state"));
        assertEquals(42L, stored.get("orgaNop"));
        assertEquals("330106199002021237", stored.get("operIdno"));
        List<Map<String, Object>> attachs = server.attachments(101);
        assertEquals(2, attachs.size());
        for (Map<String, Object> a : attachs) {
            assertNotNull(server.storedFile(a.get("attachPath") + "/" + a.get("attachName")));
        }

        ReportDetailActivity later = openReport(ORGA);
        assertEquals("42", ((TextView) later.findViewById(R.id.et_orga_nop)).getText().toString());
        assertEquals("待初审", ((TextView) later.findViewById(R.id.tv_form_state)).getText().toString());
        assertTrue(!later.findViewById(R.id.et_orga_nop).isEnabled());
        assertEquals(2, later.approveFiles.size() + later.operFiles.size());
    }
}
