/*
 * Exercises the settings screens with Robolectric: logout from the personal tab, the bundled help
 * page, the version check with its APK download, and the about page's links. Each flow clicks a
 * list item or button, reads the intent the shadow recorded through Ui.nextStarted (which waits
 * for background work), and builds the next activity from that intent. The StandInServer from
 * StandInTest answers the login, the version offer and the APK download.
 */
package com.renviza.kddocs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.renviza.kddocs.service.UserService;
import com.renviza.kddocs.util.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

/** J21 settings and logout, J21b help, J21c version check, J21d about us. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends StandInTest {
    /**
     * Application context shared by the login call and the preferences check.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Settings opened, and the activity its list item opens. */
    private static Intent openItem(int position) throws InterruptedException {
        // A fresh settings screen for every call. The click passes a null view and uses the
        // position as the row id, which is enough for the list's item listener.
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        ((ListView) settings.findViewById(R.id.report_list_view)).performItemClick(null, position, position);
        return Ui.nextStarted(settings);
    }

    /**
     * Fires the first clickable span in the view's text, as a tap on that link would. Index 0
     * fails the test if the text holds no clickable span.
     */
    private static void clickSpan(TextView view) {
        ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void logoutFromThePersonalTabClosesTheScreensAndOpensTheLoginForm() throws Exception {
        // Logs in against the server first, so that MainActivity starts with a signed-in user; the
        // next steps click the third indicator of the tab bar's first child to show the personal
        // tab.
        new UserService(app).login(LoginTest.PHONE, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_indicator)).getChildAt(0)).getChildAt(2).performClick();
        shadowOf(main).clearNextStartedActivities(); // the bind prompt
        ((ListView) main.findViewById(R.id.listview)).performItemClick(null, 4, 4); // the personal tab's list
        // Item 4 of the personal tab's list must start the settings screen.
        Intent toSettings = Ui.nextStarted(main);
        assertEquals(SystemSettingActivity.class.getName(), toSettings.getComponent().getClassName());
        // The settings screen is built from the intent MainActivity started, as the system would
        // do.
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class, toSettings).setup().get();

        // Logout must finish both the main and the settings screens, start the login form and
        // clear the stored phone.
        settings.findViewById(R.id.btn_logout).performClick();
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), Ui.nextStarted(settings).getComponent().getClassName());
        // The default is also "", so this passes whether the key was removed or set to empty.
        assertEquals("", new PreferencesHelper(app, "login").getString("com.renviza.kddocs.phone", ""));
    }

    @Test
    public void helpShowsTheBundledPage() throws Exception {
        // Position 2 of the settings list is the help entry.
        Intent toHelp = openItem(2);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, toHelp).setup().get();
        WebView page = help.findViewById(R.id.help_webview);
        assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
        // The page's script bridge must be registered under the name methodCallHandler.
        assertTrue(shadowOf(page).getJavascriptInterface("methodCallHandler") instanceof HelpActivityHolder);
        // Throws if help.html is missing from the assets, so the URL above points at a real
        // bundled file. The stream is closed at once.
        app.getAssets().open("help.html").close();
        help.findViewById(R.id.help_back_button).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void theVersionCheckOffersTheNewerVersionAndDownloadsIt() throws Exception {
        // Position 3 of the settings list runs the version check, which asks the server and then
        // shows a MessageDialog.
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        ((ListView) settings.findViewById(R.id.report_list_view)).performItemClick(null, 3, 3);
        Dialog offer = Ui.messageDialog();
        assertEquals(Ui.text(R.string.message_logout_reload),
                ((TextView) offer.findViewById(R.id.txt_message_message)).getText().toString());
        // The primary button accepts the offer, which starts SoftUpdateService instead of an
        // activity.
        offer.findViewById(R.id.btn_message_primary).performClick();
        Intent update = shadowOf(settings).getNextStartedService();
        // The file the service saved must hold exactly the bytes the server stores for the newer
        // APK.
        assertArrayEquals(server.storedFile("apk/kddocs-2.apk"), Files.readAllBytes(Ui.runUpdate(update).toPath()));
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensItsLinks() throws Exception {
        // Position 4 of the settings list opens the about page.
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, openItem(4)).setup().get();
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        // The agreement link must open the agreement URL from the resources with a plain
        // ACTION_VIEW intent.
        clickSpan(about.findViewById(R.id.agreement));
        Intent view = Ui.nextStarted(about);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Ui.text(R.string.aboutus_agreement_url), view.getDataString());
        // The site link works the same way with its own URL resource.
        clickSpan(about.findViewById(R.id.linkbutton));
        assertEquals(Ui.text(R.string.aboutus_site_url), Ui.nextStarted(about).getDataString());
    }
}
