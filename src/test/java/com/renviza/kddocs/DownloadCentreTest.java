/*
 * Tests BasicFileActivity, which lists the type-7 parameter templates. Each row's icon follows its
 * path's suffix. A tap either downloads the file into the secondary directory under a
 * ProgressDialog and then opens it with ACTION_VIEW, or opens an already saved file at once.
 * Before each test, storage is mounted and the parameters are synced, because the list reads the
 * synced parameters and files are saved on external storage. addTemplate adds extra rows. rowOf
 * finds rows by name because rows saved by earlier tests can remain in the list.
 */
package com.renviza.kddocs;

import static com.renviza.kddocs.Ui.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.ListView;

import com.calbedor.greendao.ParameterInfo;
import com.renviza.kddocs.database.ParameterRepository;
import com.renviza.kddocs.model.TableInfo;
import com.renviza.kddocs.service.ParameterService;
import com.renviza.kddocs.service.UserService;
import com.renviza.kddocs.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** J22 the download centre: the type-7 templates, downloaded from the stand-in and opened. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCentreTest extends StandInTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedInWithParameters() {
        // Without mounted storage there is nowhere to save downloads, and Robolectric starts with
        // storage unmounted.
        FileJobs.mountStorage();
        assertTrue(new UserService(app).login("13800000001", "123456") > 0);
        // A since-time before any stored row makes the sync fetch every parameter, including the
        // templates the list shows.
        assertTrue(new ParameterService(app).syncParameters("1900-01-01 00:00:00") > 0);
    }

    /** A local type-7 parameter, as a later sync would add it. */
    private void addTemplate(String name, String path) {
        // Constructor arguments by position: the id is null and so left to the database, 7 is the
        // type the centre lists, then the display name and the server path. The remaining values
        // are not checked by these tests.
        ParameterInfo p = new ParameterInfo(null, 90, 0L, 0L, 7, "X", name, null, path, 9, false);
        // Saved through the repository, so the next BasicFileActivity lists it together with the
        // synced rows.
        new ParameterRepository(app).saveAll(Collections.singletonList(p));
    }

    private static TableInfo row(ListView list, int position) {
        // Each adapter item is a TableInfo that carries the row's name and icon.
        return (TableInfo) list.getAdapter().getItem(position);
    }

    private static void tap(ListView list, int position) {
        // A null view is enough here, so the taps do not depend on which rows happen to be laid
        // out.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    /** The row of the named template (the local database outlives a test in this sandbox). */
    private static int rowOf(ListView list, String name) {
        // Linear search by name. An unlisted name fails the test instead of returning a position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(row(list, i).getName())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }


    @Test
    public void aTemplateDownloadsWithProgressAndOpensInItsViewer() throws Exception {
        BasicFileActivity centre = Robolectric.buildActivity(BasicFileActivity.class).setup().get();
        ListView list = centre.findViewById(R.id.basic_listview);
        // The first synced template is the annual report book, with the Word icon; the second
        // shows the Excel icon, both chosen by suffix.
        assertEquals("年度报告书", row(list, 0).getName());
        assertEquals(R.drawable.word_icon, row(list, 0).getIcon());
        assertEquals(R.drawable.excel_icon, row(list, 1).getIcon());

        tap(list, 0);
        // The tap shows the ProgressDialog straight away, before the download completes.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Uses peek instead of get, so the intent stays queued for the checks below.
        waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
        assertFalse(progress.isShowing());
        // The dialog reached 100 and closed before the viewer was started.
        assertEquals(100, progress.getProgress());
        Intent view = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The .doc suffix maps to the msword MIME type.
        assertEquals("application/msword", view.getType());
        // The file is saved in the secondary directory under the last segment of its server path.
        File saved = new File(FileUtils.getSecondaryDirPath(app), "年报模板.doc");
        assertEquals(Uri.fromFile(saved), view.getData());
        // The saved bytes equal the server's stored file for the same path.
        assertArrayEquals(server.storedFile("templates/年报模板.doc"), Files.readAllBytes(saved.toPath()));

        // Once on disk it opens at once, with no second download.
        tap(list, 0);
        assertEquals(Uri.fromFile(saved), shadowOf(centre).getNextStartedActivity().getData());
        // The latest dialog is still the first one, so the second tap showed no new progress
        // dialog.
        assertEquals(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTemplateTheServerLacksOpensNothingAndLeavesNoFile() throws Exception {
        // A path with no suffix, for which the server has no file.
        addTemplate("缺失模板", "templates/none");
        BasicFileActivity centre = Robolectric.buildActivity(BasicFileActivity.class).setup().get();
        ListView list = centre.findViewById(R.id.basic_listview);
        // With no suffix the row gets the generic file icon.
        assertEquals(R.drawable.file_icon, row(list, rowOf(list, "缺失模板")).getIcon()); // a path with no suffix
        tap(list, rowOf(list, "缺失模板"));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // On a failed download the dialog closes without starting a viewer.
        waitFor(() -> !progress.isShowing());
        assertNull(shadowOf(centre).getNextStartedActivity());
        // The failed download leaves no file named after the path's last segment.
        assertFalse(new File(FileUtils.getSecondaryDirPath(app), "none").exists());
    }

    @Test
    public void aPdfWithoutAReaderOffersTheReaderDownloadAndWithOneOpens() throws Exception {
        addTemplate("填报指南", "templates/guide.pdf");
        // Writing the file first makes the tap find it on disk and skip the download. The content
        // only has to exist, not be a full PDF.
        File pdf = new File(FileUtils.getSecondaryDirPath(app), "guide.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        BasicFileActivity centre = Robolectric.buildActivity(BasicFileActivity.class).setup().get();
        ListView list = centre.findViewById(R.id.basic_listview);
        int guide = rowOf(list, "填报指南");
        assertEquals(R.drawable.pdf_icon, row(list, guide).getIcon());

        tap(list, guide);
        // With no app able to view application/pdf, the tap opens a store page for a reader.
        assertEquals(Uri.parse("market://details?id=com.adobe.reader"), shadowOf(centre).getNextStartedActivity().getData());

        // Registers a viewer activity for file-scheme application/pdf with the default category,
        // which is what an implicit ACTION_VIEW intent resolves against.
        ComponentName reader = new ComponentName("com.example.reader", "com.example.reader.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("file");
        filter.addDataType("application/pdf");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(reader);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(reader, filter);
        // The same tap now resolves to a viewer and starts it with the PDF type.
        tap(list, guide);
        assertEquals("application/pdf", shadowOf(centre).getNextStartedActivity().getType());
    }
}
