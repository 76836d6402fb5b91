package com.calbedor.greendao;

import de.greenrobot.dao.Property;

/** Column properties of UserInfo, usable for query building. */
public class UserInfoDao$Properties {
    /**
     * Ordinals must equal the column positions in createTable. LocalId alone is the primary key.
     */
    public final static Property LocalId = new Property(0, Long.class, "LocalId", true, "LOCAL_ID");
    public final static Property Id = new Property(1, int.class, "Id", false, "ID");
    public final static Property CreateTime = new Property(2, long.class, "CreateTime", false, "CREATE_TIME");
    public final static Property UpdateTime = new Property(3, long.class, "UpdateTime", false, "UPDATE_TIME");
    public final static Property Phone = new Property(4, String.class, "Phone", false, "PHONE");
    public final static Property Pwd = new Property(5, String.class, "Pwd", false, "PWD");
    public final static Property IsDeleted = new Property(6, Boolean.class, "IsDeleted", false, "IS_DELETED");
}
