/*
 * Drives MainActivity's Personal tab and CompanyActivity under Robolectric. It checks where each
 * personal list item leads, and that the bound company's details are downloaded from the server
 * and fill the company screen. Every test starts from the login done in logIn. tapPersonalItem is
 * the shared step: it clicks one row of the Personal fragment's list and returns whatever activity
 * that click started, so each test reads the target class or extras straight off the intent. Only
 * the first test binds a code and syncs parameters and bindings beforehand; the others run unbound
 * and see the unbound paths.
 */
package com.renviza.kddocs;

import static com.renviza.kddocs.Ui.waitFor;
import static com.renviza.kddocs.BindTest.CODE_A;
import static com.renviza.kddocs.BindTest.PHONE;
import static com.renviza.kddocs.BindTest.personal;
import static com.renviza.kddocs.BindTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.greendao.NoticeInfo;
import com.renviza.kddocs.model.PersonalInfo;
import com.renviza.kddocs.service.BindService;
import com.renviza.kddocs.service.NoticeService;
import com.renviza.kddocs.service.ParameterService;
import com.renviza.kddocs.service.AnnualReportService;
import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My company's information (J17) and where the Personal tab's items lead. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest extends StandInTest {
    /**
     * The application context is enough to create the services and preferences helpers used here,
     * so no activity has to exist first.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        // Runs before every test, so each screen opens with a logged-in phone as set up by
        // BindTest.logIn.
        BindTest.logIn(context);
    }

    /**
     * Passes the row's child view and its adapter id so the list's click listener gets the same
     * arguments as a real tap. getNextStartedActivity pops the started intent, so a tap that
     * starts nothing returns null, which the item-2 check relies on.
     */
    private static Intent tapPersonalItem(MainActivity main, int position) {
        // getChildAt counts laid-out children, so a position only matches its row while that row
        // is on screen.
        ListView list = personal(main).getView().findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Returns the view's text as a String, so an unfilled field compares equal to "".
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myCompanyIsDownloadedFromTheStandInAndShown() throws Exception {
        // Bound, and the start-up downloads (parameters, bindings) done as LoadingActivity does them.
        BindService binds = new BindService(context);
        // addBind returns a positive value once the binding is stored.
        assertTrue(binds.addBind(CODE_A, "", "YF2024", PHONE) > 0);
        // A since-time of timestamp 0 asks for every binding status; exactly one, the binding just
        // added, is expected back.
        assertEquals(1, binds.syncBindStatus(PHONE, DateUtil.formatTimestamp(0)));
        // Syncing from timestamp 0 must store at least one parameter row.
        assertTrue(new ParameterService(context).syncParameters(DateUtil.formatTimestamp(0)) > 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For a bound user, item 0 opens the company screen and passes the bound code as
        // ORGA_CODE.
        Intent intent = tapPersonalItem(main, 0);
        assertEquals(CompanyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(CODE_A, intent.getStringExtra("ORGA_CODE"));
        Activity company = Robolectric.buildActivity(CompanyActivity.class, intent).setup().get();
        // The company screen loads behind a LoadingDialog, and its fields are only filled once the
        // dialog has gone.
        waitFor(() -> !LoadingDialog.isDialogShowing());

        assertEquals(context.getString(R.string.activity_company_title), text(company, R.id.top_title));
        assertEquals(CODE_A, text(company, R.id.orga_code));
        assertEquals("杭州云帆科技有限公司", text(company, R.id.orga_name));
        assertEquals("企业法人", text(company, R.id.orga_type));
        assertEquals("张伟", text(company, R.id.corp_name));
        assertEquals("杭州市西湖区文三路100号", text(company, R.id.regi_address));
        assertEquals("中国银联浙江分公司", text(company, R.id.handle_insti));
        // The validity period shows as one "from ... to ..." string built from two dates.
        assertEquals("自 2018年03月01日 至 2038年02月28日", text(company, R.id.valid_period));
        assertEquals("杭市监〔2018〕101号", text(company, R.id.approve_no));
        // The latest locally stored annual report for the code has id 101, so opening the company
        // screen also saved the report.
        assertEquals(101, new AnnualReportService(context).getLatestReport(CODE_A).getId());
    }

    @Test
    public void aCompanyTheStandInGivesNoReportForShowsTheError() throws Exception {
        // Opens the company screen directly, without the binding and sync steps of the first test,
        // so the server returns no report for the code.
        Intent intent = new Intent(context, CompanyActivity.class).putExtra("ORGA_CODE", CODE_A);
        Activity company = Robolectric.buildActivity(CompanyActivity.class, intent).setup().get();
        waitToast(R.string.wf_msg_error);
        // On the error path no field is filled, so the code view stays empty.
        assertEquals("", text(company, R.id.orga_code));
    }

    @Test
    public void thePersonalItemsLeadWhereTheirCodeSays() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts the bind prompt as it opens; popping that intent here means the
        // later pops belong to the taps.
        shadowOf(main).getNextStartedActivity(); // the bind prompt
        // Unbound, item 0 leads to BindActivity rather than the company screen, and also shows the
        // no-network toast.
        assertEquals(BindActivity.class.getName(), tapPersonalItem(main, 0).getComponent().getClassName());
        assertEquals(context.getString(R.string.ToastNoNetwork), ShadowToast.getTextOfLatestToast());
        assertEquals(NoticeListActivity.class.getName(), tapPersonalItem(main, 1).getComponent().getClassName());
        // Item 2 starts no activity and only shows a toast.
        assertEquals(null, tapPersonalItem(main, 2));
        assertEquals("暂未开通！", ShadowToast.getTextOfLatestToast());
        assertEquals(FileListActivity.class.getName(), tapPersonalItem(main, 3).getComponent().getClassName());
        assertEquals(SystemSettingActivity.class.getName(), tapPersonalItem(main, 4).getComponent().getClassName());

        // An unread notice (as a push stores it) marks the notices item on a type-1 refresh.
        NoticeInfo notice = new NoticeInfo();
        // Id 1, the bound code, unread and not deleted: the state a pushed notice is saved in.
        notice.setId(1);
        notice.setOrgaCode(CODE_A);
        notice.setIsReaded(false);
        notice.setIsDeleted(false);
        new NoticeService(context).saveNotice(notice);
        // The refresh broadcast carries BROAD_TYPE 1 and goes through LocalBroadcastManager. Its
        // receiver runs on the main looper, so the looper must be idled before the adapter is
        // read.
        LocalBroadcastManager.getInstance(main).sendBroadcast(
                new Intent("com.renviza.kddocs.broadcast.filter.refreshpage").putExtra("BROAD_TYPE", 1));
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1, the notices row, now carries the new-message flag.
        assertTrue(((PersonalInfo) personal(main).personalAdapter.getPersonals().get(1)).getHasNewMessage());

        // Logged out, the avatar only asks to log in.
        new PreferencesHelper(context, "login").putString("com.renviza.kddocs.phone", "");
        MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logged out, a click on the avatar only shows the phone warning toast.
        personal(loggedOut).getView().findViewById(R.id.avatar_img).performClick();
        assertEquals(context.getString(R.string.query_phone_warning), ShadowToast.getTextOfLatestToast());
    }
}
