/*
 * Holds the single DaoMaster and DaoSession that every repository uses, creating them lazily over
 * one writable SQLite database, and can empty every user table. The first getDaoSession call opens
 * the database with the context most recently passed to getInstance. All DAOs then share that
 * connection. clearAllTables acts only once a session exists, and deletes all rows in one
 * transaction.
 */
package com.renviza.kddocs.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calbedor.greendao.DaoMaster;
import com.calbedor.greendao.DaoSession;
import com.renviza.util.LogUtil;

public class DatabaseManager {

    private static DatabaseManager instance;
    /**
     * Static, and replaced on every getInstance call. It is read only when the master is created
     * and when a clear failure is logged.
     */
    private static Context context;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private DatabaseManager() {

    }

    /**
     * The first call creates the single instance; every call overwrites the stored context while
     * keeping that instance.
     */
    public static DatabaseManager getInstance(Context c) {
        context = c;
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // greenDAO's DevOpenHelper creates missing tables, and on a schema version change
            // drops and recreates all of them, together with their rows.
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "KDDOCSDB", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public void clearAllTables() {
        // Nothing happens before a session has been created, since there is no database handle to
        // clear yet.
        if (daoSession != null) {
            SQLiteDatabase database = daoSession.getDatabase();
            if (database != null) {
                Cursor tableCursor = null;
                try {
                    database.beginTransaction();  // 手动设置开始事务
                    tableCursor = database.rawQuery("select name from sqlite_master where type='table' order by name", null);
                    while (tableCursor.moveToNext()) {
                        String tableName = tableCursor.getString(0);

                        // 跳过android_metadata表以及sqlite_sequence表
                        if (TextUtils.isEmpty(tableName) || tableName.equals("android_metadata") || tableName.equals("sqlite_sequence")) {
                            continue;
                        }

                        // Only rows are deleted; the tables and their schema stay.
                        database.execSQL("delete from " + tableName);
                        // 删除表之后表的自增ID重置为0
                        database.execSQL("update sqlite_sequence set seq=0 where name='" + tableName + "'");
                    }
                    // Marking success only after the loop commits every table's deletion together
                    // at endTransaction.
                    database.setTransactionSuccessful();  // 设置事务处理成功
                } catch (Exception e) {
                    // The exception is logged and rethrown, as endTransaction without
                    // setTransactionSuccessful rolls everything back: nothing was cleared.
                    LogUtil.logError(context, null, e.getMessage());
                    throw e;
                } finally {
                    database.endTransaction();    // 处理完成
                    tableCursor.close();
                }
            }
        }
    }
}
