/*
 * Holds the parameter table as key and value pairs grouped by a numeric type, with soft deletion
 * through IsDeleted. Sync code reads the newest update time and writes incoming rows with saveAll.
 * Callers then resolve a non-deleted parameter by value or by key within a type, or run a raw
 * WHERE query.
 */
package com.renviza.kddocs.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.greendao.ParameterInfo;
import com.calbedor.greendao.ParameterInfoDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ParameterRepository {

    private ParameterInfoDao dao;

    public ParameterRepository(Context context) {
        dao = DatabaseManager.getInstance(context).getDaoSession().getParameterInfoDao();
    }

    // 取参数表中最大更新时间
    public long getLastUpdateTime() {
        // Table-wide maximum; 0 for an empty table, since the NULL MAX reads as 0.
        long maxUpdateTime = 0;
        SQLiteDatabase db = dao.getDatabase();
        Cursor c = db.query("PARAMETER_INFO",
                new String[]{"MAX (" + ParameterInfoDao.Properties.UpdateTime.columnName + ") as UpdateTime"},
                null,
                null,
                null, null, null);
        if (c.moveToFirst()) {
            maxUpdateTime = c.getLong(c.getColumnIndexOrThrow("UpdateTime"));
        }

        c.close();
        return maxUpdateTime;
    }

    public ParameterInfo findByTypeAndValue(int type, Object val) {
        QueryBuilder<ParameterInfo> qb = dao.queryBuilder();
        // All three conditions must hold. val is turned into text with String.valueOf, so 3
        // matches "3" and a null val matches the text "null". limit(1) keeps unique() at one row.
        qb.where(ParameterInfoDao.Properties.IsDeleted.eq(0),
                ParameterInfoDao.Properties.Type.eq(type),
                ParameterInfoDao.Properties.ParamValue.eq(String.valueOf(val)));
        qb.limit(1);
        return qb.unique();
    }

    // 查询参数表数据
    public List<ParameterInfo> queryRaw(String sql, Object... arguments) {
        // The sql is appended after greenDAO's SELECT of all ParameterInfo columns, so it starts
        // at the WHERE clause.
        return dao.queryRawCreate(sql, arguments).list();
    }

    // 更新本地参数表
    public void saveAll(List<ParameterInfo> list) {
        // One transaction; rows with an existing key are replaced.
        dao.insertOrReplaceInTx(list);
    }

    public ParameterInfo findByTypeAndKey(int type, Object key) {
        QueryBuilder<ParameterInfo> qb = dao.queryBuilder();
        // Same filter as findByTypeAndValue, applied to ParamKey instead of ParamValue.
        qb.where(ParameterInfoDao.Properties.IsDeleted.eq(0),
                ParameterInfoDao.Properties.Type.eq(type),
                ParameterInfoDao.Properties.ParamKey.eq(String.valueOf(key)));
        qb.limit(1);
        return qb.unique();
    }
}
