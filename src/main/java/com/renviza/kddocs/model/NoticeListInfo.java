/*
 * Holds one notice list row: an id, the target organization code and name, a send time and a read
 * flag, each stored exactly as set.
 */
package com.renviza.kddocs.model;

public class NoticeListInfo {
    private int id;
    private String orgaCode;// 目标组织机构号
    private String orgaName;// 目标组织机构名称
    /**
     * A boxed Long that stays null until setUpdateTime is called, so callers who unbox it must
     * check for null first.
     */
    private Long updateTime; // 发送时间
    /**
     * Starts false until setIsReaded(true) is called.
     */
    private boolean isReaded;

    public int getId() {
        return id;
    }

    public boolean getIsReaded() {
        return isReaded;
    }

    public String getOrgaCode() {
        return orgaCode;
    }

    public String getOrgaName() {
        return orgaName;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }

    public void setOrgaCode(String orgaCode) {
        this.orgaCode = orgaCode;
    }

    public void setOrgaName(String orgaName) {
        this.orgaName = orgaName;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

}
