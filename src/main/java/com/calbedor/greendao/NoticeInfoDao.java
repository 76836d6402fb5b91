/*
 * Maps rows of the NOTICE_INFO SQLite table to NoticeInfo objects and back for greenDAO's
 * AbstractDao, keyed by the auto-incremented LOCAL_ID column. Each column's ordinal in Properties
 * must match three other places: its position in CREATE TABLE, its cursor offset in readEntity,
 * and its bind index, which is the ordinal plus one, in bindValues. Writes go through bindValues,
 * and after an insert updateKeyAfterInsert stores the new row id on the entity. Reads go through
 * readEntity and readKey, which turn NULL columns into null fields.
 */
package com.calbedor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "NOTICE_INFO".
*/
public class NoticeInfoDao extends AbstractDao<NoticeInfo, Long> {

    public static final String TABLENAME = "NOTICE_INFO";

    /**
     * Column metadata used to build queries. Only LocalId has the primary-key flag (fourth
     * argument true). The ordinals 0 to 10 follow the table's column order.
     */
    public static class Properties {
        public final static Property LocalId = new Property(0, Long.class, "LocalId", true, "LOCAL_ID");
        public final static Property Id = new Property(1, int.class, "Id", false, "ID");
        public final static Property CreateTime = new Property(2, long.class, "CreateTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(3, long.class, "UpdateTime", false, "UPDATE_TIME");
        public final static Property Type = new Property(4, Integer.class, "Type", false, "TYPE");
        public final static Property BusiType = new Property(5, Integer.class, "BusiType", false, "BUSI_TYPE");
        public final static Property OrgaCode = new Property(6, String.class, "OrgaCode", false, "ORGA_CODE");
        public final static Property Content = new Property(7, String.class, "Content", false, "CONTENT");
        public final static Property IsReaded = new Property(8, Boolean.class, "IsReaded", false, "IS_READED");
        public final static Property Column1 = new Property(9, String.class, "Column1", false, "COLUMN1");
        public final static Property IsDeleted = new Property(10, Boolean.class, "IsDeleted", false, "IS_DELETED");
    }

    public NoticeInfoDao(DaoConfig config) {
        super(config);
    }
    
    public NoticeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone. With false, SQLite raises an
        // error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is NOT NULL UNIQUE, so a second row with an Id already stored fails the insert.
        // LOCAL_ID is filled in by SQLite whenever it arrives as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'NOTICE_INFO' (" +
                "'LOCAL_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LocalId
                "'ID' INTEGER NOT NULL UNIQUE ," + // 1: Id
                "'CREATE_TIME' INTEGER NOT NULL ," + // 2: CreateTime
                "'UPDATE_TIME' INTEGER NOT NULL ," + // 3: UpdateTime
                "'TYPE' INTEGER," + // 4: Type
                "'BUSI_TYPE' INTEGER," + // 5: BusiType
                "'ORGA_CODE' TEXT," + // 6: OrgaCode
                "'CONTENT' TEXT," + // 7: Content
                "'IS_READED' INTEGER," + // 8: IsReaded
                "'COLUMN1' TEXT," + // 9: Column1
                "'IS_DELETED' INTEGER);"); // 10: IsDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping an absent table raises an SQL error. Either way, all stored
        // rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTICE_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NoticeInfo entity) {
        // The statement object is reused from entity to entity, so clearing it first makes every
        // nullable field skipped below go in as NULL. Without the clear, it would keep the
        // previous entity's value.
        stmt.clearBindings();
 
        Long LocalId = entity.getLocalId();
        if (LocalId != null) {
            // A null LocalId leaves parameter 1 NULL, so SQLite picks the next AUTOINCREMENT value
            // on insert.
            stmt.bindLong(1, LocalId);
        }
        // Id and both timestamps are primitives and are always bound. An unset Id is 0, and 0
        // still counts against the UNIQUE constraint.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());
 
        Integer Type = entity.getType();
        if (Type != null) {
            stmt.bindLong(5, Type);
        }
 
        Integer BusiType = entity.getBusiType();
        if (BusiType != null) {
            stmt.bindLong(6, BusiType);
        }
 
        String OrgaCode = entity.getOrgaCode();
        if (OrgaCode != null) {
            stmt.bindString(7, OrgaCode);
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(8, Content);
        }
 
        Boolean IsReaded = entity.getIsReaded();
        if (IsReaded != null) {
            // True is stored as 1 and false as 0. A null flag stays NULL rather than becoming
            // false.
            stmt.bindLong(9, IsReaded ? 1L: 0L);
        }
 
        String Column1 = entity.getColumn1();
        if (Column1 != null) {
            stmt.bindString(10, Column1);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            stmt.bindLong(11, IsDeleted ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(NoticeInfo entity) {
        // Returns null both for a null entity and for one not yet inserted, whose LocalId is still
        // null.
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
    public NoticeInfo readEntity(Cursor cursor, int offset) {
        // Each column index is offset plus the property ordinal; for example, with offset 3
        // IsDeleted is read from column 13. The arguments follow the NoticeInfo constructor's
        // order. Id and the timestamps are read without a null check because the table declares
        // them NOT NULL.
        NoticeInfo entity = new NoticeInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LocalId
            cursor.getInt(offset + 1), // Id
            cursor.getLong(offset + 2), // CreateTime
            cursor.getLong(offset + 3), // UpdateTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // Type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // BusiType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // OrgaCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Content
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // IsReaded
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Column1
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // IsDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NoticeInfo entity, int offset) {
        // Overwrites every field of the given object using the same offsets as the constructing
        // readEntity. A NULL column sets its field to null rather than leaving the old value.
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBusiType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setOrgaCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any nonzero stored value reads back as true; only 0 gives false.
        entity.setIsReaded(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setColumn1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsDeleted(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NoticeInfo entity, long rowId) {
        // Receives SQLite's row id for the new row. Storing it in LocalId makes later getKey calls
        // and updates target that same row.
        entity.setLocalId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the LOCAL_ID column at the given offset, giving null when it is NULL, so the
        // key is available without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
