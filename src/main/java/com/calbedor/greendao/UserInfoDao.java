/*
 * Moves UserInfo objects to and from the USER_INFO SQLite table for greenDAO's AbstractDao, using
 * the auto-incremented LOCAL_ID as the key. Column ordinals in Properties line up with the CREATE
 * TABLE order and the cursor offsets, and each bind index is one higher than its ordinal.
 * bindValues prepares a row for writing, updateKeyAfterInsert records the id SQLite chose, and the
 * readEntity overloads rebuild or refill objects from a cursor.
 */
package com.calbedor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USER_INFO".
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Seven columns, ordinals 0 to 6. Only LocalId carries the primary-key flag.
     */
    public static class Properties {
        public final static Property LocalId = new Property(0, Long.class, "LocalId", true, "LOCAL_ID");
        public final static Property Id = new Property(1, int.class, "Id", false, "ID");
        public final static Property CreateTime = new Property(2, long.class, "CreateTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(3, long.class, "UpdateTime", false, "UPDATE_TIME");
        public final static Property Phone = new Property(4, String.class, "Phone", false, "PHONE");
        public final static Property Pwd = new Property(5, String.class, "Pwd", false, "PWD");
        public final static Property IsDeleted = new Property(6, Boolean.class, "IsDeleted", false, "IS_DELETED");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Creation fails on an existing table unless ifNotExists is set. A repeated ID is refused
        // on insert by the UNIQUE constraint.
        db.execSQL("CREATE TABLE " + constraint + "'USER_INFO' (" +
                "'LOCAL_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LocalId
                "'ID' INTEGER NOT NULL UNIQUE ," + // 1: Id
                "'CREATE_TIME' INTEGER NOT NULL ," + // 2: CreateTime
                "'UPDATE_TIME' INTEGER NOT NULL ," + // 3: UpdateTime
                "'PHONE' TEXT," + // 4: Phone
                "'PWD' TEXT," + // 5: Pwd
                "'IS_DELETED' INTEGER);"); // 6: IsDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Resets all seven parameters, so a null Phone, Pwd or IsDeleted goes in as NULL rather
        // than as a value bound for a previous user.
        stmt.clearBindings();
 
        Long LocalId = entity.getLocalId();
        if (LocalId != null) {
            // Leaving parameter 1 NULL for an unsaved entity lets SQLite generate the
            // AUTOINCREMENT key.
            stmt.bindLong(1, LocalId);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());
 
        String Phone = entity.getPhone();
        if (Phone != null) {
            stmt.bindString(5, Phone);
        }
 
        String Pwd = entity.getPwd();
        if (Pwd != null) {
            stmt.bindString(6, Pwd);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // Written as 1 for true and 0 for false.
            stmt.bindLong(7, IsDeleted ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserInfo entity) {
        // A null result means either no entity was given or the entity has not been inserted yet.
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Reads column offset plus ordinal for each field; for example, with offset 2 Pwd comes
        // from column 7. Id and the timestamps skip the null check because their columns are NOT
        // NULL.
        UserInfo entity = new UserInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LocalId
            cursor.getInt(offset + 1), // Id
            cursor.getLong(offset + 2), // CreateTime
            cursor.getLong(offset + 3), // UpdateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Pwd
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // IsDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Updates the given object in place with the same column layout, setting a field to null
        // when its column is NULL.
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPwd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Nonzero reads as true and 0 as false.
        entity.setIsDeleted(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Stores the row id of the just-inserted row as LocalId and returns it as the key.
        entity.setLocalId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the LOCAL_ID column, or null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
