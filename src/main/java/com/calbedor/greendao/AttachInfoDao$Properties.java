package com.calbedor.greendao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity AttachInfo.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class AttachInfoDao$Properties {
    /**
     * Ordinals match the column indexes in createTable and readEntity. Only LocalId is flagged as
     * the primary key, and its column name must match the one in the SQL.
     */
    public static final Property LocalId = new Property(0, Long.class, "LocalId", true, "LOCAL_ID");
    /**
     * Primitive fields are described with Integer.TYPE or Long.TYPE. Nullable ones use their boxed
     * class.
     */
    public static final Property Id = new Property(1, Integer.TYPE, "Id", false, "ID");
    public static final Property CreateTime = new Property(2, Long.TYPE, "CreateTime", false, "CREATE_TIME");
    public static final Property UpdateTime = new Property(3, Long.TYPE, "UpdateTime", false, "UPDATE_TIME");
    public static final Property TargetName = new Property(4, String.class, "TargetName", false, "TARGET_NAME");
    public static final Property TargetId = new Property(5, Integer.TYPE, "TargetId", false, "TARGET_ID");
    public static final Property Type = new Property(6, Integer.TYPE, "Type", false, "TYPE");
    public static final Property SourceName = new Property(7, String.class, "SourceName", false, "SOURCE_NAME");
    public static final Property AttachName = new Property(8, String.class, "AttachName", false, "ATTACH_NAME");
    public static final Property AttachPath = new Property(9, String.class, "AttachPath", false, "ATTACH_PATH");
    public static final Property Sort = new Property(10, Integer.TYPE, "Sort", false, "SORT");
    public static final Property IsDeleted = new Property(11, Boolean.class, "IsDeleted", false, "IS_DELETED");
}
