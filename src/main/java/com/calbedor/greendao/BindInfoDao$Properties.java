package com.calbedor.greendao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity BindInfo.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class BindInfoDao$Properties {
    /**
     * Ordinals follow the BIND_INFO column order and must stay in step with createTable and
     * readEntity. LocalId alone is the primary key.
     */
    public static final Property LocalId = new Property(0, Long.class, "LocalId", true, "LOCAL_ID");
    public static final Property Id = new Property(1, Integer.TYPE, "Id", false, "ID");
    public static final Property CreateTime = new Property(2, Long.TYPE, "CreateTime", false, "CREATE_TIME");
    public static final Property UpdateTime = new Property(3, Long.TYPE, "UpdateTime", false, "UPDATE_TIME");
    public static final Property Phone = new Property(4, String.class, "Phone", false, "PHONE");
    public static final Property OrgaCode = new Property(5, String.class, "OrgaCode", false, "ORGA_CODE");
    public static final Property OrgaName = new Property(6, String.class, "OrgaName", false, "ORGA_NAME");
    public static final Property CardNo = new Property(7, String.class, "CardNo", false, "CARD_NO");
    /**
     * Boolean.class marks the flag as nullable, matching the unconstrained INTEGER column.
     */
    public static final Property IsBinded = new Property(8, Boolean.class, "IsBinded", false, "IS_BINDED");
    public static final Property IsDeleted = new Property(9, Boolean.class, "IsDeleted", false, "IS_DELETED");
}
