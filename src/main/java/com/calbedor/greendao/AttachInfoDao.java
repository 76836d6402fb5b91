/*
 * Maps AttachInfo objects to rows of the ATTACH_INFO SQLite table for greenDAO's AbstractDao. The
 * static createTable and dropTable manage the schema. bindValues writes an entity's twelve fields
 * into a prepared statement by position, and readKey and readEntity read them back from a cursor,
 * starting at a given column offset. updateKeyAfterInsert stores the generated row id in the
 * entity. The column order in createTable, the Properties ordinals, the bind positions (ordinal
 * plus one) and the cursor offsets must all agree; changing one without the others shifts every
 * later field.
 */
package com.calbedor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ATTACH_INFO".
*/
public class AttachInfoDao extends AbstractDao<AttachInfo, Long> {

    /**
     * The SQL strings below spell this name out literally rather than using the constant, so a
     * rename has to touch each of them.
     */
    public static final String TABLENAME = "ATTACH_INFO";

    /**
     * Properties of entity AttachInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, flagged as the primary key. Its boxed Long type lets a new entity carry null
         * until the database assigns a row id.
         */
        public static final Property LocalId = new Property(0, Long.class, "LocalId", true, "LOCAL_ID");
        /**
         * Primitive fields are described with int.class or long.class. Nullable ones use their boxed
         * class.
         */
        public static final Property Id = new Property(1, int.class, "Id", false, "ID");
        public static final Property CreateTime = new Property(2, long.class, "CreateTime", false, "CREATE_TIME");
        public static final Property UpdateTime = new Property(3, long.class, "UpdateTime", false, "UPDATE_TIME");
        public static final Property TargetName = new Property(4, String.class, "TargetName", false, "TARGET_NAME");
        public static final Property TargetId = new Property(5, int.class, "TargetId", false, "TARGET_ID");
        public static final Property Type = new Property(6, int.class, "Type", false, "TYPE");
        public static final Property SourceName = new Property(7, String.class, "SourceName", false, "SOURCE_NAME");
        public static final Property AttachName = new Property(8, String.class, "AttachName", false, "ATTACH_NAME");
        public static final Property AttachPath = new Property(9, String.class, "AttachPath", false, "ATTACH_PATH");
        public static final Property Sort = new Property(10, int.class, "Sort", false, "SORT");
        /**
         * Boolean.class rather than boolean.class, so IsDeleted may be null; a null value is then
         * stored as NULL, not as 0.
         */
        public static final Property IsDeleted = new Property(11, Boolean.class, "IsDeleted", false, "IS_DELETED");
    }

    public AttachInfoDao(DaoConfig config) {
        super(config);
    }
    
    public AttachInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, running this against a database that already has the table makes
        // SQLite raise an error instead of skipping the statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID carries UNIQUE, so inserting two AttachInfo objects with the same Id fails even
        // though each would get its own LOCAL_ID.
        db.execSQL("CREATE TABLE " + constraint + "'ATTACH_INFO' (" + //
                "'LOCAL_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LocalId
                "'ID' INTEGER NOT NULL UNIQUE ," + // 1: Id
                "'CREATE_TIME' INTEGER NOT NULL ," + // 2: CreateTime
                "'UPDATE_TIME' INTEGER NOT NULL ," + // 3: UpdateTime
                "'TARGET_NAME' TEXT," + // 4: TargetName
                "'TARGET_ID' INTEGER NOT NULL ," + // 5: TargetId
                "'TYPE' INTEGER NOT NULL ," + // 6: Type
                "'SOURCE_NAME' TEXT," + // 7: SourceName
                "'ATTACH_NAME' TEXT," + // 8: AttachName
                "'ATTACH_PATH' TEXT," + // 9: AttachPath
                "'SORT' INTEGER NOT NULL ," + // 10: Sort
                "'IS_DELETED' INTEGER);"); // 11: IsDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ATTACH_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AttachInfo entity) {
        // The same statement can be reused for many entities. Clearing first makes every position
        // that a null field skips below read as NULL, rather than as the previous entity's value.
        stmt.clearBindings();
 
        // A null LocalId leaves position 1 unbound, so SQLite picks the next AUTOINCREMENT key.
        // For example, LocalId null, TargetName "x" and IsDeleted true give position 1 NULL,
        // position 5 "x" and position 12 the value 1.
        Long LocalId = entity.getLocalId();
        if (LocalId != null) {
            stmt.bindLong(1, LocalId);
        }
        // Primitive fields are always bound because their columns are NOT NULL; each bind position
        // is the column ordinal plus one.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());
 
        String TargetName = entity.getTargetName();
        if (TargetName != null) {
            stmt.bindString(5, TargetName);
        }
        stmt.bindLong(6, entity.getTargetId());
        stmt.bindLong(7, entity.getType());
 
        String SourceName = entity.getSourceName();
        if (SourceName != null) {
            stmt.bindString(8, SourceName);
        }
 
        String AttachName = entity.getAttachName();
        if (AttachName != null) {
            stmt.bindString(9, AttachName);
        }
 
        String AttachPath = entity.getAttachPath();
        if (AttachPath != null) {
            stmt.bindString(10, AttachPath);
        }
        stmt.bindLong(11, entity.getSort());
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(12, IsDeleted ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of LOCAL_ID, so rows that carry other columns first can still
        // be read. A NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AttachInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the AttachInfo constructor order, which matches the column order. With
        // offset 3, Id comes from cursor column 4 and IsDeleted from column 14. Text and Boolean
        // columns are checked for NULL first; the int and long columns, declared NOT NULL, are
        // read without a check.
        AttachInfo entity = new AttachInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LocalId
            cursor.getInt(offset + 1), // Id
            cursor.getLong(offset + 2), // CreateTime
            cursor.getLong(offset + 3), // UpdateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // TargetName
            cursor.getInt(offset + 5), // TargetId
            cursor.getInt(offset + 6), // Type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // SourceName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // AttachName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // AttachPath
            cursor.getInt(offset + 10), // Sort
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // IsDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AttachInfo entity, int offset) {
        // Uses the same mapping as the constructor form but overwrites an existing instance in
        // place. Nullable fields, LocalId included, are set back to null when the row holds NULL.
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
        entity.setTargetName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTargetId(cursor.getInt(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setSourceName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAttachName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAttachPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSort(cursor.getInt(offset + 10));
        entity.setIsDeleted(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AttachInfo entity, long rowId) {
        // Writes the row id of a fresh insert back into the entity, so later calls can find its
        // row by LocalId.
        entity.setLocalId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AttachInfo entity) {
        // Returns null both for a null entity and for one never inserted, whose LocalId is still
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
        // Returns true; AttachInfo has setters for every field, so an existing instance can be
        // refilled through the three-argument readEntity.
        return true;
    }
    
}
