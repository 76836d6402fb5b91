package com.calbedor.greendao;

import de.greenrobot.dao.Property;

/** Column properties of ParameterInfo, usable for query building. */
public class ParameterInfoDao$Properties {
    /**
     * Ordinals must equal the column positions in createTable. Only LocalId is flagged as the
     * primary key, matching LOCAL_ID.
     */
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
    /**
     * Boolean here, stored in an INTEGER column as 1 or 0.
     */
    public final static Property IsDeleted = new Property(10, Boolean.class, "IsDeleted", false, "IS_DELETED");
}
