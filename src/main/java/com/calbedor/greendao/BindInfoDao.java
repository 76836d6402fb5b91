/*
 * Maps BindInfo objects to rows of the BIND_INFO SQLite table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues writes the ten fields into a statement
 * by position, and the two readEntity forms and readKey read them back from a cursor at an offset.
 * updateKeyAfterInsert copies the generated row id into the entity. Column order, Properties
 * ordinals, bind positions (ordinal plus one) and cursor offsets must stay in step.
 */
package com.calbedor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BIND_INFO".
*/
public class BindInfoDao extends AbstractDao<BindInfo, Long> {

    /**
     * The SQL below repeats this name as a literal rather than using the constant.
     */
    public static final String TABLENAME = "BIND_INFO";

    /**
     * Properties of entity BindInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key; a Long, so an entity not yet inserted can hold null.
         */
        public static final Property LocalId = new Property(0, Long.class, "LocalId", true, "LOCAL_ID");
        public static final Property Id = new Property(1, int.class, "Id", false, "ID");
        public static final Property CreateTime = new Property(2, long.class, "CreateTime", false, "CREATE_TIME");
        public static final Property UpdateTime = new Property(3, long.class, "UpdateTime", false, "UPDATE_TIME");
        public static final Property Phone = new Property(4, String.class, "Phone", false, "PHONE");
        public static final Property OrgaCode = new Property(5, String.class, "OrgaCode", false, "ORGA_CODE");
        public static final Property OrgaName = new Property(6, String.class, "OrgaName", false, "ORGA_NAME");
        public static final Property CardNo = new Property(7, String.class, "CardNo", false, "CARD_NO");
        /**
         * Both flags are Boolean.class, so null is allowed and stored as NULL; true and false
         * become 1 and 0.
         */
        public static final Property IsBinded = new Property(8, Boolean.class, "IsBinded", false, "IS_BINDED");
        public static final Property IsDeleted = new Property(9, Boolean.class, "IsDeleted", false, "IS_DELETED");
    }

    public BindInfoDao(DaoConfig config) {
        super(config);
    }
    
    public BindInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing false makes the statement fail when BIND_INFO already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is NOT NULL UNIQUE, so a duplicate Id makes the insert fail. The two flag columns are
        // plain INTEGER and may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "'BIND_INFO' (" + //
                "'LOCAL_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LocalId
                "'ID' INTEGER NOT NULL UNIQUE ," + // 1: Id
                "'CREATE_TIME' INTEGER NOT NULL ," + // 2: CreateTime
                "'UPDATE_TIME' INTEGER NOT NULL ," + // 3: UpdateTime
                "'PHONE' TEXT," + // 4: Phone
                "'ORGA_CODE' TEXT," + // 5: OrgaCode
                "'ORGA_NAME' TEXT," + // 6: OrgaName
                "'CARD_NO' TEXT," + // 7: CardNo
                "'IS_BINDED' INTEGER," + // 8: IsBinded
                "'IS_DELETED' INTEGER);"); // 9: IsDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BIND_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BindInfo entity) {
        // Cleared first because the statement may be reused; any position skipped below for a null
        // field then stays NULL instead of keeping the last entity's value.
        stmt.clearBindings();
 
        // A null LocalId leaves position 1 unbound, so SQLite assigns the next AUTOINCREMENT key.
        Long LocalId = entity.getLocalId();
        if (LocalId != null) {
            stmt.bindLong(1, LocalId);
        }
        // Id and the two times are primitives and always bound, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());
 
        String Phone = entity.getPhone();
        if (Phone != null) {
            stmt.bindString(5, Phone);
        }
 
        String OrgaCode = entity.getOrgaCode();
        if (OrgaCode != null) {
            stmt.bindString(6, OrgaCode);
        }
 
        String OrgaName = entity.getOrgaName();
        if (OrgaName != null) {
            stmt.bindString(7, OrgaName);
        }
 
        String CardNo = entity.getCardNo();
        if (CardNo != null) {
            stmt.bindString(8, CardNo);
        }
 
        Boolean IsBinded = entity.getIsBinded();
        if (IsBinded != null) {
            // For example, IsBinded true and IsDeleted null bind 1 at position 9 and leave
            // position 10 as NULL.
            stmt.bindLong(9, IsBinded ? 1L: 0L);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            stmt.bindLong(10, IsDeleted ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads LOCAL_ID at the given offset, giving null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BindInfo readEntity(Cursor cursor, int offset) {
        // Every column after the three primitive ones is checked for NULL before being read. With
        // offset 2, Phone comes from cursor column 6 and IsDeleted from column 11; any non-zero
        // flag value reads as true.
        BindInfo entity = new BindInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LocalId
            cursor.getInt(offset + 1), // Id
            cursor.getLong(offset + 2), // CreateTime
            cursor.getLong(offset + 3), // UpdateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // OrgaCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // OrgaName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // CardNo
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // IsBinded
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // IsDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BindInfo entity, int offset) {
        // Same mapping as the constructor form, applied to an existing instance; a NULL column
        // resets the matching field to null.
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrgaCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrgaName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCardNo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsBinded(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsDeleted(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BindInfo entity, long rowId) {
        // Copies the new row id into the entity so later update and delete calls can locate the
        // row.
        entity.setLocalId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BindInfo entity) {
        // Gives null for a null entity or one whose LocalId has not been set.
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true; BindInfo's setters let the base class refill an existing instance in
        // place.
        return true;
    }
    
}
