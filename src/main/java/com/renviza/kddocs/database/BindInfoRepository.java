/*
 * Keeps the bound-unit records of BIND_INFO, flagged by IsBinded and IsDeleted, and answers
 * lookups on them. Sync code reads the newest update time and writes rows with save, saveAll,
 * update or updateAll. The finders return one non-deleted row by phone or organisation code.
 * getOrgaCode and queryRaw pass caller SQL fragments straight to the database.
 */
package com.renviza.kddocs.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calbedor.greendao.BindInfo;
import com.calbedor.greendao.BindInfoDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class BindInfoRepository {

    private BindInfoDao dao;

    public BindInfoRepository(Context context) {
        dao = DatabaseManager.getInstance(context).getDaoSession().getBindInfoDao();
    }

    // 取最大更新时间
    public long getLastUpdateTime() {
        // Table-wide maximum; 0 when the table is empty, since the NULL MAX reads as 0.
        long maxUpdateTime = 0;
        SQLiteDatabase db = dao.getDatabase();
        Cursor c = db.query("BIND_INFO",
                new String[]{"MAX (" + BindInfoDao.Properties.UpdateTime.columnName + ") as UpdateTime"},
                null,
                null,
                null, null, null);
        if (c.moveToFirst()) {
            maxUpdateTime = c.getLong(c.getColumnIndexOrThrow("UpdateTime"));
        }

        c.close();
        return maxUpdateTime;
    }

    // 更新单位信息
    public void update(BindInfo info) {
        // update rewrites an existing row by its key and does not insert a missing one, unlike
        // save.
        dao.update(info);
    }

    // 保存或替换单位信息
    public long save(BindInfo info) {
        return dao.insertOrReplace(info);
    }

    public BindInfo findBoundByPhone(String phone) {
        QueryBuilder<BindInfo> qb = dao.queryBuilder();
        // With a phone, the row must be bound, not deleted and match that phone. An empty or null
        // phone drops the phone test and returns any bound, non-deleted row. limit(1) keeps
        // unique() to at most one result, so null means no match.
        if (!TextUtils.isEmpty(phone)) {
            qb.where(qb.and(
                    BindInfoDao.Properties.IsBinded.eq(1),
                    BindInfoDao.Properties.IsDeleted.eq(0),
                    BindInfoDao.Properties.Phone.eq(phone)));
        } else {
            qb.where(qb.and(
                    BindInfoDao.Properties.IsBinded.eq(1),
                    BindInfoDao.Properties.IsDeleted.eq(0)));
        }
        qb.limit(1);
        return qb.unique();
    }

    // 单位机构代码(orgaCode)
    public String getOrgaCode(String selection, String... arguments) {
        String orgaCode = null;

        Cursor c = dao.getDatabase().query(
                "BIND_INFO",
                new String[]{BindInfoDao.Properties.OrgaCode.columnName + " as ORGACODE"},
                selection,
                arguments,
                null,
                null,
                null);
        // With no ORDER BY, when several rows match, the code comes from whichever row SQLite
        // returns first. It is null when nothing matches.
        if (c.moveToFirst()) {
            orgaCode = c.getString(c.getColumnIndexOrThrow("ORGACODE"));
        }
        c.close();
        return orgaCode;
    }

    public List<BindInfo> queryRaw(String sql, Object... arguments) {
        // queryRawCreate appends sql after greenDAO's own SELECT of all BindInfo columns, so sql
        // is the clause from WHERE onward, with each ? bound to arguments in order.
        return dao.queryRawCreate(sql, arguments).list();
    }

    public void deleteById(int id) {
        dao.queryBuilder()
                .where(BindInfoDao.Properties.Id.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void saveAll(List<BindInfo> binds) {
        dao.insertOrReplaceInTx(binds);
    }

    public void updateAll(BindInfo... binds) {
        // Updates every given entity by key inside a single transaction.
        dao.updateInTx(binds);
    }

    /**
     * 通过机构代码查找
     */
    public BindInfo findByOrgaCode(String orgaCode) {
        QueryBuilder<BindInfo> qb = dao.queryBuilder();
        // An empty or null code drops the code test, so any non-deleted row can be returned.
        if (!TextUtils.isEmpty(orgaCode)) {
            qb.where(qb.and(
                    BindInfoDao.Properties.OrgaCode.eq(orgaCode),
                    BindInfoDao.Properties.IsDeleted.eq(0)));
        } else {
            qb.where(BindInfoDao.Properties.IsDeleted.eq(0));
        }
        qb.limit(1);
        return qb.unique();
    }

    public void deleteAll() {
        // Removes every BindInfo row through the DAO, leaving the table itself in place.
        dao.deleteAll();
    }
}
