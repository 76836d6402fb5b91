/*
 * Converts between ParameterInfo objects and rows of the PARAMETER_INFO table for greenDAO's
 * AbstractDao, keyed by the auto-incremented LOCAL_ID. A field's ordinal in Properties is the same
 * as its position in createTable, its cursor offset when reading, and one less than its bind index
 * in bindValues. Reordering any one of these breaks the other three. Inserting binds the entity,
 * lets SQLite choose LOCAL_ID, and then writes that id back with updateKeyAfterInsert.
 */
package com.calbedor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PARAMETER_INFO".
*/
public class ParameterInfoDao extends AbstractDao<ParameterInfo, Long> {

    public static final String TABLENAME = "PARAMETER_INFO";

    /**
     * Query metadata, one entry per column. Primitive types (int, long) mark the columns that are
     * NOT NULL in the table; boxed types mark the nullable ones.
     */
    public static class Properties {
        public final static Property LocalId = new Property(0, Long.class, "LocalId", true, "LOCAL_ID");
        public final static Property Id = new Property(1, int.class, "Id", false, "ID");
        public final static Property CreateTime = new Property(2, long.class, "CreateTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(3, long.class, "UpdateTime", false, "UPDATE_TIME");
        public final static Property Type = new Property(4, Integer.class, "Type", false, "TYPE");
        public final static Property ParamKey = new Property(5, String.class, "ParamKey", false, "PARAM_KEY");
        public final static Property ParamValue = new Property(6, String.class, "ParamValue", false, "PARAM_VALUE");
        public final static Property ParamKey1 = new Property(7, String.class, "ParamKey1", false, "PARAM_KEY1");
        public final static Property ParamValue1 = new Property(8, String.class, "ParamValue1", false, "PARAM_VALUE1");
        public final static Property Sort = new Property(9, Integer.class, "Sort", false, "SORT");
        public final static Property IsDeleted = new Property(10, Boolean.class, "IsDeleted", false, "IS_DELETED");
    }

    public ParameterInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ParameterInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint makes creation fail on an existing table. "IF NOT EXISTS " makes it
        // do nothing instead.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The UNIQUE ID makes a repeated Id fail the insert. SORT, TYPE and the four key/value
        // text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "'PARAMETER_INFO' (" +
                "'LOCAL_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LocalId
                "'ID' INTEGER NOT NULL UNIQUE ," + // 1: Id
                "'CREATE_TIME' INTEGER NOT NULL ," + // 2: CreateTime
                "'UPDATE_TIME' INTEGER NOT NULL ," + // 3: UpdateTime
                "'TYPE' INTEGER," + // 4: Type
                "'PARAM_KEY' TEXT," + // 5: ParamKey
                "'PARAM_VALUE' TEXT," + // 6: ParamValue
                "'PARAM_KEY1' TEXT," + // 7: ParamKey1
                "'PARAM_VALUE1' TEXT," + // 8: ParamValue1
                "'SORT' INTEGER," + // 9: Sort
                "'IS_DELETED' INTEGER);"); // 10: IsDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table and every stored parameter. Only the ifExists form tolerates a table
        // that is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PARAMETER_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ParameterInfo entity) {
        // Clears every bound parameter before binding, so a null field below is sent as NULL
        // instead of a value left over from an earlier entity.
        stmt.clearBindings();
 
        Long LocalId = entity.getLocalId();
        if (LocalId != null) {
            // When LocalId is null, parameter 1 stays NULL and SQLite assigns a new AUTOINCREMENT
            // key.
            stmt.bindLong(1, LocalId);
        }
        // Always bound, because these fields are primitives. Their defaults of 0 satisfy NOT NULL
        // but not a second use of the same Id.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());
 
        Integer Type = entity.getType();
        if (Type != null) {
            stmt.bindLong(5, Type);
        }
 
        String ParamKey = entity.getParamKey();
        if (ParamKey != null) {
            stmt.bindString(6, ParamKey);
        }
 
        String ParamValue = entity.getParamValue();
        if (ParamValue != null) {
            stmt.bindString(7, ParamValue);
        }
 
        String ParamKey1 = entity.getParamKey1();
        if (ParamKey1 != null) {
            stmt.bindString(8, ParamKey1);
        }
 
        String ParamValue1 = entity.getParamValue1();
        if (ParamValue1 != null) {
            stmt.bindString(9, ParamValue1);
        }
 
        Integer Sort = entity.getSort();
        if (Sort != null) {
            // For example, a Sort of 5 is bound as the long 5. A null Sort stays NULL.
            stmt.bindLong(10, Sort);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // Stored as 1 for true and 0 for false. This file reads it back by testing for
            // nonzero.
            stmt.bindLong(11, IsDeleted ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ParameterInfo entity) {
        // Returns null for a null entity and for one whose LocalId has not yet been assigned by an
        // insert.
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
    public ParameterInfo readEntity(Cursor cursor, int offset) {
        // Reads column offset plus ordinal for each field; for example, with offset 0 Sort comes
        // from column 9. Only the three NOT NULL columns are read without a null check, since a
        // NULL there would otherwise become 0.
        ParameterInfo entity = new ParameterInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LocalId
            cursor.getInt(offset + 1), // Id
            cursor.getLong(offset + 2), // CreateTime
            cursor.getLong(offset + 3), // UpdateTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // Type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ParamKey
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ParamValue
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ParamKey1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ParamValue1
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // Sort
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // IsDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ParameterInfo entity, int offset) {
        // Refills the existing object field by field with the same offsets as the constructing
        // readEntity. A NULL column replaces the field with null.
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setParamKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParamValue(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setParamKey1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setParamValue1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSort(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // Any nonzero integer in IS_DELETED gives true. Exactly 0 gives false, and NULL gives
        // null.
        entity.setIsDeleted(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ParameterInfo entity, long rowId) {
        // Takes the row id SQLite produced for the insert. Setting it as LocalId ties the object
        // to its row for later updates and deletes.
        entity.setLocalId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key alone from column offset, with null for a NULL value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
