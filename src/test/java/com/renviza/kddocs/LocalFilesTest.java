/*
 * Drives the local-files screens in Robolectric. A list of year folders leads to a category list,
 * which leads to an item list; from there files open in the gallery, or are ticked and deleted
 * after a confirm dialog. The first test gets real attachments through the inherited
 * submitAndReturn and openReport steps. The second feeds FileDownloadTask a loopback server that
 * cuts a chunked body short. The third writes two PNG files straight into a category folder. Each
 * screen is built from the Intent its predecessor started, so the steps must run in order, and
 * background loads must finish before any adapter is read.
 */
package com.renviza.kddocs;

import static com.renviza.kddocs.Ui.waitFor;
import static com.renviza.kddocs.FileJobs.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renviza.kddocs.model.ChildInfo;
import com.renviza.kddocs.service.AnnualReportService;
import com.renviza.kddocs.util.FileDownloadTask;
import com.renviza.kddocs.util.FileHelper;
import com.renviza.kddocs.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.Collections;

/** J20: a report's downloaded attachments in the local folders, their categories and files, and the delete of the chosen files. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest extends ReportJobTest {

    /**
     * Reads the row's item straight from the adapter, so it works even for rows the ListView has
     * not laid out. The cast holds because these screens back their lists with ChildInfo items.
     */
    private static ChildInfo child(ListView list, int position) {
        return (ChildInfo) list.getAdapter().getItem(position);
    }

    /**
     * Clicks a row with a null view and the adapter's own id for that position. The activity's
     * item listener runs without needing a laid-out child.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    @Test
    public void downloadedAttachmentsShowUnderTheirYearAndCategoryOpenInTheGalleryAndAreDeleted() throws Exception {
        // Every test here calls FileJobs.mountStorage before any screen or download touches the
        // file folders.
        FileJobs.mountStorage();
        submitAndReturn();
        // The sync stores the report's update time first, so openReport has a year to file the
        // attachments under.
        new AnnualReportService(context).syncReports(PHONE, ORGA2, "", 1); // the Query tab's sync stores the report's update time, whose year the download takes
        openReport(ORGA2); // fetches the two attachments, which FileDownloadTask then downloads

        Activity folders = Robolectric.buildActivity(FileListActivity.class).setup().get();
        ListView list = folders.findViewById(R.id.listview);
        // The folder list loads in the background, and exactly one folder is expected: the year
        // the download wrote to.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The folder is named after the current year (for example "2025" in 2025), which is the
        // year of the update time stored by the sync.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), child(list, 0).getName());
        tap(list, 0);
        // The category screen is built from the very Intent the folder tap started, so the
        // folder's extras carry over.
        Activity categories = Robolectric.buildActivity(CategoryListActivity.class, shadowOf(folders).getNextStartedActivity()).setup().get();
        ListView rows = categories.findViewById(R.id.listview);
        // The first category is the ppt_resource string, the category the report's attachments are
        // filed under.
        assertEquals(context.getString(R.string.ppt_resource), child(rows, 0).getName());
        tap(rows, 0);
        Intent intent = shadowOf(categories).getNextStartedActivity();
        // ATTACH_PATH is the folder the item list will read. The test waits on the file system
        // itself because the download may still be writing the second file.
        File dir = new File(intent.getStringExtra("ATTACH_PATH"));
        waitFor(() -> dir.list() != null && dir.list().length == 2);

        Activity items = Robolectric.buildActivity(ItemListActivity.class, intent).setup().get();
        ListView files = items.findViewById(R.id.item_list_items);
        waitFor(() -> files.getAdapter().getCount() == 2);
        // Tapping the second of two files opens the gallery at it, so its counter reads the
        // one-based position over the count: index 1 gives "2/2".
        tap(files, 1);
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(items).getNextStartedActivity()).setup().get();
        assertEquals("2/2", ((TextView) gallery.findViewById(R.id.gallery_collection_button)).getText().toString());

        // The name is read before the delete, while row 0 still exists.
        File first = new File(dir, child(files, 0).getName());
        // getView builds a row bound to item 0. Clicking its check box ticks that item, which the
        // send button then takes as the chosen file.
        files.getAdapter().getView(0, null, files).findViewById(R.id.check_box).performClick();
        items.findViewById(R.id.item_list_send_button).performClick();
        // The send button only asks for confirmation; the delete starts from the dialog's primary
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_message_primary).performClick();
        // One of two files was chosen, so one row and one file must remain.
        waitFor(() -> files.getAdapter().getCount() == 1);
        assertFalse(first.exists());
        assertEquals(1, dir.list().length);
    }

    @Test
    public void aDownloadThatBreaksOffLeavesNoFileForTheNextRunToSkip() throws Exception {
        FileJobs.mountStorage();
        // Backlog 1 and the loopback address keep the server to a single local connection. Port 0
        // lets the system pick a free port, which the URL then uses.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread serve = new Thread(() -> {
                try (Socket s = cut.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // Lines are read until the blank one that ends the headers, so the reply goes
                    // out only after the whole request has arrived.
                    while (!request.readLine().isEmpty()) {
                        // the request's headers
                    }
                    // a chunk of 1000 bytes announced, four sent, then the connection drops
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3e8\r\npart".getBytes());
                } catch (IOException e) {
                    // The lambda cannot throw a checked exception, so an I/O failure ends the
                    // thread as an unchecked one.
                    throw new UncheckedIOException(e);
                }
            });
            serve.start();
            String url = "http://127.0.0.1:" + cut.getLocalPort() + "/files/cut.png";
            // get() blocks until the task has finished, so the file check below sees its final
            // state. The two numbers are the same ones passed to buildTypePath below.
            new FileDownloadTask(context, Collections.singletonList(url)).execute(24, 2025).get();
            // join keeps the socket open until the server thread has written its reply.
            serve.join();
        }
        // A partial file left under the final name would look complete to a later run, so a body
        // that ends early must leave no file at all.
        assertFalse(new File(FileHelper.buildTypePath(context, 24, 2025), "cut.png").exists());
    }

    @Test
    public void deleteNeedsAChoiceAndSelectAllTogglesAllFiles() throws Exception {
        FileJobs.mountStorage();
        // The folder is built by hand as year, then the excel_resource category, under the
        // tertiary directory.
        File dir = new File(FileUtils.getTertiaryDirPath(context), "2024/" + context.getString(R.string.excel_resource));
        File a = png(new File(dir, "a.png"));
        File b = png(new File(dir, "b.png"));
        Intent intent = new Intent(context, ItemListActivity.class).putExtra("ATTACH_PATH", dir.getPath());
        Activity items = Robolectric.buildActivity(ItemListActivity.class, intent).setup().get();
        ListView files = items.findViewById(R.id.item_list_items);
        waitFor(() -> files.getAdapter().getCount() == 2);
        // Right after the load, the latest dialog is the loading one. It is kept so the test can
        // later show that send with nothing chosen opens no confirm dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        View send = items.findViewById(R.id.item_list_send_button);
        View selectAll = items.findViewById(R.id.item_list_select_all_button);

        // A file ticked and unticked again, and select-all pressed twice, leave nothing chosen.
        View box = files.getAdapter().getView(0, null, files).findViewById(R.id.check_box);
        box.performClick();
        box.performClick();
        // Each pair of clicks cancels out: the untick undoes the tick, and the second select-all
        // clears what the first one set.
        selectAll.performClick();
        selectAll.performClick();
        assertFalse(child(files, 0).getIsChecked() || child(files, 1).getIsChecked());
        send.performClick();
        // With nothing chosen, send only shows the item_list_confirm_select_warn toast.
        assertEquals(context.getString(R.string.item_list_confirm_select_warn), ShadowToast.getTextOfLatestToast());
        assertSame(loading, ShadowDialog.getLatestDialog());

        // A single select-all now ticks both files, and the confirmed delete empties the list.
        selectAll.performClick();
        send.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_message_primary).performClick();
        waitFor(() -> files.getAdapter().getCount() == 0);
        assertFalse(a.exists() || b.exists());
        // Only the files go; the category folder itself stays.
        assertTrue(dir.isDirectory());
    }
}
