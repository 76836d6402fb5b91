/*
 * Holds one PARAMETER_INFO row in memory for ParameterInfoDao. LocalId is the database key, and
 * the other ten fields mirror the table's columns one for one. The DAO builds new instances
 * through the eleven-argument constructor and refreshes existing ones through the setters, so that
 * constructor's parameter order must follow the column order.
 */
package com.calbedor.greendao;

public class ParameterInfo {

    /**
     * Null until the row is inserted. The DAO then sets it to the row id SQLite assigned.
     */
    private Long LocalId;
    /**
     * A primitive, so an instance never given an Id carries 0. The table's UNIQUE constraint on ID
     * allows only one row with any given value, including 0.
     */
    private int Id;
    private long CreateTime;
    private long UpdateTime;
    private Integer Type;
    private String ParamKey;
    private String ParamValue;
    private String ParamKey1;
    private String ParamValue1;
    private Integer Sort;
    /**
     * Starts as false only through the no-argument and key-only constructors. The full constructor
     * stores whatever it is given, including null, which the DAO writes as NULL.
     */
    private Boolean IsDeleted = false;

    public ParameterInfo() {
    }

    public ParameterInfo(Long LocalId) {
        this.LocalId = LocalId;
    }

    /**
     * Used by the DAO when reading a row, with the arguments in column order from LOCAL_ID to
     * IS_DELETED.
     */
    public ParameterInfo(Long LocalId, int Id, long CreateTime, long UpdateTime, Integer Type, String ParamKey, String ParamValue, String ParamKey1, String ParamValue1, Integer Sort, Boolean IsDeleted) {
        this.LocalId = LocalId;
        this.Id = Id;
        this.CreateTime = CreateTime;
        this.UpdateTime = UpdateTime;
        this.Type = Type;
        this.ParamKey = ParamKey;
        this.ParamValue = ParamValue;
        this.ParamKey1 = ParamKey1;
        this.ParamValue1 = ParamValue1;
        this.Sort = Sort;
        this.IsDeleted = IsDeleted;
    }

    public long getCreateTime() {
        return this.CreateTime;
    }

    public int getId() {
        return this.Id;
    }

    public Boolean getIsDeleted() {
        return this.IsDeleted;
    }

    public Long getLocalId() {
        return this.LocalId;
    }

    public String getParamKey() {
        return this.ParamKey;
    }

    public String getParamKey1() {
        return this.ParamKey1;
    }

    public String getParamValue() {
        return this.ParamValue;
    }

    public String getParamValue1() {
        return this.ParamValue1;
    }

    public Integer getSort() {
        return this.Sort;
    }

    public Integer getType() {
        return this.Type;
    }

    public long getUpdateTime() {
        return this.UpdateTime;
    }

    public void setCreateTime(long CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setIsDeleted(Boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public void setLocalId(Long LocalId) {
        this.LocalId = LocalId;
    }

    public void setParamKey(String ParamKey) {
        this.ParamKey = ParamKey;
    }

    public void setParamKey1(String ParamKey1) {
        this.ParamKey1 = ParamKey1;
    }

    public void setParamValue(String ParamValue) {
        this.ParamValue = ParamValue;
    }

    public void setParamValue1(String ParamValue1) {
        this.ParamValue1 = ParamValue1;
    }

    public void setSort(Integer Sort) {
        this.Sort = Sort;
    }

    public void setType(Integer Type) {
        this.Type = Type;
    }

    public void setUpdateTime(long UpdateTime) {
        this.UpdateTime = UpdateTime;
    }
}
