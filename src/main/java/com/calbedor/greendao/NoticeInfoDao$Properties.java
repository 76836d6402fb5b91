package com.calbedor.greendao;

import de.greenrobot.dao.Property;

/** Column properties of NoticeInfo, usable for query building. */
public class NoticeInfoDao$Properties {
    /**
     * The first argument must equal the column's position in createTable and readEntity. Only
     * LocalId is marked as the primary key, matching LOCAL_ID.
     */
    public final static Property LocalId = new Property(0, Long.class, "LocalId", true, "LOCAL_ID");
    public final static Property Id = new Property(1, int.class, "Id", false, "ID");
    public final static Property CreateTime = new Property(2, long.class, "CreateTime", false, "CREATE_TIME");
    public final static Property UpdateTime = new Property(3, long.class, "UpdateTime", false, "UPDATE_TIME");
    public final static Property Type = new Property(4, Integer.class, "Type", false, "TYPE");
    public final static Property BusiType = new Property(5, Integer.class, "BusiType", false, "BUSI_TYPE");
    public final static Property OrgaCode = new Property(6, String.class, "OrgaCode", false, "ORGA_CODE");
    public final static Property Content = new Property(7, String.class, "Content", false, "CONTENT");
    /**
     * Declared Boolean, while the column is INTEGER holding 1 or 0.
     */
    public final static Property IsReaded = new Property(8, Boolean.class, "IsReaded", false, "IS_READED");
    public final static Property Column1 = new Property(9, String.class, "Column1", false, "COLUMN1");
    public final static Property IsDeleted = new Property(10, Boolean.class, "IsDeleted", false, "IS_DELETED");
}
