/*
 * Stores attachment rows in ATTACH_INFO and turns them into AttachsInfo list items. Sync code uses
 * the per-target MAX update time and saveAll. queryAttachInfos runs a caller-filtered query; for
 * each row it loads the annual report whose id equals the attachment's target id through
 * AnnualReportRepository and copies that report's state. deleteById removes one row by key.
 */
package com.renviza.kddocs.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.greendao.AnnualReportInfo;
import com.calbedor.greendao.AttachInfo;
import com.calbedor.greendao.AttachInfoDao;
import com.renviza.kddocs.model.AttachsInfo;

import java.util.ArrayList;
import java.util.List;

public class AttachInfoRepository {

    /**
     * Kept so queryAttachInfos can build an AnnualReportRepository on the same database.
     */
    private Context context;
    private AttachInfoDao dao;

    public AttachInfoRepository(Context context) {
        this.context = context;
        dao = DatabaseManager.getInstance(context).getDaoSession().getAttachInfoDao();
    }

    // 获取最近最后一次同步时间
    public long getLastUpdateTime(int targetId) {
        // Newest update time among one target's attachments. The NULL MAX reads as 0, so a target
        // with no attachments gives 0.
        long maxUpdateTime = 0;
        SQLiteDatabase db = dao.getDatabase();
        Cursor c = db.query("ATTACH_INFO",
                new String[]{"MAX (" + AttachInfoDao.Properties.UpdateTime.columnName + ") as UpdateTime"},
                "TARGET_ID=?",
                new String[]{String.valueOf(targetId)},
                null, null, null);
        if (c.moveToFirst()) {
            maxUpdateTime = c.getLong(c.getColumnIndexOrThrow("UpdateTime"));
        }

        c.close();
        return maxUpdateTime;
    }

    public List<AttachsInfo> queryAttachInfos(String selection, String orderBy, String... arguments) {
        List<AttachsInfo> attachsInfos = null;

        // The single-element projection with aliases works as in
        // AnnualReportRepository.queryReportList; the reads below depend on these alias names.
        Cursor cursor = dao.getDatabase().query(
                "ATTACH_INFO",
                new String[]{
                        AttachInfoDao.Properties.Id.columnName + " as ID,"
                                + AttachInfoDao.Properties.Type.columnName + " as TYPE,"
                                + AttachInfoDao.Properties.SourceName.columnName + " as SOURCENAME,"
                                + AttachInfoDao.Properties.AttachName.columnName + " as ATTACHNAME,"
                                + AttachInfoDao.Properties.AttachPath.columnName + " as ATTACHPATH,"
                                + AttachInfoDao.Properties.Sort.columnName + " as SORT,"
                                + AttachInfoDao.Properties.TargetId.columnName + " as TARGETID"
                },
                selection,
                arguments,
                null, null, orderBy);

        if (cursor != null) {
            AnnualReportInfo reportInfo;
            attachsInfos = new ArrayList<>();
            // One report repository serves every row, but each row still issues its own findById
            // query, so cost grows with the row count.
            AnnualReportRepository reportRepository = new AnnualReportRepository(context);
            while (cursor.moveToNext()) {
                AttachsInfo attachsInfo = new AttachsInfo();
                attachsInfo.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
                attachsInfo.setType(cursor.getInt(cursor.getColumnIndexOrThrow("TYPE")));
                attachsInfo.setSourceName(cursor.getString(cursor.getColumnIndexOrThrow("SOURCENAME")));
                // Every loaded attachment gets state 2 regardless of its stored data.
                attachsInfo.setState(2);
                attachsInfo.setName(cursor.getString(cursor.getColumnIndexOrThrow("ATTACHNAME")));
                attachsInfo.setPath(cursor.getString(cursor.getColumnIndexOrThrow("ATTACHPATH")));
                // Path and server path are both read from ATTACHPATH, so a freshly loaded item
                // holds the same value in both.
                attachsInfo.setServerPath(cursor.getString(cursor.getColumnIndexOrThrow("ATTACHPATH")));
                attachsInfo.setSort(cursor.getInt(cursor.getColumnIndexOrThrow("SORT")));
                int targetId = cursor.getInt(cursor.getColumnIndexOrThrow("TARGETID"));
                attachsInfo.setTargetId(targetId);
                // 如果查询到了对应的年报,则取其状态
                reportInfo = reportRepository.findById(targetId);
                // When no report has this target id, the form state is left unset.
                if (reportInfo != null) {
                    attachsInfo.setFormState(reportInfo.getState());
                }
                attachsInfos.add(attachsInfo);
            }

            cursor.close();
        }
        // Null only when the cursor is null; no matches give an empty list.
        return attachsInfos;
    }

    public void saveAll(List<AttachInfo> results) {
        dao.insertOrReplaceInTx(results);
    }

    public void deleteById(int id) {
        // Deletes directly in SQL. executeDeleteWithoutDetachingEntities leaves any AttachInfo
        // already held in the session's identity scope in place.
        dao.queryBuilder()
                .where(AttachInfoDao.Properties.Id.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
