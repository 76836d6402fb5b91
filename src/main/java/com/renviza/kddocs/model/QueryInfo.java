/*
 * Holds one row of the query lists, filled through setters with no checks. ReportItemClickListener
 * reads its id and org code to open the report.
 */
package com.renviza.kddocs.model;

/**
 * One row of the query lists: a report's id, type, state, company, title, update time and catalog.
 */
public class QueryInfo {
    private int id;
    /**
     * Boxed while setType takes an int, so getType returns null only before the first setType
     * call.
     */
    private Integer type;// 业务类型
    private int state;// 状态
    private String orgCode;
    private String title;
    /**
     * Boxed like type; setUpdateTime takes a long, so getUpdateTime returns null only before the
     * first call.
     */
    private Long updateTime;
    private String catalog;

    public String getCatalog() {
        return catalog;
    }

    public int getId() {
        return id;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
