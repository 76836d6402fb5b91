/*
 * Holds one binding record as a plain mutable object that BindInfoDao copies to and from the
 * BIND_INFO table, with a getter and setter for each of its ten fields.
 */
package com.calbedor.greendao;

/**
 * 绑定信息
 */
public class BindInfo {

    /**
     * Null until the object is first inserted; BindInfoDao then writes the generated row id back
     * here.
     */
    private Long LocalId;
    /**
     * Stored in a column declared NOT NULL UNIQUE, so two BindInfo rows cannot share one Id.
     */
    private int Id;
    private long CreateTime;
    private long UpdateTime;
    // 注册手机
    private String Phone;
    // 企业代码
    private String OrgaCode;
    // 企业名称
    private String OrgaName;
    // 绑定卡号
    private String CardNo;
    // 是否绑定
    private Boolean IsBinded = false;
    /**
     * Like IsBinded, starts as false under the two short constructors. The full constructor and
     * the setters still accept null, which BindInfoDao writes as NULL.
     */
    private Boolean IsDeleted = false;

    public BindInfo() {
    }

    public BindInfo(Long localId) {
        LocalId = localId;
    }

    /**
     * Argument order matches the column order that BindInfoDao.readEntity passes in, from LocalId
     * through IsDeleted.
     */
    public BindInfo(Long localId, int id, long createTime, long updateTime, String phone, String orgaCode, String orgaName, String cardNo, Boolean isBinded, Boolean isDeleted) {
        LocalId = localId;
        Id = id;
        CreateTime = createTime;
        UpdateTime = updateTime;
        Phone = phone;
        OrgaCode = orgaCode;
        OrgaName = orgaName;
        CardNo = cardNo;
        IsBinded = isBinded;
        IsDeleted = isDeleted;
    }

    public String getCardNo() {
        return CardNo;
    }

    public long getCreateTime() {
        return CreateTime;
    }

    public int getId() {
        return Id;
    }

    public Boolean getIsBinded() {
        return IsBinded;
    }

    public Boolean getIsDeleted() {
        return IsDeleted;
    }

    public Long getLocalId() {
        return LocalId;
    }

    public String getOrgaCode() {
        return OrgaCode;
    }

    public String getOrgaName() {
        return OrgaName;
    }

    public String getPhone() {
        return Phone;
    }

    public long getUpdateTime() {
        return UpdateTime;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public void setCreateTime(long createTime) {
        CreateTime = createTime;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setIsBinded(Boolean isBinded) {
        IsBinded = isBinded;
    }

    public void setIsDeleted(Boolean isDeleted) {
        IsDeleted = isDeleted;
    }

    public void setLocalId(Long localId) {
        LocalId = localId;
    }

    public void setOrgaCode(String orgaCode) {
        OrgaCode = orgaCode;
    }

    public void setOrgaName(String orgaName) {
        OrgaName = orgaName;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setUpdateTime(long updateTime) {
        UpdateTime = updateTime;
    }

}
