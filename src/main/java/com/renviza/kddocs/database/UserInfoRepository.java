/*
 * Saves, loads by id and updates UserInfo rows through the DaoSession shared via DatabaseManager.
 */
package com.renviza.kddocs.database;

import android.content.Context;

import com.calbedor.greendao.UserInfo;
import com.calbedor.greendao.UserInfoDao;

import de.greenrobot.dao.query.QueryBuilder;

public class UserInfoRepository {
    private UserInfoDao dao;

    public UserInfoRepository(Context mContext) {
        dao = DatabaseManager.getInstance(mContext).getDaoSession().getUserInfoDao();
    }

    public long save(UserInfo userInfo) {
        return dao.insertOrReplace(userInfo);
    }

    public UserInfo findById(int id) {
        QueryBuilder<UserInfo> qb = dao.queryBuilder();
        qb.where(UserInfoDao.Properties.Id.eq(id));
        // unique() returns null when no user has this id.
        return qb.unique();
    }

    public void update(UserInfo userInfo) {
        // Rewrites an existing row by key; save is the call for a user that may not be stored yet.
        dao.update(userInfo);
    }
}
