/*
 * Reads and writes annual report rows in ANNUAL_REPORT_INFO through the greenDAO session shared
 * via DatabaseManager. Entity lookups use the DAO's QueryBuilder. The count, MAX, MIN and list
 * methods run SQL directly on the DAO's database, so the selection and argument strings callers
 * pass must use the table's column names. queryReportList turns rows into QueryInfo items labelled
 * as today or earlier. The finder methods each return at most one entity; where they sort, it is
 * the one with the newest update time.
 */
package com.renviza.kddocs.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.greendao.AnnualReportInfo;
import com.calbedor.greendao.AnnualReportInfoDao;
import com.renviza.kddocs.model.QueryInfo;
import com.renviza.kddocs.util.DateFormatter;
import com.renviza.util.LogUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AnnualReportRepository {

    /**
     * Taken from the shared DaoSession, so every repository built through DatabaseManager works on
     * the same database connection.
     */
    private AnnualReportInfoDao dao;

    public AnnualReportRepository(Context context) {
        dao = DatabaseManager.getInstance(context).getDaoSession().getAnnualReportInfoDao();
    }

    public long save(AnnualReportInfo bean) {
        // insertOrReplace keeps one row per primary key: a bean whose key already exists
        // overwrites that row, and the row id is returned.
        return dao.insertOrReplace(bean);
    }

    // 取指定机构代码的年报中最大更新时间
    public long getLastUpdateTimeByOrgaCode(String orgaCode) {
        long maxUpdateTime = 0;
        SQLiteDatabase db = dao.getDatabase();
        // An aggregate with no GROUP BY yields exactly one row even when nothing matches, so
        // moveToFirst succeeds. With no match MAX is NULL, which getLong reads as 0 here, the same
        // as the default.
        Cursor c = db.query("ANNUAL_REPORT_INFO",
                new String[]{"MAX (" + AnnualReportInfoDao.Properties.UpdateTime.columnName + ") as UpdateTime"},
                "ORGA_CODE=?",
                new String[]{orgaCode},
                null, null, null);
        if (c.moveToFirst()) {
            maxUpdateTime = c.getLong(c.getColumnIndexOrThrow("UpdateTime"));
        }

        c.close();
        return maxUpdateTime;
    }

    /**
     * Counts rows matching a raw WHERE clause. A null selection counts the whole table, and each ?
     * in it takes the next string from arguments. The ORDER BY has no effect on the single COUNT
     * row.
     */
    public long countReports(String selection, String... arguments) {
        long count = 0;
        Cursor cursor = dao.getDatabase().query("ANNUAL_REPORT_INFO",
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

    public AnnualReportInfo findById(int id) {
        QueryBuilder<AnnualReportInfo> qb = dao.queryBuilder();
        qb.where(AnnualReportInfoDao.Properties.Id.eq(id));
        qb.limit(1);
        // limit(1) keeps unique() from ever seeing more than one row, so it returns the entity, or
        // null when the id is absent.
        return qb.unique();
    }

    public List<QueryInfo> queryReportList(String selection, String orderBy, String... arguments) {
        List<QueryInfo> queryInfos = null;

        // The whole column list, commas included, is passed as one projection element and spliced
        // into the SELECT as written. The aliases are the names the reads below look up.
        Cursor cursor = dao.getDatabase().query(
                "ANNUAL_REPORT_INFO",
                new String[]{
                        AnnualReportInfoDao.Properties.Id.columnName + " as ID,"
                                + AnnualReportInfoDao.Properties.BusiType.columnName + " as TYPE,"
                                + AnnualReportInfoDao.Properties.State.columnName + " as STATE,"
                                + AnnualReportInfoDao.Properties.OrgaCode.columnName + " as ORGACODE,"
                                + AnnualReportInfoDao.Properties.OrgaName.columnName + " as ORGANAME,"
                                + AnnualReportInfoDao.Properties.UpdateTime.columnName + " as UPDATETIME"
                },
                selection,
                arguments,
                null, null, orderBy);

        // The list is null only when the cursor is; a query with no matching rows gives an empty
        // list.
        if (cursor != null) {
            queryInfos = new ArrayList<>();
            while (cursor.moveToNext()) {
                QueryInfo info = new QueryInfo();
                info.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
                info.setType(cursor.getInt(cursor.getColumnIndexOrThrow("TYPE")));
                info.setState(cursor.getInt(cursor.getColumnIndexOrThrow("STATE")));
                info.setOrgCode(cursor.getString(cursor.getColumnIndexOrThrow("ORGACODE")));
                info.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("ORGANAME")));

                long updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("UPDATETIME"));
                info.setUpdateTime(updateTime);
                // Builds local midnight of today by zeroing hours, minutes and seconds on the
                // current time.
                Date today = new Date();
                today.setHours(0);
                today.setMinutes(0);
                today.setSeconds(0);
                // Clears the milliseconds the setters leave behind, e.g. 00:00:00.437 becomes
                // 00:00:00.000.
                today.setTime(today.getTime() - today.getTime() % 1000);
                // Rows updated at or after midnight get the today label, all others the earlier
                // label. For example, a row stamped 08:15 today counts as today, and one stamped
                // 23:59 yesterday counts as earlier.
                if (updateTime >= today.getTime()) {
                    info.setCatalog("今天");
                } else {
                    info.setCatalog("更早");
                }

                queryInfos.add(info);
            }

            cursor.close();
        }
        return queryInfos;
    }

    public void saveAll(List<AnnualReportInfo> results) {
        // Writes the whole list in one transaction; each element replaces any row with the same
        // key.
        dao.insertOrReplaceInTx(results);
    }

    /**
     * Follows the MAX pattern above with a caller-supplied filter, so it returns 0 when nothing
     * matches.
     */
    public long getEarliestUpdateTime(String selection, String... arguments) {
        long minUpdateTime = 0;
        SQLiteDatabase db = dao.getDatabase();
        Cursor c = db.query("ANNUAL_REPORT_INFO",
                new String[]{"MIN (" + AnnualReportInfoDao.Properties.UpdateTime.columnName + ") as UpdateTime"},
                selection, arguments,
                null, null, null);
        if (c.moveToFirst()) {
            minUpdateTime = c.getLong(c.getColumnIndexOrThrow("UpdateTime"));
        }

        c.close();
        return minUpdateTime;
    }

    /**
     * Finds this organisation's newest report updated within the current calendar year in the
     * device time zone. The range runs from 1 January 00:00:00.000 of this year to 1 January
     * 00:00:00.000 of next year, and BETWEEN includes both ends. For a call made any time in year
     * Y, start is Y-01-01 00:00 and end is (Y+1)-01-01 00:00.
     */
    public AnnualReportInfo findLatestThisYear(String orgaCode) {
        QueryBuilder<AnnualReportInfo> qb = dao.queryBuilder();

        Calendar cal_1 = Calendar.getInstance();//获取当前日期
        cal_1.set(Calendar.MONTH, 0);//0-11  设置时间为当年1月1日
        cal_1.set(Calendar.DAY_OF_MONTH, 1); //1-31
        cal_1.set(Calendar.HOUR_OF_DAY, 0);//时
        cal_1.set(Calendar.MINUTE, 0);//分
        cal_1.set(Calendar.SECOND, 0);//秒
        cal_1.set(Calendar.MILLISECOND, 0);//毫秒
        Date dt = cal_1.getTime();
        long start = dt.getTime();
        LogUtil.log(DateFormatter.formatDateTime(start));

        Calendar cal_2 = Calendar.getInstance();//获取当前日期
        // Advancing the year before resetting month and day moves the end bound to the first
        // instant of the following year.
        cal_2.set(Calendar.YEAR, cal_2.get(Calendar.YEAR) + 1); // +1 下一年
        cal_2.set(Calendar.MONTH, 0);//0-11  设置时间为当年1月1日
        cal_2.set(Calendar.DAY_OF_MONTH, 1); //1-31
        cal_2.set(Calendar.HOUR_OF_DAY, 0);//时
        cal_2.set(Calendar.MINUTE, 0);//分
        cal_2.set(Calendar.SECOND, 0);//秒
        cal_2.set(Calendar.MILLISECOND, 0);//毫秒
        Date dt_2 = cal_2.getTime();
        long end = dt_2.getTime();
        LogUtil.log(DateFormatter.formatDateTime(end));

        // A null code becomes an empty string so eq still compares against a value. It then
        // matches only rows whose code is empty.
        if (orgaCode == null) {
            orgaCode = "";
        }

        qb.where(AnnualReportInfoDao.Properties.OrgaCode.eq(orgaCode),
                AnnualReportInfoDao.Properties.UpdateTime.between(start, end)
        );
        // Newest first plus limit(1) picks the latest update within the range, or null when none
        // falls in it.
        qb.orderDesc(AnnualReportInfoDao.Properties.UpdateTime);
        qb.limit(1);
        return qb.unique();
    }

    // 根据机构代码查找最新一份年报
    public AnnualReportInfo findLatestByOrgaCode(String orgaCode) {
        QueryBuilder<AnnualReportInfo> qb = dao.queryBuilder();
        if (orgaCode == null) {
            orgaCode = "";
        }

        qb.where(AnnualReportInfoDao.Properties.OrgaCode.eq(orgaCode));
        // Unlike findLatestThisYear, there is no date range here, so the newest report of any year
        // is returned. Null is still treated as an empty code.
        qb.orderDesc(AnnualReportInfoDao.Properties.UpdateTime);
        qb.limit(1);
        return qb.unique();
    }
}
