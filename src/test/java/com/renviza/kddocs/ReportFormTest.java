/*
 * Robolectric tests of the report form in ReportDetailActivity, using the login, binding and
 * parameter sync of ReportJobTest. The opened report shows labels looked up from the synced
 * parameters, and the currency picker lists those options and keeps the one picked. Save and next
 * validates the info page: at the first wrong field it shows one toast and stays on page 0. A
 * report that the server has moved to state 5 opens with its fields disabled and its edit buttons
 * hidden.
 */
package com.renviza.kddocs;

import static com.renviza.kddocs.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calbedor.greendao.ParameterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J9: the report form shows the synced parameters, picks from them and checks its fields. */
@RunWith(RobolectricTestRunner.class)
public class ReportFormTest extends ReportJobTest {

    private static String text(ReportDetailActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    @Test
    public void theFormShowsTheSyncedLabelsAndKeepsTheCurrencyPicked() throws Exception {
        loginAndBind(ORGA);
        ReportDetailActivity report = openReport(ORGA);
        // The work thread is held in a local, so the wait checks this one thread.
        Thread load = report.workThread;
        waitFor(() -> !load.isAlive()); // the loading thread ends once the report is in
        assertEquals("待提交", text(report, R.id.tv_form_state));
        assertEquals("企业法人", text(report, R.id.tv_inst_type));
        assertEquals("身份证", text(report, R.id.tv_corp_certitype));
        assertEquals("人民币", text(report, R.id.btn_currency_type));
        assertEquals("身份证", text(report, R.id.btn_oper_certitype));
        assertEquals("自 2018年03月01日 至 2038年02月28日", text(report, R.id.tv_valid_date));

        report.findViewById(R.id.btn_currency_pick).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView options = picker.findViewById(R.id.list_view);
        // The picker lists three currencies; item 1 is picked, and its key must then appear on the
        // currency button.
        assertEquals(3, options.getAdapter().getCount());
        assertEquals("美元", ((ParameterInfo) options.getAdapter().getItem(1)).getParamKey());
        // Choosing an item closes the dialog and writes the item's key to the button.
        shadowOf(options).performItemClick(1);
        assertFalse(picker.isShowing());
        assertEquals("美元", text(report, R.id.btn_currency_type));

        ((EditText) report.findViewById(R.id.et_oper_idno)).setText("330106199002021237");
        // The operator id number set above passes the check, so save and next moves to page 1.
        report.findViewById(R.id.btn_report_header_bottom).performClick();
        assertEquals(1, ((ViewFlipper) report.findViewById(R.id.vf_report_flipper)).getDisplayedChild());
        report.findViewById(R.id.ibtn_reviewpreview_btn).performClick();
        // The preview's ENTER_TYPE extra holds the report as JSON text; after the pick its
        // currencyType must be 840.
        assertTrue(shadowOf(report).getNextStartedActivity().getStringExtra("ENTER_TYPE").contains("\"currencyType\":840"));

        report.onBackPressed();
        // Back on an editable report asks for confirmation in a dialog, and its primary button
        // closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_message_primary).performClick();
        assertTrue(report.isFinishing());
    }

    @Test
    public void saveAndNextNamesTheFirstFieldThatIsWrong() throws Exception {
        loginAndBind(ORGA);
        ReportDetailActivity report = openReport(ORGA);
        ((EditText) report.findViewById(R.id.et_oper_idno)).setText("330106199002021237");
        // Each row sets one field to a bad value and expects the given toast, then the value is
        // restored. All other fields keep their valid values, so the toast must name that field. A
        // single space, a 20-digit count, a lone dot, and an id that differs from the valid one
        // only in its last digit are all refused.
        Object[][] cases = {
            {R.id.et_corp_phone, "12345", R.string.enter_legal_mobile_phone_number_alert_message},
            {R.id.et_approve_no, "", R.string.enter_approval_no_alert_message},
            {R.id.et_orga_tel, " ", R.string.enter_company_contact_telephone_alert_message},
            {R.id.et_orga_nop, "", R.string.enter_registered_personnel_number_alert_message},
            {R.id.et_orga_nop, "99999999999999999999", R.string.enter_registered_personnel_number_alert_message},
            {R.id.et_busi_scope, "", R.string.enter_business_scope_alert_message},
            {R.id.et_regi_capital, "", R.string.enter_registered_capital_alert_message},
            {R.id.et_regi_capital, ".", R.string.enter_registered_capital_alert_message},
            {R.id.et_oper_name, "", R.string.enter_department_staff_alert_message},
            {R.id.et_oper_idno, "", R.string.enter_staff_certificate_number_alert_message},
            {R.id.et_oper_idno, "330106199002021234", R.string.enter_legal_bankcard_or_id_alert_message},
            {R.id.et_oper_phone, "", R.string.enter_staff_mobile_phone_number_alert_message},
            {R.id.et_oper_phone, "0571-8888", R.string.enter_legal_mobile_phone_number_alert_message},
        };
        View next = report.findViewById(R.id.btn_report_header_bottom);
        for (Object[] c : cases) {
            EditText field = report.findViewById((Integer) c[0]);
            // The current value is kept, so each case changes only one field at a time.
            String good = field.getText().toString();
            field.setText((String) c[1]);
            next.performClick();
            assertEquals(report.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
            // A failed check never leaves page 0.
            assertEquals(0, ((ViewFlipper) report.findViewById(R.id.vf_report_flipper)).getDisplayedChild());
            field.setText(good);
        }
        ((EditText) report.findViewById(R.id.et_corp_phone)).setText("");
        // An empty corp phone passes the check, while 12345 was refused above.
        next.performClick();
        assertEquals(1, ((ViewFlipper) report.findViewById(R.id.vf_report_flipper)).getDisplayedChild());
    }

    @Test
    public void aFiledReportIsShownReadOnly() throws Exception {
        loginAndBind(ORGA2);
        // Report 102 of ORGA2 is set to state 5 with a comment before it is opened, so the form
        // must show it read-only.
        server.setReportState(102, 5, "准予备案");
        ReportDetailActivity report = openReport(ORGA2);
        assertEquals("已备案", text(report, R.id.tv_form_state));
        assertFalse(report.findViewById(R.id.et_orga_nop).isEnabled());
        assertEquals(View.GONE, report.findViewById(R.id.btn_currency_pick).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.btn_review_header_bottom).getVisibility());
        // The attach button's text becomes the check_boadband_message string instead of its upload
        // label.
        assertEquals(report.getString(R.string.check_boadband_message), ((Button) report.findViewById(R.id.btn_report_attach_bottom)).getText().toString());
        assertFalse(report.findViewById(R.id.btn_approve_add).isEnabled());
        // The server's comment is shown after a fixed prefix.
        assertEquals("审核意见：准予备案", text(report, R.id.tv_approval_comment));
        // Unlike the editable form, back finishes at once, with no confirmation dialog.
        report.onBackPressed();
        assertTrue(report.isFinishing());
    }
}
