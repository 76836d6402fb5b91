package com.renviza.kddocs;

import static com.renviza.kddocs.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renviza.kddocs.util.FileHelper;
import com.renviza.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** J10 and J12: attachments are picked in the album or taken by the camera, uploaded, viewed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest extends ReportJobTest {

    @Test
    public void albumPickWithPreviewThenUploadAllShowsEachRowsResult() throws Exception {
        loginAndBind(ORGA);
        List<File> images = deviceImages(3);
        ReportDetailActivity report = openReport(ORGA);
        report.findViewById(R.id.ll_tabbutton_files).performClick();
        report.findViewById(R.id.ll_approve_upload).performClick();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        GridView grid = album.findViewById(R.id.photo_grid);
        // The camera tile comes first in the grid, so three images give four children and image
        // tiles start at index 1.
        waitFor(() -> grid.getChildCount() == 4);
        grid.getChildAt(1).findViewById(R.id.image).performClick();
        grid.getChildAt(2).findViewById(R.id.image).performClick();
        // Two selected out of a limit of twenty are formatted into the confirm button's text.
        assertEquals(String.format(album.getString(R.string.select_complete), 2, 20),
                ((TextView) album.findViewById(R.id.confirm_button)).getText().toString());

        album.findViewById(R.id.preview_button).performClick();
        // Started activities get a copy of the extras on a device; Robolectric hands on the list itself.
        Parcel parcel = Parcel.obtain();
        shadowOf(album).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        TextView counter = gallery.findViewById(R.id.gallery_collection_button);
        // The gallery opens on the first of the two selected images.
        assertEquals("1/2", counter.getText().toString());
        gallery.findViewById(R.id.gallery_delete_button).performClick();
        // Deleting in the gallery changes the album's selection. Idling the album's looper lets
        // that change apply before the count is checked.
        shadowOf(album.getMainLooper()).idle();
        assertEquals("1/1", counter.getText().toString());
        assertEquals(1, album.selectedNum);
        album.findViewById(R.id.confirm_button).performClick();
        shadowOf(album.getMainLooper()).idle();
        assertEquals(1, report.approveFiles.size());
        // The image left after the deletion is the second one picked, and its name is expected in
        // lower case.
        assertEquals(images.get(1).getName().toLowerCase(), report.approveFiles.get(0).getName());

        // Operation files are picked too, because the upload needs both lists to be filled.
        pickImages(report, report.findViewById(R.id.btn_oper_add), 3);
        report.findViewById(R.id.btn_report_attach_bottom).performClick();
        // The upload runs in the background, and busy turning false marks its end.
        waitFor(() -> !report.busy);
        View approveRow = ((ListView) report.findViewById(R.id.lvs_approve_files)).getChildAt(0);
        View operRow = ((ListView) report.findViewById(R.id.lvs_oper_files)).getChildAt(0);
        assertEquals(report.getString(R.string.upload_succeeded), ((TextView) approveRow.findViewById(R.id.tv_progresslabel)).getText().toString());
        assertEquals(100, ((ProgressBar) approveRow.findViewById(R.id.pb_progressbar)).getProgress());
        assertEquals(report.getString(R.string.upload_succeeded), ((TextView) operRow.findViewById(R.id.tv_progresslabel)).getText().toString());
        assertEquals(1, report.approveFiles.get(0).getState());
        // Flipper child 2 is shown after a successful upload. A failed upload stays on child 1.
        assertEquals(2, ((ViewFlipper) report.findViewById(R.id.vf_report_flipper)).getDisplayedChild());
        assertTrue(server.uploadedPaths().contains(report.approveFiles.get(0).getServerPath()));
        assertTrue(server.uploadedPaths().contains(report.operFiles.get(0).getServerPath()));
    }

    @Test
    public void aSubmittedAttachmentIsViewedFromTheServerAndDeletedThere() throws Exception {
        // Submits a report with attachments and has it returned, so the report for ORGA2 lists
        // files that come from the server.
        submitAndReturn();

        ReportDetailActivity returned = openReport(ORGA2);
        returned.findViewById(R.id.ll_tabbutton_files).performClick();
        shadowOf(returned.getMainLooper()).idle();
        ListView approve = returned.findViewById(R.id.lvs_approve_files);
        assertEquals(1, returned.approveFiles.size());
        // State 2 marks an attachment loaded from the server rather than picked on the device.
        assertEquals(2, returned.approveFiles.get(0).getState());
        approve.performItemClick(approve.getChildAt(0), 0, 0);
        Intent view = shadowOf(returned).getNextStartedActivity();
        String url = view.getStringExtra("IMAGE_PATH");
        // The viewer gets the server address of the file, not a local path.
        assertTrue(url, url.startsWith(server.baseUrl() + "files/upload/"));
        Robolectric.buildActivity(PictureActivity.class, view).setup();
        waitFor(() -> ImageLoadListener.loadedUris.contains(url));
        assertTrue(ImageLoadListener.loadedUris.contains(url));

        // The row's transfer button deletes the attachment on the server.
        approve.getChildAt(0).findViewById(R.id.transfer_button).performClick();
        waitFor(() -> !returned.busy);
        assertEquals(returned.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, returned.approveFiles.size());
        for (Map<String, Object> a : server.attachments(102)) {
            // Only attachments of type 1 end up deleted on the server; attachments of every other
            // type must remain.
            assertEquals(a.get("type").equals(1), a.get("isDeleted"));
        }
    }

    @Test
    public void theCameraTileTakesAPhotoAndTheFilesAreRequiredBeforeUpload() throws Exception {
        loginAndBind(ORGA);
        // Mounted external storage gives the camera an output location.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReportDetailActivity report = openReport(ORGA);
        report.findViewById(R.id.ll_tabbutton_files).performClick();
        report.findViewById(R.id.btn_report_attach_bottom).performClick();
        // With no attachments at all, the upload is refused before anything is sent.
        assertEquals(report.getString(R.string.warn_attachments_required), ShadowToast.getTextOfLatestToast());

        report.findViewById(R.id.btn_approve_add).performClick();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        GridView grid = album.findViewById(R.id.photo_grid);
        // No device images were written, so the grid holds only the camera tile.
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        Intent capture = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera runs here, so the test writes a one-byte file at the requested output path
        // before returning RESULT_OK with no data.
        new File(output.getPath()).getParentFile().mkdirs();
        Files.write(new File(output.getPath()).toPath(), new byte[] {1});
        shadowOf(album).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(album.getMainLooper()).idle();
        assertTrue(album.isFinishing());
        assertEquals(1, report.approveFiles.size());
        assertEquals("file:///" + output.getPath(), report.approveFiles.get(0).getPath());

        report.findViewById(R.id.btn_report_attach_bottom).performClick();
        // Approval files alone are not enough; operation files are required as well.
        assertEquals(report.getString(R.string.warn_oper_files_required), ShadowToast.getTextOfLatestToast());

        deviceImages(1);
        pickImages(report, report.findViewById(R.id.btn_oper_add), 1);
        server.stop(); // the server can't be reached during the upload
        try {
            report.findViewById(R.id.btn_report_attach_bottom).performClick();
            waitFor(() -> !report.busy);
        } finally {
            server = StandInServer.start(StandInServer.DEFAULT_PORT);
        }
        View row = ((ListView) report.findViewById(R.id.lvs_approve_files)).getChildAt(0);
        assertEquals(report.getString(R.string.upload_failed), ((TextView) row.findViewById(R.id.tv_progresslabel)).getText().toString());
        // A failed upload leaves state 0, stays on flipper child 1 and keeps the upload button
        // enabled for another try.
        assertEquals(0, report.approveFiles.get(0).getState());
        assertEquals(1, ((ViewFlipper) report.findViewById(R.id.vf_report_flipper)).getDisplayedChild());
        assertTrue(report.findViewById(R.id.btn_report_attach_bottom).isEnabled());
    }

    @Test
    public void theModeMenuSwitchesTheAlbumToTheDownloadedFiles() throws Exception {
        loginAndBind(ORGA);
        deviceImages(2);
        // A file written under the path from FileHelper.buildTypePath plays the downloaded file.
        File downloaded = new File(FileHelper.buildTypePath(context, 24, 2025), "approval.png");
        Files.write(downloaded.toPath(), new byte[] {1});
        ReportDetailActivity report = openReport(ORGA);
        report.findViewById(R.id.btn_oper_add).performClick();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        GridView grid = album.findViewById(R.id.photo_grid);
        // The camera tile plus two device images.
        waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(1).findViewById(R.id.image).performClick();

        album.findViewById(R.id.photo_sort_button).performClick();
        ((RadioButton) album.popupWindow.getContentView().findViewById(R.id.radio_time)).setChecked(true);
        // Checking radio_time switches the album to downloaded files. The grid drops to two tiles
        // with the downloaded file at index 1, the button shows the single label and the earlier
        // selection is cleared.
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals(album.getString(R.string.single), ((TextView) album.findViewById(R.id.photo_sort_button)).getText().toString());
        assertEquals(0, album.selectedNum);
        grid.getChildAt(1).findViewById(R.id.image).performClick();
        album.findViewById(R.id.confirm_button).performClick();
        shadowOf(album.getMainLooper()).idle();
        assertEquals(1, report.operFiles.size());
        // The picked downloaded file goes into the operation list as a file URI.
        assertEquals("file:///" + downloaded.getPath(), report.operFiles.get(0).getPath());
    }
}
