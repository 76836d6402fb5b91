/*
 * Maps AnnualReportInfo objects to rows of the ANNUAL_REPORT_INFO SQLite table for greenDAO's
 * AbstractDao, with the nullable LocalId as the primary key. The static createTable and dropTable
 * methods manage the schema. bindValues writes an entity's 38 fields into an insert or update
 * statement, and the two readEntity overloads turn a cursor row back into an entity. After an
 * insert, updateKeyAfterInsert stores the generated row id in the entity. Four places share one
 * column order and must change together: the Properties ordinals, the column list in createTable,
 * the bind indexes and the cursor offsets.
 */
package com.calbedor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The key type is Long rather than long so that a null LocalId can mean "not yet inserted".
 * getKey, readKey and updateKeyAfterInsert all work with that field.
 */
public class AnnualReportInfoDao extends AbstractDao<AnnualReportInfo, Long> {

    /**
     * Matches the quoted table name written out in createTable and dropTable, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "ANNUAL_REPORT_INFO";

    /**
     * Properties of entity AnnualReportInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table. The SQL parameter index in
         * bindValues is ordinal + 1, because statement bindings start at 1. The cursor column in
         * readEntity is offset + ordinal. Only LocalId is flagged as the primary key.
         */
        public final static Property LocalId = new Property(0, Long.class, "LocalId", true, "LOCAL_ID");
        /**
         * Id is a separate column from LocalId and is declared NOT NULL UNIQUE. Inserting a second
         * row with an Id already in the table fails with a constraint error.
         */
        public final static Property Id = new Property(1, int.class, "Id", false, "ID");
        public final static Property CreateTime = new Property(2, long.class, "CreateTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(3, long.class, "UpdateTime", false, "UPDATE_TIME");
        public final static Property OrgaCode = new Property(4, String.class, "OrgaCode", false, "ORGA_CODE");
        public final static Property OrgaName = new Property(5, String.class, "OrgaName", false, "ORGA_NAME");
        public final static Property BusiType = new Property(6, int.class, "BusiType", false, "BUSI_TYPE");
        public final static Property State = new Property(7, int.class, "State", false, "STATE");
        public final static Property OrgaType = new Property(8, String.class, "OrgaType", false, "ORGA_TYPE");
        public final static Property CorpName = new Property(9, String.class, "CorpName", false, "CORP_NAME");
        public final static Property CorpCertiType = new Property(10, int.class, "CorpCertiType", false, "CORP_CERTI_TYPE");
        public final static Property CorpIdno = new Property(11, String.class, "CorpIdno", false, "CORP_IDNO");
        public final static Property CorpPhone = new Property(12, String.class, "CorpPhone", false, "CORP_PHONE");
        public final static Property OrgaNop = new Property(13, long.class, "OrgaNop", false, "ORGA_NOP");
        /**
         * Boxed Double so that a missing value can be stored as SQL NULL in the REAL column, not
         * as 0.0.
         */
        public final static Property RegiCapital = new Property(14, Double.class, "RegiCapital", false, "REGI_CAPITAL");
        public final static Property CurrencyType = new Property(15, int.class, "CurrencyType", false, "CURRENCY_TYPE");
        public final static Property Regionalism = new Property(16, String.class, "Regionalism", false, "REGIONALISM");
        public final static Property RegiAddress = new Property(17, String.class, "RegiAddress", false, "REGI_ADDRESS");
        public final static Property OrgaTel = new Property(18, String.class, "OrgaTel", false, "ORGA_TEL");
        public final static Property BusiScope = new Property(19, String.class, "BusiScope", false, "BUSI_SCOPE");
        public final static Property HandleInsti = new Property(20, String.class, "HandleInsti", false, "HANDLE_INSTI");
        public final static Property ValidBeginDate = new Property(21, Long.class, "ValidBeginDate", false, "VALID_BEGIN_DATE");
        public final static Property ValidEndDate = new Property(22, Long.class, "ValidEndDate", false, "VALID_END_DATE");
        public final static Property OperName = new Property(23, String.class, "OperName", false, "OPER_NAME");
        public final static Property OperCertiType = new Property(24, int.class, "OperCertiType", false, "OPER_CERTI_TYPE");
        public final static Property OperIdno = new Property(25, String.class, "OperIdno", false, "OPER_IDNO");
        public final static Property OperPhone = new Property(26, String.class, "OperPhone", false, "OPER_PHONE");
        public final static Property ApproveOrgan = new Property(27, String.class, "ApproveOrgan", false, "APPROVE_ORGAN");
        public final static Property ApproveNo = new Property(28, String.class, "ApproveNo", false, "APPROVE_NO");
        public final static Property MainlyDepCode = new Property(29, String.class, "MainlyDepCode", false, "MAINLY_DEP_CODE");
        public final static Property MainlyDepName = new Property(30, String.class, "MainlyDepName", false, "MAINLY_DEP_NAME");
        /**
         * The Boolean properties (this one, IsApproved and IsDeleted) are stored as nullable
         * INTEGER columns holding 1 or 0. This keeps three states: true, false and unknown.
         */
        public final static Property IsWadeAirtight = new Property(31, Boolean.class, "IsWadeAirtight", false, "IS_WADE_AIRTIGHT");
        public final static Property IsMsme = new Property(32, int.class, "IsMsme", false, "IS_MSME");
        public final static Property ReportProofFile = new Property(33, String.class, "ReportProofFile", false, "REPORT_PROOF_FILE");
        public final static Property IsApproved = new Property(34, Boolean.class, "IsApproved", false, "IS_APPROVED");
        public final static Property HandleComment = new Property(35, String.class, "HandleComment", false, "HANDLE_COMMENT");
        public final static Property ApprComment = new Property(36, String.class, "ApprComment", false, "APPR_COMMENT");
        public final static Property IsDeleted = new Property(37, Boolean.class, "IsDeleted", false, "IS_DELETED");
    }


