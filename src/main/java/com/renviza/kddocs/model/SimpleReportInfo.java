/*
 * Carries one report's company and operator details: phone numbers, organization number,
 * registered capital with its currency type, business scope and type, operator name, certificate
 * type and id number, approval number, and a deleted flag. Serializable allows standard Java
 * serialization of the whole object. Objects either come empty from the no-argument constructor
 * and are filled through setters, or come from the twelve-argument constructor, which sets most
 * fields at once.
 */
package com.renviza.kddocs.model;

import java.io.Serializable;

public class SimpleReportInfo implements Serializable {

    /**
     * Starts false, but the full constructor and setIsDeleted copy whatever Boolean they receive,
     * so getIsDeleted can return null.
     */
    private Boolean IsDeleted = false;
    private int BusiType;
    private int Id;
    private String CorpPhone;
    private long OrgaNop;
    /**
     * This boxed Double stays null until set, while OrgaNop is a primitive long and reads 0
     * instead.
     */
    private Double RegiCapital;
    private int CurrencyType;
    private String BusiScope;
    private String OperName;
    private int OperCertiType;
    private String OperIdno;
    private String OperPhone;
    private String ApproveNo;
    private String OrgaTel;

    /**
     * Leaves every field at its initializer or Java default: IsDeleted is false, the numbers are
     * 0, and the strings and RegiCapital are null.
     */
    public SimpleReportInfo() {

    }

    /**
     * Sets twelve of the fourteen fields. BusiType and OrgaTel are not parameters and stay 0 and
     * null, so set them through their setters afterwards. Several String and int parameters sit
     * next to each other, so swapped arguments still compile; pass them in the declared order.
     */
    public SimpleReportInfo(int Id, String CorpPhone, long OrgaNop, Double RegiCapital, int CurrencyType, String BusiScope, String OperName, int OperCertiType, String OperIdno, String OperPhone,
                            String ApproveNo, Boolean IsDeleted) {
        this.Id = Id;
        this.CorpPhone = CorpPhone;
        this.OrgaNop = OrgaNop;
        this.RegiCapital = RegiCapital;
        this.CurrencyType = CurrencyType;
        this.BusiScope = BusiScope;
        this.OperName = OperName;
        this.OperCertiType = OperCertiType;
        this.OperIdno = OperIdno;
        this.OperPhone = OperPhone;
        this.ApproveNo = ApproveNo;
        this.IsDeleted = IsDeleted;
    }

    public String getApproveNo() {
        return ApproveNo;
    }

    public String getBusiScope() {
        return BusiScope;
    }

    public int getBusiType() {
        return BusiType;
    }

    public String getCorpPhone() {
        return CorpPhone;
    }

    public int getCurrencyType() {
        return CurrencyType;
    }

    public int getId() {
        return Id;
    }

    public Boolean getIsDeleted() {
        return IsDeleted;
    }

    public int getOperCertiType() {
        return OperCertiType;
    }

    public String getOperIdno() {
        return OperIdno;
    }

    public String getOperName() {
        return OperName;
    }

    public String getOperPhone() {
        return OperPhone;
    }

    public long getOrgaNop() {
        return OrgaNop;
    }

    public String getOrgaTel() {
        return OrgaTel;
    }

    public Double getRegiCapital() {
        return RegiCapital;
    }

    public void setApproveNo(String approveNo) {
        ApproveNo = approveNo;
    }

    public void setBusiScope(String busiScope) {
        BusiScope = busiScope;
    }

    public void setBusiType(int busiType) {
        BusiType = busiType;
    }

    public void setCorpPhone(String corpPhone) {
        CorpPhone = corpPhone;
    }

    public void setCurrencyType(int currencyType) {
        CurrencyType = currencyType;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setIsDeleted(Boolean isDeleted) {
        IsDeleted = isDeleted;
    }

    public void setOperCertiType(int operCertiType) {
        OperCertiType = operCertiType;
    }

    public void setOperIdno(String operIdno) {
        OperIdno = operIdno;
    }

    public void setOperName(String operName) {
        OperName = operName;
    }

    public void setOperPhone(String operPhone) {
        OperPhone = operPhone;
    }

    public void setOrgaNop(long orgaNop) {
        OrgaNop = orgaNop;
    }

    public void setOrgaTel(String orgaTel) {
        OrgaTel = orgaTel;
    }

    public void setRegiCapital(Double regiCapital) {
        RegiCapital = regiCapital;
    }
}
