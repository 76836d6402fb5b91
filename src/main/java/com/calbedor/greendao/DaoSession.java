/*
 * Groups the DAOs for six entity types over one SQLiteDatabase. The constructor copies each DAO's
 * config from the shared map, gives the copy an identity scope of the requested type, builds the
 * DAO on it, and registers the DAO under its entity class. AbstractDaoSession can then route
 * entity-based calls to the right DAO. clear empties all six identity scopes at once.
 */
package com.calbedor.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs; their identity scopes hold the entities this
     * session has cached.
     */
    private final DaoConfig annualReportInfoDaoConfig;
    private final DaoConfig attachInfoDaoConfig;
    private final DaoConfig bindInfoDaoConfig;
    private final DaoConfig noticeInfoDaoConfig;
    private final DaoConfig parameterInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    private final AnnualReportInfoDao annualReportInfoDao;
    private final AttachInfoDao attachInfoDao;
    private final BindInfoDao bindInfoDao;
    private final NoticeInfoDao noticeInfoDao;
    private final ParameterInfoDao parameterInfoDao;
    private final UserInfoDao userInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a config for each of the six DAO classes; a missing one makes get
        // return null and clone throw a NullPointerException. Cloning keeps this session's
        // identity scope out of the shared config.
        annualReportInfoDaoConfig = daoConfigMap.get(AnnualReportInfoDao.class).clone();
        annualReportInfoDaoConfig.initIdentityScope(type);

        attachInfoDaoConfig = daoConfigMap.get(AttachInfoDao.class).clone();
        attachInfoDaoConfig.initIdentityScope(type);

        bindInfoDaoConfig = daoConfigMap.get(BindInfoDao.class).clone();
        bindInfoDaoConfig.initIdentityScope(type);

        noticeInfoDaoConfig = daoConfigMap.get(NoticeInfoDao.class).clone();
        noticeInfoDaoConfig.initIdentityScope(type);

        parameterInfoDaoConfig = daoConfigMap.get(ParameterInfoDao.class).clone();
        parameterInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        // Built only after every config has its identity scope, so each DAO receives a config
        // whose scope is already set.
        annualReportInfoDao = new AnnualReportInfoDao(annualReportInfoDaoConfig, this);
        attachInfoDao = new AttachInfoDao(attachInfoDaoConfig, this);
        bindInfoDao = new BindInfoDao(bindInfoDaoConfig, this);
        noticeInfoDao = new NoticeInfoDao(noticeInfoDaoConfig, this);
        parameterInfoDao = new ParameterInfoDao(parameterInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Maps each entity class to its DAO, which AbstractDaoSession uses to find the DAO for
        // calls that pass only an entity.
        registerDao(AnnualReportInfo.class, annualReportInfoDao);
        registerDao(AttachInfo.class, attachInfoDao);
        registerDao(BindInfo.class, bindInfoDao);
        registerDao(NoticeInfo.class, noticeInfoDao);
        registerDao(ParameterInfo.class, parameterInfoDao);
        registerDao(UserInfo.class, userInfoDao);
    }
    
    public void clear() {
        // Empties each cached entity set so later loads read fresh objects from the database; the
        // rows themselves are not touched.
        annualReportInfoDaoConfig.getIdentityScope().clear();
        attachInfoDaoConfig.getIdentityScope().clear();
        bindInfoDaoConfig.getIdentityScope().clear();
        noticeInfoDaoConfig.getIdentityScope().clear();
        parameterInfoDaoConfig.getIdentityScope().clear();
        userInfoDaoConfig.getIdentityScope().clear();
    }

    public AnnualReportInfoDao getAnnualReportInfoDao() {
        return annualReportInfoDao;
    }

    public AttachInfoDao getAttachInfoDao() {
        return attachInfoDao;
    }

    public BindInfoDao getBindInfoDao() {
        return bindInfoDao;
    }

    public NoticeInfoDao getNoticeInfoDao() {
        return noticeInfoDao;
    }

    public ParameterInfoDao getParameterInfoDao() {
        return parameterInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
