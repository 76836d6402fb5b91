/*
 * Holds one USER_INFO row for UserInfoDao. LocalId is the database key and stays null until
 * insert. The other fields map to the table's columns in the order the seven-argument constructor
 * takes them.
 */
package com.calbedor.greendao;

public class UserInfo {

    private Long LocalId;
    /**
     * Primitive int defaulting to 0, while the table keeps ID unique across rows.
     */
    private int Id;
    private long CreateTime;
    private long UpdateTime;
    private String Phone;
    private String Pwd;
    /**
     * Defaults to false in the two shorter constructors. The full constructor may set it to null,
     * which the DAO stores as NULL.
     */
    private Boolean IsDeleted = false;

    public UserInfo() {
    }

    public UserInfo(Long LocalId) {
        this.LocalId = LocalId;
    }

    public UserInfo(Long LocalId, int Id, long CreateTime, long UpdateTime, String Phone, String Pwd, Boolean IsDeleted) {
        this.LocalId = LocalId;
        this.Id = Id;
        this.CreateTime = CreateTime;
        this.UpdateTime = UpdateTime;
        this.Phone = Phone;
        this.Pwd = Pwd;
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

    public String getPhone() {
        return this.Phone;
    }

    public String getPwd() {
        return this.Pwd;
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

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setPwd(String Pwd) {
        this.Pwd = Pwd;
    }

    public void setUpdateTime(long UpdateTime) {
        this.UpdateTime = UpdateTime;
    }
}
