/*
 * Walks an annual report through AnnualReportService and ReportService against the StandInServer,
 * in the order the app's threads call them. The steps are: bind, download report 101, upload two
 * files as UploadTask does, submit the form with attachment rows, sync the query list, download
 * again to get the attachment rows and files, then delete one attachment. The second test checks
 * the results for a bound company without a report and for a company the phone is not bound to.
 * The upload and attach helpers rebuild the request body and the rows the app sends.
 */
package com.renviza.kddocs.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calbedor.greendao.AttachInfo;
import com.renviza.kddocs.ReportDetailActivity;
import com.renviza.kddocs.StandInTest;
import com.renviza.kddocs.UploadTask;
import com.renviza.kddocs.model.SimpleReportInfo;
import com.renviza.kddocs.util.FileHelper;
import com.renviza.kddocs.util.FileUtils;
import com.renviza.kddocs.util.ProgressEntityWrapper;
import com.renviza.util.DateUtil;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The annual report round trip of AnnualReportService and ReportService against the stand-in server:
 * download, attachments uploaded as UploadTask posts them, submit, query sync, and the attachments
 * coming back (rows and files).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportServiceTest extends StandInTest {
    private static final String PHONE = "13800000001";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void submittedReportAndItsAttachmentsComeBack() throws Exception {
        String orga = "91330100MA28A1B2C3";
        BindService binds = new BindService(context);
        // Binding comes first: the second test shows that an unbound company downloads nothing.
        assertTrue(binds.addBind(orga, "", "YF2024", PHONE) > 0);
        AnnualReportService reports = new AnnualReportService(context);
        ReportService attachs = new ReportService(context);

        // ReportInitThread: the current report, then no attachment changes yet.
        assertEquals(101, reports.downloadReport(orga, PHONE));
        assertEquals("李娜", reports.getReport(101).getOperName());
        // The attachment sync since the local newest time finds 0 changes before anything is
        // uploaded.
        assertEquals(0, attachs.submitUpdateTime(101, "", DateUtil.formatTimestamp(attachs.getLastUpdateTime(101))));

        // UploadTask posts each file; message 67 splits the reply into "serverPath;name".
        byte[] approveBytes = "approve-scan".getBytes(StandardCharsets.UTF_8);
        // Index 0 is the server path and index 1 is the original file name.
        String[] approve = upload("approve.jpg", approveBytes).split(";");
        String[] oper = upload("idcard.jpg", "id-scan".getBytes(StandardCharsets.UTF_8)).split(";");
        assertEquals("approve.jpg", approve[1]);
        // The server must hold exactly the bytes that were posted.
        assertArrayEquals(approveBytes, server.storedFile(approve[0]));

        // ReportSubmitThread with the form fields and buildAttachInfoList's rows.
        SimpleReportInfo info = new SimpleReportInfo();
        // Only these fields are set; id 101 ties the submit to the report downloaded above.
        info.setId(101);
        info.setOrgaNop(40L);
        info.setOperName("王磊");
        info.setApproveNo("杭市监〔2018〕101号");
        List<AttachInfo> list = new ArrayList<>();
        list.add(attach(approve[0], FileType.ApproveFiles.getCode()));
        list.add(attach(oper[0], FileType.OperCardNoFiles.getCode()));
        // A successful submit returns the report's id.
        assertEquals(101, reports.uploadReport(PHONE, orga, info, list));
        Map<String, Object> stored = server.report(101);
        assertEquals(1, stored.get("state"));
        assertEquals(40L, stored.get("orgaNop"));
        assertEquals(2, server.attachments(101).size());

        // RecordLoadThread: changes since the local newest time, then the 500-row pages.
        String since = DateUtil.formatTimestamp(reports.getLastUpdateTime(orga));
        // The server reports two changed rows since the local newest time, and a single page fetch
        // brings both.
        assertEquals(2, reports.getUpdateCount(PHONE, orga, since));
        assertEquals(2, reports.syncReports(PHONE, orga, since, 1));
        // After the sync, one local report for this company matches the filter.
        assertEquals(1, reports.countReportsByFilter(orga, null, 1));
        // The name sent with the submit has replaced the one the first download stored.
        assertEquals("王磊", reports.getReport(101).getOperName());
        assertEquals(101, reports.queryReports(1, orga, null, 1).get(0).getId());

        // Opening the report again brings its attachments and their files.
        assertEquals(101, reports.downloadReport(orga, PHONE));
        String last = DateUtil.formatTimestamp(attachs.getLastUpdateTime(101));
        // Both attachment rows are newer than the local time, and page 1 fetches both.
        assertEquals(2, attachs.submitUpdateTime(101, "", last));
        assertEquals(2, attachs.fetchAttachs(101, "", last, 1));
        assertEquals(1, attachs.queryAttachs(FileType.ApproveFiles.getCode(), 101).size());
        // The id of the id-card attachment is kept for the delete below.
        int operId = attachs.queryAttachs(FileType.OperCardNoFiles.getCode(), 101).get(0).getId();
        Calendar year = Calendar.getInstance();
        year.setTimeInMillis(reports.getReport(101).getUpdateTime());
        // The downloaded file goes under FileHelper's path for type 24 and the year of the
        // report's update time, with the name taken from the server path.
        File local = new File(FileHelper.buildTypePath(context, 24, year.get(Calendar.YEAR)), FileUtils.getFileName(approve[0]));
        // The file is fetched in the background, so this waits up to 10 s, idling the looper,
        // until it has grown to the full length.
        for (int i = 0; i < 200 && local.length() < approveBytes.length; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertArrayEquals(approveBytes, Files.readAllBytes(local.toPath()));

        // AttachDeleteThread: the attachment is removed on the server and locally.
        assertEquals(1, attachs.submitRecord(101, PHONE, operId));
        assertEquals(0, attachs.queryAttachs(FileType.OperCardNoFiles.getCode(), 101).size());
        // The server keeps the deleted attachment's row and flags it isDeleted.
        assertTrue(server.attachments(101).stream().anyMatch(a -> a.get("id").equals(operId) && a.get("isDeleted").equals(true)));
    }

    @Test
    public void nothingToDownloadOrSubmit() {
        BindService binds = new BindService(context);
        AnnualReportService reports = new AnnualReportService(context);
        // Bound company without a report: ReportDetailHandler shows server_error, CompanyActivity wf_msg_error.
        assertTrue(binds.addBind("91330108MA2KLMN0P1", "", "BJ6688", PHONE) > 0);
        assertEquals(-1, reports.downloadReport("91330108MA2KLMN0P1", PHONE));
        assertNull(reports.fetchReport("91330108MA2KLMN0P1", PHONE));
        // A company the phone is not bound to gives nothing either, and takes no report.
        assertEquals(-1, reports.downloadReport("91330106MA2GX7Y8Z9", PHONE));
        SimpleReportInfo info = new SimpleReportInfo();
        info.setId(102);
        // Submitting for an unbound company returns a non-positive value, and report 102's stored
        // state stays 0.
        assertTrue(reports.uploadReport(PHONE, "91330106MA2GX7Y8Z9", info, new ArrayList<AttachInfo>()) <= 0);
        assertEquals(0, server.report(102).get("state"));
    }

    /** The multipart body UploadTask.run builds (part file0), posted by its uploadEntity. */
    private String upload(String name, byte[] data) throws Exception {
        // The bytes are written to a cache file, because the multipart part streams from a file.
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), data);
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setCharset(StandardCharsets.UTF_8);
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // The part must be named file0, as UploadTask.run names it.
        builder.addPart("file0", new FileBody(file));
        // The activity is constructed but not set up, and only uploadEntity is used, so the null
        // argument and the one-count latch stay untouched by this call.
        UploadTask task = new UploadTask(Robolectric.buildActivity(ReportDetailActivity.class).get(), null, new CountDownLatch(1));
        // Progress updates are ignored; the result is the server's reply text, "serverPath;name".
        return task.uploadEntity(new ProgressEntityWrapper(builder.build(), progress -> { }));
    }

    /** One row as ReportDetailActivity.buildAttachInfoList makes it from an uploaded file. */
    private static AttachInfo attach(String serverPath, int type) {
        // One timestamp serves as both the create and the update time.
        long now = System.currentTimeMillis();
        AttachInfo attach = new AttachInfo();
        attach.setAttachName(FileUtils.getFileName(serverPath));
        attach.setAttachPath(FileUtils.getParentPath(serverPath));
        attach.setCreateTime(now);
        attach.setIsDeleted(false);
        attach.setSort(1);
        attach.setSourceName(FileHelper.getTypeName(type));
        // The target id and the name AnnualReportInfo tie the row to report 101.
        attach.setTargetId(101);
        attach.setTargetName("AnnualReportInfo");
        attach.setType(type);
        attach.setUpdateTime(now);
        return attach;
    }
}
