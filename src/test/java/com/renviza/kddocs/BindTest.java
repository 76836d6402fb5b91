package com.renviza.kddocs;

import static com.renviza.kddocs.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.greendao.BindInfo;
import com.renviza.kddocs.adapter.MainAdapter;
import com.renviza.kddocs.database.DatabaseManager;
import com.renviza.kddocs.dialog.BindDialog;
import com.renviza.kddocs.service.BindService;
import com.renviza.kddocs.service.UserService;
import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.kddocs.util.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Company bindings: the bind prompt (J7), adding a binding (J16), the bound list (J15). */
@RunWith(RobolectricTestRunner.class)
public class BindTest extends StandInTest {
    static final String PHONE = "13800000001";
    static final String CODE_A = "91330100MA28A1B2C3", NAME_A = "杭州云帆科技有限公司";
    static final String CODE_B = "91330106MA2GX7Y8Z9", NAME_B = "杭州西溪贸易有限公司";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Used to seed bindings and to read local rows directly, alongside the screens under test.
     */
    private final BindService binds = new BindService(context);


    /** Waits for a toast with the given string resource. */
    static void waitToast(int resId) throws InterruptedException {
        String text = RuntimeEnvironment.getApplication().getString(resId);
        // Only the latest toast is compared, so a matching toast that has since been followed by
        // another doesn't count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the Personal tab and returns its fragment. */
    static PersonalFragment personal(MainActivity main) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_indicator)).getChildAt(0)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MainAdapter tabs = (MainAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter();
        return (PersonalFragment) tabs.getInfos().get(2).getFragement();
    }

    /** Logs in, with no binding left locally (the database outlives a test) or on the stand-in. */
    static void logIn(Context context) {
        // Clearing every table removes local bindings left by earlier tests. Login must return a
        // positive value.
        DatabaseManager.getInstance(context).clearAllTables();
        assertTrue(new UserService(context).login(PHONE, "123456") > 0);
        for (Map<String, Object> b : server.bindings(PHONE)) {
            if (!Boolean.TRUE.equals(b.get("isDeleted"))) new BindService(context).unbind((String) b.get("orgaCode"), PHONE);
        }
    }

    @Before
    public void logIn() {
        logIn(context);
    }

    private static Map<String, Object> liveBinding(String code) {
        for (Map<String, Object> b : server.bindings(PHONE)) {
            if (code.equals(b.get("orgaCode")) && !Boolean.TRUE.equals(b.get("isDeleted"))) return b;
        }
        return null;
    }

    /** Opens the bound list as the Personal tab's login button does, and waits for its sync. */
    private Dialog openBindList(MainActivity main) throws InterruptedException {
        personal(main).getView().findViewById(R.id.btn_login).performClick();
        return openedBindList();
    }

    private static Dialog openedBindList() throws InterruptedException {
        // The list syncs behind a loading dialog. Only after that dialog closes is the showing
        // BindDialog looked up, and the test fails if none is shown.
        waitFor(() -> !LoadingDialog.isDialogShowing());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof BindDialog && d.isShowing()) return d;
        }
        throw new AssertionError("no bind list");
    }

    private static View row(Dialog dialog, String code) {
        ListView list = dialog.findViewById(R.id.lst_bind_content);
        // Idling first lets the list lay out its latest data. Rows are matched by the code in
        // their title, and null means the row is absent.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (code.equals(((TextView) row.findViewById(R.id.itemTitle)).getText().toString())) return row;
        }
        return null;
    }

    private static void tapRow(Dialog dialog, String code) {
        ListView list = dialog.findViewById(R.id.lst_bind_content);
        View row = row(dialog, code);
        int position = list.getPositionForView(row);
        // Passes the row's real position and id, so the listener gets the same arguments a tap
        // would give.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void unbindFromPopup() {
        // The click on the popup's content view itself triggers the unbind.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
    }

    private static BindActivity submitBind(String code, String name, String card) {
        // The phone and password fields take the company code and name, and shared_code takes the
        // card.
        BindActivity activity = Robolectric.buildActivity(BindActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone)).setText(code);
        ((EditText) activity.findViewById(R.id.password)).setText(name);
        ((EditText) activity.findViewById(R.id.shared_code)).setText(card);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    @Test
    public void noCompanyBoundOpensPersonalTabAndTheCluePromptLeadsToBinding() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no binding, the main screen shows a toast, moves to page 2 and starts ClueActivity
        // for a result with request code 9661.
        assertEquals(context.getString(R.string.bind_required), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        ShadowActivity.IntentForResult clue = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ClueActivity.class.getName(), clue.intent.getComponent().getClassName());
        assertEquals(9661, clue.requestCode);

        Activity clueActivity = Robolectric.buildActivity(ClueActivity.class, clue.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) clueActivity.findViewById(android.R.id.content)).getChildAt(0);
        // The second child of the clue layout's root confirms the prompt and closes it with
        // RESULT_OK.
        root.getChildAt(1).performClick();
        assertTrue(clueActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(clueActivity).getResultCode());

        // Passing the OK result back opens the bind list, which is empty since nothing is bound.
        shadowOf(main).receiveResult(clue.intent, Activity.RESULT_OK, null);
        Dialog list = openedBindList();
        assertEquals(0, ((ListView) list.findViewById(R.id.lst_bind_content)).getCount());
        list.findViewById(R.id.btn_bind_add).performClick();
        assertEquals(BindActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(list.isShowing());
    }

    @Test
    public void addingAKnownCompanyBindsItOnTheStandInAndLocallyTheFirstBecomingCurrent() throws Exception {
        BindActivity first = submitBind(CODE_A, NAME_A, "yf2024");
        waitToast(R.string.bind_record_success);
        assertTrue(first.isFinishing());
        Map<String, Object> onServer = liveBinding(CODE_A);
        assertNotNull(onServer);
        BindInfo local = binds.findBind(PHONE);
        assertEquals(onServer.get("id"), local.getId());
        assertEquals(CODE_A, binds.getBoundOrga(PHONE));

        // A second company is stored too, but the first stays the current one.
        submitBind(CODE_B, NAME_B, "XX8866");
        // No toast is awaited for the second submit, so the test waits until two local rows exist.
        waitFor(() -> binds.queryBinds(PHONE).size() == 2);
        assertNotNull(liveBinding(CODE_B));
        assertFalse(binds.findBindByOrgaCode(CODE_B).getIsBinded());
        assertEquals(CODE_A, binds.getBoundOrga(PHONE));
    }

    @Test
    public void theBindFormChecksItsFieldsInOrderAndShowsTheStandInsRefusals() throws Exception {
        // An empty stored phone means nobody is logged in, and this is checked before any field.
        new PreferencesHelper(context, "login").putString("com.renviza.kddocs.phone", "");
        submitBind(CODE_A, NAME_A, "YF2024");
        assertEquals(context.getString(R.string.please_login_tip), ShadowToast.getTextOfLatestToast());
        new UserService(context).login(PHONE, "123456");

        // Fields are checked in the order code, name, card. A name of one space counts as empty,
        // and the seven-character card is rejected locally.
        String[][] cases = {
                {"", NAME_A, "YF2024", context.getString(R.string.empty_phone)},
                {CODE_A, " ", "YF2024", context.getString(R.string.empty_password)},
                {CODE_A, NAME_A, "", context.getString(R.string.empty_shared_code)},
                {CODE_A, NAME_A, "YF20245", context.getString(R.string.error_shared_code)}};
        for (String[] c : cases) {
            submitBind(c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(server.bindings(PHONE).stream().allMatch(b -> Boolean.TRUE.equals(b.get("isDeleted"))));

        BindActivity unknown = submitBind("91330100MA28ZZZZZZ", NAME_A, "YF2024");
        waitToast(R.string.bind_record_failure_cause_1);
        assertFalse(unknown.isFinishing());
        BindActivity wrongCard = submitBind(CODE_A, NAME_A, "YF2025");
        waitToast(R.string.bind_record_failure_cause_3);
        assertFalse(wrongCard.isFinishing());
        assertNull(liveBinding(CODE_A));
        assertTrue(binds.queryBinds(PHONE).isEmpty());
    }

    @Test
    public void theBoundListSyncsSetsTheDefaultAndUnbinds() throws Exception {
        // Both bindings are made through the service, so the list only learns of them by syncing.
        assertTrue(binds.addBind(CODE_A, NAME_A, "YF2024", PHONE) > 0);
        assertTrue(binds.addBind(CODE_B, NAME_B, "XX8866", PHONE) > 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog list = openBindList(main);
        // Both come from the stand-in; the first bound is the default.
        assertEquals(2, ((ListView) list.findViewById(R.id.lst_bind_content)).getCount());
        assertEquals(View.VISIBLE, row(list, CODE_A).findViewById(R.id.binded_mark).getVisibility());
        assertEquals(View.GONE, row(list, CODE_B).findViewById(R.id.binded_mark).getVisibility());
        TextView header = personal(main).getView().findViewById(R.id.tv_orga_code);
        assertEquals(CODE_A, header.getText().toString());

        // Tapping a row makes that company the default locally, in the row mark and in the
        // Personal header.
        tapRow(list, CODE_B);
        assertEquals(CODE_B, binds.getBoundOrga(PHONE));
        assertEquals(View.VISIBLE, row(list, CODE_B).findViewById(R.id.binded_mark).getVisibility());
        assertEquals(CODE_B, header.getText().toString());

        // Long-press the default, then the popup: gone on the stand-in and locally; A is default again.
        ListView listView = list.findViewById(R.id.lst_bind_content);
        View rowB = row(list, CODE_B);
        int position = listView.getPositionForView(rowB);
        // The listener must consume the long press for the popup to show.
        assertTrue(listView.getOnItemLongClickListener().onItemLongClick(listView, rowB, position, listView.getItemIdAtPosition(position)));
        // One Back (its press and its release) closes the popup only.
        listView.setFocusableInTouchMode(true);
        assertTrue(listView.requestFocus());
        listView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        listView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertTrue(list.isShowing());
        listView.getOnItemLongClickListener().onItemLongClick(listView, rowB, position, listView.getItemIdAtPosition(position));
        unbindFromPopup();
        waitToast(R.string.unbind_success);
        assertNull(liveBinding(CODE_B));
        List<BindInfo> left = binds.queryBinds(PHONE);
        assertEquals(1, left.size());
        // Unbinding the default company makes the remaining company A the default again.
        assertEquals(CODE_A, binds.getBoundOrga(PHONE));
        assertNull(row(list, CODE_B));
        assertEquals(CODE_A, header.getText().toString());
    }

    @Test
    public void syncKeepsTheCurrentCompanyDropsStaleRowsAndAFailedUnbindKeepsTheRow() throws Exception {
        int idA = binds.addBind(CODE_A, NAME_A, "YF2024", PHONE);
        int idB = binds.addBind(CODE_B, NAME_B, "XX8866", PHONE);
        binds.insertBind(localBind(idB, CODE_B, true));
        binds.insertBind(localBind(idA + idB + 100, "91330108MA2KLMN0P1", false));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog list = openBindList(main);
        assertEquals(2, binds.queryBinds(PHONE).size());
        assertNull(row(list, "91330108MA2KLMN0P1"));
        assertEquals(CODE_B, binds.getBoundOrga(PHONE));
        assertEquals(idA, binds.findBindByOrgaCode(CODE_A).getId());

        // Unbound elsewhere meanwhile: the stand-in refuses, the row stays.
        binds.unbind(CODE_B, PHONE);
        row(list, CODE_B).findViewById(R.id.action_button).performClick();
        unbindFromPopup();
        waitToast(R.string.unbind_fail);
        assertEquals(2, binds.queryBinds(PHONE).size());
        assertEquals(CODE_B, binds.getBoundOrga(PHONE));
    }

    private static BindInfo localBind(int id, String code, boolean current) {
        BindInfo b = new BindInfo();
        b.setId(id);
        b.setPhone(PHONE);
        b.setOrgaCode(code);
        b.setIsBinded(current);
        b.setIsDeleted(false);
        return b;
    }
}