    /**
     * Builds a DAO from the table configuration only, with no DaoSession attached.
     */
    public AnnualReportInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds a DAO that also holds the DaoSession it belongs to, for code that reaches the session
     * through the DAO.
     */
    public AnnualReportInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS
        // 'ANNUAL_REPORT_INFO' (...). It then does nothing when the table already exists, whereas
        // without the clause a second call would fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order 0 to 37. Primitive Java fields map to NOT NULL columns,
        // and boxed or String fields map to nullable ones. LOCAL_ID as INTEGER PRIMARY KEY
        // AUTOINCREMENT makes it the SQLite row id, so the rowId later passed to
        // updateKeyAfterInsert is the LocalId.
        db.execSQL("CREATE TABLE " + constraint + "'ANNUAL_REPORT_INFO' (" + //
                "'LOCAL_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LocalId
                "'ID' INTEGER NOT NULL UNIQUE ," + // 1: Id
                "'CREATE_TIME' INTEGER NOT NULL ," + // 2: CreateTime
                "'UPDATE_TIME' INTEGER NOT NULL ," + // 3: UpdateTime
                "'ORGA_CODE' TEXT," + // 4: OrgaCode
                "'ORGA_NAME' TEXT," + // 5: OrgaName
                "'BUSI_TYPE' INTEGER NOT NULL ," + // 6: BusiType
                "'STATE' INTEGER NOT NULL ," + // 7: State
                "'ORGA_TYPE' TEXT," + // 8: OrgaType
                "'CORP_NAME' TEXT," + // 9: CorpName
                "'CORP_CERTI_TYPE' INTEGER NOT NULL ," + // 10: CorpCertiType
                "'CORP_IDNO' TEXT," + // 11: CorpIdno
                "'CORP_PHONE' TEXT," + // 12: CorpPhone
                "'ORGA_NOP' INTEGER NOT NULL ," + // 13: OrgaNop
                "'REGI_CAPITAL' REAL," + // 14: RegiCapital
                "'CURRENCY_TYPE' INTEGER NOT NULL ," + // 15: CurrencyType
                "'REGIONALISM' TEXT," + // 16: Regionalism
                "'REGI_ADDRESS' TEXT," + // 17: RegiAddress
                "'ORGA_TEL' TEXT," + // 18: OrgaTel
                "'BUSI_SCOPE' TEXT," + // 19: BusiScope
                "'HANDLE_INSTI' TEXT," + // 20: HandleInsti
                "'VALID_BEGIN_DATE' INTEGER," + // 21: ValidBeginDate
                "'VALID_END_DATE' INTEGER," + // 22: ValidEndDate
                "'OPER_NAME' TEXT," + // 23: OperName
                "'OPER_CERTI_TYPE' INTEGER NOT NULL ," + // 24: OperCertiType
                "'OPER_IDNO' TEXT," + // 25: OperIdno
                "'OPER_PHONE' TEXT," + // 26: OperPhone
                "'APPROVE_ORGAN' TEXT," + // 27: ApproveOrgan
                "'APPROVE_NO' TEXT," + // 28: ApproveNo
                "'MAINLY_DEP_CODE' TEXT," + // 29: MainlyDepCode
                "'MAINLY_DEP_NAME' TEXT," + // 30: MainlyDepName
                "'IS_WADE_AIRTIGHT' INTEGER," + // 31: IsWadeAirtight
                "'IS_MSME' INTEGER NOT NULL ," + // 32: IsMsme
                "'REPORT_PROOF_FILE' TEXT," + // 33: ReportProofFile
                "'IS_APPROVED' INTEGER," + // 34: IsApproved
                "'HANDLE_COMMENT' TEXT," + // 35: HandleComment
                "'APPR_COMMENT' TEXT," + // 36: ApprComment
                "'IS_DELETED' INTEGER);"); // 37: IsDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error. With true, the
        // drop becomes a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ANNUAL_REPORT_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AnnualReportInfo entity) {
        // The statement may still hold values bound for an earlier entity. Clearing first means
        // any field skipped below because it is null stays unbound, and so is written as SQL NULL
        // rather than a leftover value.
        stmt.clearBindings();
 
