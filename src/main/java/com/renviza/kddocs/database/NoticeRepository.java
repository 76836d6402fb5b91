/*
 * Stores notice rows in NOTICE_INFO and reads them back as NoticeListInfo items carrying a read
 * flag. getNextLocalId yields an id one past the current maximum for a notice created on the
 * device, which save then writes. countNotices and queryNoticeList take caller WHERE clauses.
 * findById loads one entity and update rewrites it by key.
 */
package com.renviza.kddocs.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.greendao.NoticeInfo;
import com.calbedor.greendao.NoticeInfoDao;
import com.renviza.kddocs.model.NoticeListInfo;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class NoticeRepository {

    private NoticeInfoDao dao;

    public NoticeRepository(Context context) {
        dao = DatabaseManager.getInstance(context).getDaoSession().getNoticeInfoDao();
    }

    public int getNextLocalId() {
        // The next id is one past the largest ID of all stored notices, deleted ones too, as ID is
        // unique; for example, a max of 7 gives 8. With no rows, the NULL max reads as 0, giving 1.
        long id = 0;
        SQLiteDatabase db = dao.getDatabase();
        // The ORDER BY has no effect, since MAX returns a single row.
        Cursor c = db.query("NOTICE_INFO", new String[]{"MAX(" + NoticeInfoDao.Properties.Id.columnName + ") as NUM"},
                null, null, null, null, " ID DESC ");
        if (c.moveToFirst()) {
            id = c.getLong(c.getColumnIndexOrThrow("NUM"));
        }
        c.close();

        // Going through a string means a value past the int range makes parseInt throw
        // NumberFormatException instead of wrapping around.
        return Integer.parseInt(String.valueOf(id + 1));
    }

    public long save(NoticeInfo info) {
        return dao.insertOrReplace(info);
    }

    /**
     * A null selection counts every notice; each ? takes the next argument.
     */
    public long countNotices(String selection, String... arguments) {
        long count = 0;
        Cursor cursor = dao.getDatabase().query("NOTICE_INFO",
                new String[]{"COUNT (*) AS TOTAL"},
                selection,
                arguments,
                null, null, "UPDATE_TIME DESC ");

        if (cursor.moveToFirst()) {
            count = cursor.getLong(cursor.getColumnIndexOrThrow("TOTAL"));
        }
        cursor.close();
        return count;
    }

    public NoticeInfo findById(int id) {
        QueryBuilder<NoticeInfo> qb = dao.queryBuilder();
        // Matches the unique ID, so unique() returns the entity or null when absent.
        qb.where(NoticeInfoDao.Properties.Id.eq(id));
        return qb.unique();
    }

    public List<NoticeListInfo> queryNoticeList(String selection, String orderBy, String... arguments) {
        List<NoticeListInfo> noticesInfos = null;

        // The single-element projection with aliases works as in the other repositories; the reads
        // below depend on these aliases.
        Cursor cursor = dao.getDatabase().query(
                "NOTICE_INFO",
                new String[]{
                        NoticeInfoDao.Properties.Id.columnName + " as ID,"
                                + NoticeInfoDao.Properties.OrgaCode.columnName + " as ORGA_CODE,"
                                + NoticeInfoDao.Properties.UpdateTime.columnName + " as UPDATE_TIME,"
                                + NoticeInfoDao.Properties.IsReaded.columnName + " as IS_READED"
                },
                selection,
                arguments,
                null, null, orderBy);

        if (cursor != null) {
            noticesInfos = new ArrayList<>();
            while (cursor.moveToNext()) {
                NoticeListInfo noticesInfo = new NoticeListInfo();
                noticesInfo.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
                noticesInfo.setOrgaCode(cursor.getString(cursor.getColumnIndexOrThrow("ORGA_CODE")));
                noticesInfo.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("UPDATE_TIME")));

                int isReaded = cursor.getInt(cursor.getColumnIndexOrThrow("IS_READED"));
                // Any positive stored value counts as read; 0, or a NULL column read as 0, means
                // unread.
                noticesInfo.setIsReaded(isReaded > 0);

                noticesInfos.add(noticesInfo);
            }

            cursor.close();
        }
        // Null only when the cursor is null; no matches give an empty list.
        return noticesInfos;
    }

    public void update(NoticeInfo info) {
        // Rewrites the existing row with this key and does not insert a missing one.
        dao.update(info);
    }
}
