/*
 * Base class of the report-job tests: before each test it empties the app's database. Its helpers
 * log in, sync parameters, bind one company as the current one, open that company's report, fill
 * and upload it, and pick images from an album backed by an in-memory MediaStore provider. Tests
 * call loginAndBind first, then deviceImages if they pick files, then openReport; fillAndUpload
 * and submitAndReturn build on these. Each wait goes through waitFor on a busy flag, a thread or
 * the finishing state.
 */
package com.renviza.kddocs;

import static com.renviza.kddocs.Ui.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.calbedor.greendao.BindInfo;
import com.renviza.kddocs.database.DatabaseManager;
import com.renviza.kddocs.service.BindService;
import com.renviza.kddocs.service.ParameterService;
import com.renviza.kddocs.service.UserService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Shared setup of the report jobs: a logged-in user with a bound current company and the synced
 * parameters, the device's images, and a bounded wait.
 */
abstract class ReportJobTest extends StandInTest {
    /**
     * The same user as in QueryTabs; the password is fixed in loginAndBind.
     */
    static final String PHONE = "13800000001";
    /** Companies with an open report in state 0: 101 and 102 (a test that changes one uses it alone in its class). */
    static final String ORGA = "91330100MA28A1B2C3";
    static final String ORGA2 = "91330106MA2GX7Y8Z9";

    /**
     * The Robolectric application context, shared by the services and intents below.
     */
    final Context context = RuntimeEnvironment.getApplication();

    /** The app's database outlives a test in this JVM: each test starts as a fresh install. */
    @Before
    public void clearLocalData() {
        DatabaseManager.getInstance(context).getDaoSession();
        // Clearing every table removes the rows an earlier test left behind.
        DatabaseManager.getInstance(context).clearAllTables();
    }

    /** Logs in, binds the company on the stand-in, syncs bindings and parameters, and makes it the current company. */
    void loginAndBind(String orgaCode) {
        // The results of login and the parameter sync are not checked here; a failure shows up
        // later as a missing company or label.
        new UserService(context).login(PHONE, "123456");
        new ParameterService(context).syncParameters("");
        BindService binds = new BindService(context);
        // The name and card number come from the server's company list, so the local bind matches
        // the server's record; if orgaCode is not listed, no bind is added.
        for (Map<String, Object> c : server.companies()) {
            if (c.get("orgaCode").equals(orgaCode)) {
                binds.addBind(orgaCode, (String) c.get("orgaName"), (String) c.get("cardNo"), PHONE);
            }
        }
        binds.syncBindStatus(PHONE, "");
        List<BindInfo> list = binds.queryBinds(PHONE);
        for (BindInfo b : list) {
            // Only the chosen company is marked as bound, which makes it the current one; every
            // other binding of the phone is cleared.
            b.setIsBinded(b.getOrgaCode().equals(orgaCode));
        }
        binds.updateBinds(list);
    }

    /** Opens the company's report as the Declare tab does and waits for its download. */
    ReportDetailActivity openReport(String orgaCode) throws InterruptedException {
        Intent intent = new Intent(context, ReportDetailActivity.class);
        // ENTER_TYPE true opens the report as the Declare tab does.
        intent.putExtra("ENTER_TYPE", true);
        intent.putExtra("ORGA_CODE", orgaCode);
        ReportDetailActivity activity = Robolectric.buildActivity(ReportDetailActivity.class, intent).setup().get();
        // The download is done once busy is false.
        waitFor(() -> !activity.busy);
        return activity;
    }

    /**
     * Saves the info page with a valid operator id number (the seed's fails its check digit), picks
     * an image for each attachment list and uploads them, which shows the preview page.
     */
    void fillAndUpload(ReportDetailActivity report) throws InterruptedException {
        ((EditText) report.findViewById(R.id.et_oper_idno)).setText("330106199002021237");
        // Save and next moves to the files page.
        report.findViewById(R.id.btn_report_header_bottom).performClick();
        // Cell 1 goes to the approval list and cell 2 to the operator list.
        pickImages(report, report.findViewById(R.id.btn_approve_add), 1);
        pickImages(report, report.findViewById(R.id.btn_oper_add), 2);
        // Uploading keeps busy set until the server answers, so the caller waits on it before
        // checking the preview.
        report.findViewById(R.id.btn_report_attach_bottom).performClick();
        waitFor(() -> !report.busy);
    }

    /** Submits ORGA2's report with a file of each kind; the server then returns it for the files (state 2). */
    void submitAndReturn() throws Exception {
        loginAndBind(ORGA2);
        // Two device images are written before the report opens, so the album has cells to pick.
        deviceImages(2);
        ReportDetailActivity report = openReport(ORGA2);
        fillAndUpload(report);
        report.findViewById(R.id.btn_review_header_bottom).performClick();
        // The screen closes once the submit has gone through.
        waitFor(report::isFinishing);
        // The server then moves report 102 to state 2 with a comment, the state a returned report
        // has.
        server.setReportState(102, 2, "请重新上传批准文件");
    }

    /** Taps an add button of a files page, picks the album cells at the given positions and confirms. */
    AlbumActivity pickImages(Activity host, View addButton, int... cells) throws InterruptedException {
        addButton.performClick();
        // The add button starts AlbumActivity; Robolectric only records the intent, so the album
        // is built from it here.
        Intent intent = shadowOf(host).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        GridView grid = album.findViewById(R.id.photo_grid);
        // The grid must have more children than picks before any cell is clicked, so getChildAt
        // finds a view.
        waitFor(() -> grid.getChildCount() > cells.length);
        for (int cell : cells) {
            grid.getChildAt(cell).findViewById(R.id.image).performClick();
        }
        album.findViewById(R.id.confirm_button).performClick();
        // Idling the main looper lets the confirm's posted work reach the host before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }

    /** Writes small PNG files into the device's picture folder and lists them in MediaStore. */
    static List<File> deviceImages(int count) throws Exception {
        // The provider is registered under the MediaStore authority, so the app's image queries
        // reach it.
        MediaImages media = Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File f = new File(dir, "IMG_" + i + ".png");
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            // One red pixel in a different column for each index makes the images differ for i
            // below 8.
            image.setRGB(i % 8, 0, 0xff0000);
            ImageIO.write(image, "png", f);
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, f.getPath());
            // All images share bucket 1, named DCIM, so they form one folder.
            row.put(MediaStore.Images.Media.BUCKET_ID, "1");
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "DCIM");
            // DATE_MODIFIED falls with i (1000, 999, and so on), so the first file written is the
            // newest.
            row.put(MediaStore.Images.Media.DATE_MODIFIED, 1000 - i);
            media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            files.add(f);
        }
        return files;
    }


    /** The device's image table, rows in insertion order (the tests insert newest first). */
    public static class MediaImages extends ContentProvider {
        /**
         * Rows are held in memory for this provider instance, and ids come from their list
         * position.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            // _ID is one-based: the first row gets 1, and the returned URI ends with that same id.
            row.put(MediaStore.Images.Media._ID, rows.size() + 1);
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every row is returned in insertion order; selection, arguments and sort order are
            // ignored, and a column the row lacks yields null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the same type, matching the PNG files written by deviceImages.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