        // A null LocalId leaves parameter 1 unbound, so SQLite assigns the next AUTOINCREMENT
        // value on insert.
        Long LocalId = entity.getLocalId();
        if (LocalId != null) {
            stmt.bindLong(1, LocalId);
        }
        // Primitive fields cannot be null, so they are bound every time with no check. This
        // satisfies the NOT NULL columns they map to.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());
 
        String OrgaCode = entity.getOrgaCode();
        if (OrgaCode != null) {
            stmt.bindString(5, OrgaCode);
        }
 
        String OrgaName = entity.getOrgaName();
        if (OrgaName != null) {
            stmt.bindString(6, OrgaName);
        }
        stmt.bindLong(7, entity.getBusiType());
        stmt.bindLong(8, entity.getState());
 
        String OrgaType = entity.getOrgaType();
        if (OrgaType != null) {
            stmt.bindString(9, OrgaType);
        }
 
        String CorpName = entity.getCorpName();
        if (CorpName != null) {
            stmt.bindString(10, CorpName);
        }
        stmt.bindLong(11, entity.getCorpCertiType());
 
        String CorpIdno = entity.getCorpIdno();
        if (CorpIdno != null) {
            stmt.bindString(12, CorpIdno);
        }
 
        String CorpPhone = entity.getCorpPhone();
        if (CorpPhone != null) {
            stmt.bindString(13, CorpPhone);
        }
        stmt.bindLong(14, entity.getOrgaNop());
 
        // RegiCapital has ordinal 14, so it binds to index 15. For example, 5000.0 is bound with
        // bindDouble(15, 5000.0), while null leaves index 15 as NULL.
        Double RegiCapital = entity.getRegiCapital();
        if (RegiCapital != null) {
            stmt.bindDouble(15, RegiCapital);
        }
        stmt.bindLong(16, entity.getCurrencyType());
 
        String Regionalism = entity.getRegionalism();
        if (Regionalism != null) {
            stmt.bindString(17, Regionalism);
        }
 
        String RegiAddress = entity.getRegiAddress();
        if (RegiAddress != null) {
            stmt.bindString(18, RegiAddress);
        }
 
        String OrgaTel = entity.getOrgaTel();
        if (OrgaTel != null) {
            stmt.bindString(19, OrgaTel);
        }
 
        String BusiScope = entity.getBusiScope();
        if (BusiScope != null) {
            stmt.bindString(20, BusiScope);
        }
 
        String HandleInsti = entity.getHandleInsti();
        if (HandleInsti != null) {
            stmt.bindString(21, HandleInsti);
        }
 
        Long ValidBeginDate = entity.getValidBeginDate();
        if (ValidBeginDate != null) {
            stmt.bindLong(22, ValidBeginDate);
        }
 
        Long ValidEndDate = entity.getValidEndDate();
        if (ValidEndDate != null) {
            stmt.bindLong(23, ValidEndDate);
        }
 
        String OperName = entity.getOperName();
        if (OperName != null) {
            stmt.bindString(24, OperName);
        }
        stmt.bindLong(25, entity.getOperCertiType());
 
        String OperIdno = entity.getOperIdno();
        if (OperIdno != null) {
            stmt.bindString(26, OperIdno);
        }
 
        String OperPhone = entity.getOperPhone();
        if (OperPhone != null) {
            stmt.bindString(27, OperPhone);
        }
 
        String ApproveOrgan = entity.getApproveOrgan();
        if (ApproveOrgan != null) {
            stmt.bindString(28, ApproveOrgan);
        }
 
        String ApproveNo = entity.getApproveNo();
        if (ApproveNo != null) {
            stmt.bindString(29, ApproveNo);
        }
 
        String MainlyDepCode = entity.getMainlyDepCode();
        if (MainlyDepCode != null) {
            stmt.bindString(30, MainlyDepCode);
        }
 
