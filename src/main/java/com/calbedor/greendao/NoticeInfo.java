/*
 * Holds one notice record as a plain mutable object with eleven fields, each with its own getter
 * and setter.
 */
package com.calbedor.greendao;

/**
 * 通知公告信息
 */
public class NoticeInfo {

    /**
     * Null until a row id is assigned on insert.
     */
    private Long LocalId;

    /**
     * Id and the two timestamps are primitives, so they start at 0 and can never be null.
     */
    private int Id;

    private long CreateTime;

    private long UpdateTime;

    //消息归属类型
    private Integer Type;

    //业务类型
    private Integer BusiType;

    //机构代码
    private String OrgaCode;

    //消息内容
    private String Content;

    /**
     * Unlike BindInfo's flags, IsReaded and IsDeleted have no initializer, so the no-argument and
     * key-only constructors leave them null.
     */
    private Boolean IsReaded;

    /**
     * Free-form text field with no default; it stays null unless set.
     */
    private String Column1;

    private Boolean IsDeleted;

    public NoticeInfo() {
    }

    /**
     * Sets only the key; every other object field stays null and the primitives stay 0.
     */
    public NoticeInfo(Long localId) {
        LocalId = localId;
    }

    /**
     * Takes Type and BusiType as Integer, so either may be passed as null, unlike the primitive
     * Id.
     */
    public NoticeInfo(Long localId, int id, long createTime, long updateTime, Integer type, Integer busiType, String orgaCode, String content, Boolean isReaded, String column1, Boolean isDeleted) {
        LocalId = localId;
        Id = id;
        CreateTime = createTime;
        UpdateTime = updateTime;
        Type = type;
        BusiType = busiType;
        OrgaCode = orgaCode;
        Content = content;
        IsReaded = isReaded;
        Column1 = column1;
        IsDeleted = isDeleted;
    }

    public Integer getBusiType() {
        return BusiType;
    }

    public String getColumn1() {
        return Column1;
    }

    public String getContent() {
        return Content;
    }

    public long getCreateTime() {
        return CreateTime;
    }

    public int getId() {
        return Id;
    }

    public Boolean getIsDeleted() {
        return IsDeleted;
    }

    public Boolean getIsReaded() {
        return IsReaded;
    }

    public Long getLocalId() {
        return LocalId;
    }

    public String getOrgaCode() {
        return OrgaCode;
    }

    public Integer getType() {
        return Type;
    }

    public long getUpdateTime() {
        return UpdateTime;
    }

    public void setBusiType(Integer busiType) {
        BusiType = busiType;
    }

    public void setColumn1(String column1) {
        Column1 = column1;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCreateTime(long createTime) {
        CreateTime = createTime;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setIsDeleted(Boolean isDeleted) {
        IsDeleted = isDeleted;
    }

    public void setIsReaded(Boolean isReaded) {
        IsReaded = isReaded;
    }

    public void setLocalId(Long localId) {
        LocalId = localId;
    }

    public void setOrgaCode(String orgaCode) {
        OrgaCode = orgaCode;
    }

    public void setType(Integer type) {
        Type = type;
    }

    public void setUpdateTime(long updateTime) {
        UpdateTime = updateTime;
    }


}