        String MainlyDepName = entity.getMainlyDepName();
        if (MainlyDepName != null) {
            stmt.bindString(31, MainlyDepName);
        }
 
        Boolean IsWadeAirtight = entity.getIsWadeAirtight();
        if (IsWadeAirtight != null) {
            // Booleans become 1L or 0L. readEntity reverses this with getShort != 0, so any
            // non-zero stored value reads back as true.
            stmt.bindLong(32, IsWadeAirtight ? 1L: 0L);
        }
        stmt.bindLong(33, entity.getIsMsme());
 
        String ReportProofFile = entity.getReportProofFile();
        if (ReportProofFile != null) {
            stmt.bindString(34, ReportProofFile);
        }
 
        Boolean IsApproved = entity.getIsApproved();
        if (IsApproved != null) {
            stmt.bindLong(35, IsApproved ? 1L: 0L);
        }
 
        String HandleComment = entity.getHandleComment();
        if (HandleComment != null) {
            stmt.bindString(36, HandleComment);
        }
 
        String ApprComment = entity.getApprComment();
        if (ApprComment != null) {
            stmt.bindString(37, ApprComment);
        }
 
        Boolean IsDeleted = entity.getIsDeleted();
        if (IsDeleted != null) {
            stmt.bindLong(38, IsDeleted ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AnnualReportInfo entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet,
        // since its LocalId is still null.
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Reports that existing entity objects can be changed in place. The setter-based
        // readEntity overload and updateKeyAfterInsert both rely on this.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public AnnualReportInfo readEntity(Cursor cursor, int offset) {
        // The offset is the cursor column where this entity's columns begin; with offset 0,
        // LocalId is column 0 and IsDeleted is column 37. Nullable columns are checked with isNull
        // so they come back as null rather than a default value. Primitive fields are read
        // directly because their columns are NOT NULL. The constructor arguments must stay in
        // ordinal order.
        AnnualReportInfo entity = new AnnualReportInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LocalId
            cursor.getInt(offset + 1), // Id
            cursor.getLong(offset + 2), // CreateTime
            cursor.getLong(offset + 3), // UpdateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // OrgaCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // OrgaName
            cursor.getInt(offset + 6), // BusiType
            cursor.getInt(offset + 7), // State
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // OrgaType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // CorpName
            cursor.getInt(offset + 10), // CorpCertiType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // CorpIdno
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // CorpPhone
            cursor.getLong(offset + 13), // OrgaNop
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // RegiCapital
            cursor.getInt(offset + 15), // CurrencyType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // Regionalism
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // RegiAddress
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // OrgaTel
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // BusiScope
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // HandleInsti
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // ValidBeginDate
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // ValidEndDate
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // OperName
            cursor.getInt(offset + 24), // OperCertiType
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // OperIdno
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // OperPhone
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // ApproveOrgan
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // ApproveNo
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // MainlyDepCode
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // MainlyDepName
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // IsWadeAirtight
            cursor.getInt(offset + 32), // IsMsme
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // ReportProofFile
            cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0, // IsApproved
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // HandleComment
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // ApprComment
            cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0 // IsDeleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AnnualReportInfo entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets and
        // null handling as the constructing overload. This lets one object be refreshed without
        // creating a new instance.
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
        entity.setOrgaCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrgaName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBusiType(cursor.getInt(offset + 6));
        entity.setState(cursor.getInt(offset + 7));
        entity.setOrgaType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCorpName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCorpCertiType(cursor.getInt(offset + 10));
        entity.setCorpIdno(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCorpPhone(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOrgaNop(cursor.getLong(offset + 13));
        entity.setRegiCapital(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setCurrencyType(cursor.getInt(offset + 15));
        entity.setRegionalism(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRegiAddress(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setOrgaTel(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBusiScope(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setHandleInsti(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setValidBeginDate(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setValidEndDate(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setOperName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setOperCertiType(cursor.getInt(offset + 24));
        entity.setOperIdno(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setOperPhone(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setApproveOrgan(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setApproveNo(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setMainlyDepCode(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setMainlyDepName(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setIsWadeAirtight(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0);
        entity.setIsMsme(cursor.getInt(offset + 32));
        entity.setReportProofFile(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setIsApproved(cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0);
        entity.setHandleComment(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setApprComment(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setIsDeleted(cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0);
     }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key at offset + 0, giving null when the LOCAL_ID column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AnnualReportInfo entity, long rowId) {
        // Stores the row id SQLite produced for the insert, so the entity now carries its key and
        // later updates or deletes can find its row.
        entity.setLocalId(rowId);
        return rowId;
    }
}
