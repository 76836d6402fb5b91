package com.calbedor.greendao;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AnnualReportInfo implements Serializable {
    @Id
    private Long LocalId;
    private int Id;//id
    private long CreateTime;// 创建时间
    private long UpdateTime;// 更新时间
    private String OrgaCode;//证件代码
    private  String OrgaName;//组织名称
    private int BusiType;//单位类型（枚举MerchantBusiType）
    private int State;//状态  0待提交，1待初审，2已初审未填写出资表，3已完善待复审，4已退回，5已备案
    private String OrgaType;//登记注册类型
    private String CorpName;//法定代表人名称
    private int CorpCertiType;//法定代表人证件类型（枚举CertiType）
    private String CorpIdno;//法定代表人证件号码
    private String CorpPhone;//法定代表人联系电话
    private long OrgaNop;//员工人数
    private Double RegiCapital;//注册资本
    private int CurrencyType;//			币种类型（CurrencyType）
    private String Regionalism;//注册时所在区域
    private String RegiAddress;//注册地址
    private String OrgaTel;//机构电话
    private String BusiScope;//经营范围
    private String HandleInsti;//办卡机构
    private Long ValidBeginDate;//有效期起始日份
    private Long ValidEndDate;//有效期截止日份
    private String OperName;//经办人姓名
    private int OperCertiType;//经办人证件类型（枚举CertiType）
    private String OperIdno;//经办人证件号码
    private String OperPhone;//经办人联系电话
    private String ApproveOrgan;//批准机构
    private String ApproveNo;//批准文号
    private String MainlyDepCode;//主要业务分支机构银联分机构号
    private String MainlyDepName;//银联分机构名称
    private Boolean IsWadeAirtight;//是否有水电气暖
    private int IsMsme;//是否为中小微企业（枚举YesOrNo）
    private String ReportProofFile;//营业执照与盖机构印章附件路径
    private Boolean IsApproved;//年报是否审批通过
    private String HandleComment;//经办备注
    private String ApprComment;//上次复核备注
    private Boolean IsDeleted = false;//是否已删除
    public AnnualReportInfo(Long LocalId) {
        this.LocalId = LocalId;
    }
    @Generated(hash = 107653635)
    public AnnualReportInfo(Long LocalId, int Id, long CreateTime, long UpdateTime,
            String OrgaCode, String OrgaName, int BusiType, int State,
            String OrgaType, String CorpName, int CorpCertiType, String CorpIdno,
            String CorpPhone, long OrgaNop, Double RegiCapital, int CurrencyType,
            String Regionalism, String RegiAddress, String OrgaTel,
            String BusiScope, String HandleInsti, Long ValidBeginDate,
            Long ValidEndDate, String OperName, int OperCertiType, String OperIdno,
            String OperPhone, String ApproveOrgan, String ApproveNo,
            String MainlyDepCode, String MainlyDepName, Boolean IsWadeAirtight,
            int IsMsme, String ReportProofFile, Boolean IsApproved,
            String HandleComment, String ApprComment, Boolean IsDeleted) {
        this.LocalId = LocalId;
        this.Id = Id;
        this.CreateTime = CreateTime;
        this.UpdateTime = UpdateTime;
        this.OrgaCode = OrgaCode;
        this.OrgaName = OrgaName;
        this.BusiType = BusiType;
        this.State = State;
        this.OrgaType = OrgaType;
        this.CorpName = CorpName;
        this.CorpCertiType = CorpCertiType;
        this.CorpIdno = CorpIdno;
        this.CorpPhone = CorpPhone;
        this.OrgaNop = OrgaNop;
        this.RegiCapital = RegiCapital;
        this.CurrencyType = CurrencyType;
        this.Regionalism = Regionalism;
        this.RegiAddress = RegiAddress;
        this.OrgaTel = OrgaTel;
        this.BusiScope = BusiScope;
        this.HandleInsti = HandleInsti;
        this.ValidBeginDate = ValidBeginDate;
        this.ValidEndDate = ValidEndDate;
        this.OperName = OperName;
        this.OperCertiType = OperCertiType;
        this.OperIdno = OperIdno;
        this.OperPhone = OperPhone;
        this.ApproveOrgan = ApproveOrgan;
        this.ApproveNo = ApproveNo;
        this.MainlyDepCode = MainlyDepCode;
        this.MainlyDepName = MainlyDepName;
        this.IsWadeAirtight = IsWadeAirtight;
        this.IsMsme = IsMsme;
        this.ReportProofFile = ReportProofFile;
        this.IsApproved = IsApproved;
        this.HandleComment = HandleComment;
        this.ApprComment = ApprComment;
        this.IsDeleted = IsDeleted;
    }
    @Generated(hash = 186961179)
    public AnnualReportInfo() {
    }
    public String getApprComment() {
        return ApprComment;
    }
    public String getApproveNo() {
        return ApproveNo;
    }
    public String getApproveOrgan() {
        return ApproveOrgan;
    }
    public String getBusiScope() {
        return BusiScope;
    }
    public int getBusiType() {
        return BusiType;
    }
    public int getCorpCertiType() {
        return CorpCertiType;
    }
    public String getCorpIdno() {
        return CorpIdno;
    }
    public String getCorpName() {
        return CorpName;
    }
    public String getCorpPhone() {
        return CorpPhone;
    }
    public long getCreateTime() {
        return CreateTime;
    }
    public int getCurrencyType() {
        return CurrencyType;
    }
    public String getHandleComment() {
        return HandleComment;
    }
    public String getHandleInsti() {
        return HandleInsti;
    }
    public int getId() {
        return Id;
    }
    public Boolean getIsApproved() {
        return IsApproved;
    }
    public Boolean getIsDeleted() {
        return IsDeleted;
    }
    public int getIsMsme() {
        return IsMsme;
    }
    public Boolean getIsWadeAirtight() {
        return IsWadeAirtight;
    }
    public Long getLocalId() {
        return LocalId;
    }
    public String getMainlyDepCode() {
        return MainlyDepCode;
    }
    public String getMainlyDepName() {
        return MainlyDepName;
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
    public String getOrgaCode() {
        return OrgaCode;
    }
    public String getOrgaName() {
        return OrgaName;
    }
    public long getOrgaNop() {
        return OrgaNop;
    }
    public String getOrgaTel() {
        return OrgaTel;
    }
    public String getOrgaType() {
        return OrgaType;
    }
    public String getRegiAddress() {
        return RegiAddress;
    }
    public Double getRegiCapital() {
        return RegiCapital;
    }
    public String getRegionalism() {
        return Regionalism;
    }
    public String getReportProofFile() {
        return ReportProofFile;
    }
    public int getState() {
        return State;
    }
    public long getUpdateTime() {
        return UpdateTime;
    }
    public Long getValidBeginDate() {
        return ValidBeginDate;
    }
    public Long getValidEndDate() {
        return ValidEndDate;
    }
    public void setApprComment(String ApprComment) {
        this.ApprComment = ApprComment;
    }
    public void setApproveNo(String ApproveNo) {
        this.ApproveNo = ApproveNo;
    }
    public void setApproveOrgan(String ApproveOrgan) {
        this.ApproveOrgan = ApproveOrgan;
    }
    public void setBusiScope(String BusiScope) {
        this.BusiScope = BusiScope;
    }
    public void setBusiType(int BusiType) {
        this.BusiType = BusiType;
    }
    public void setCorpCertiType(int CorpCertiType) {
        this.CorpCertiType = CorpCertiType;
    }
    public void setCorpIdno(String CorpIdno) {
        this.CorpIdno = CorpIdno;
    }
    public void setCorpName(String CorpName) {
        this.CorpName = CorpName;
    }
    public void setCorpPhone(String CorpPhone) {
        this.CorpPhone = CorpPhone;
    }
    public void setCreateTime(long CreateTime) {
        this.CreateTime = CreateTime;
    }
    public void setCurrencyType(int CurrencyType) {
        this.CurrencyType = CurrencyType;
    }
    public void setHandleComment(String HandleComment) {
        this.HandleComment = HandleComment;
    }
    public void setHandleInsti(String HandleInsti) {
        this.HandleInsti = HandleInsti;
    }
    public void setId(int Id) {
        this.Id = Id;
    }
    public void setIsApproved(Boolean IsApproved) {
        this.IsApproved = IsApproved;
    }
    public void setIsDeleted(Boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }
    public void setIsMsme(int IsMsme) {
        this.IsMsme = IsMsme;
    }
    public void setIsWadeAirtight(Boolean IsWadeAirtight) {
        this.IsWadeAirtight = IsWadeAirtight;
    }
    public void setLocalId(Long LocalId) {
        this.LocalId = LocalId;
    }
    public void setMainlyDepCode(String MainlyDepCode) {
        this.MainlyDepCode = MainlyDepCode;
    }
    public void setMainlyDepName(String MainlyDepName) {
        this.MainlyDepName = MainlyDepName;
    }
    public void setOperCertiType(int OperCertiType) {
        this.OperCertiType = OperCertiType;
    }
    public void setOperIdno(String OperIdno) {
        this.OperIdno = OperIdno;
    }
    public void setOperName(String OperName) {
        this.OperName = OperName;
    }
    public void setOperPhone(String OperPhone) {
        this.OperPhone = OperPhone;
    }
    public void setOrgaCode(String OrgaCode) {
        this.OrgaCode = OrgaCode;
    }
    public void setOrgaName(String OrgaName) {
        this.OrgaName = OrgaName;
    }
    public void setOrgaNop(long OrgaNop) {
        this.OrgaNop = OrgaNop;
    }
    public void setOrgaTel(String OrgaTel) {
        this.OrgaTel = OrgaTel;
    }
    public void setOrgaType(String OrgaType) {
        this.OrgaType = OrgaType;
    }
    public void setRegiAddress(String RegiAddress) {
        this.RegiAddress = RegiAddress;
    }
    public void setRegiCapital(Double RegiCapital) {
        this.RegiCapital = RegiCapital;
    }
    public void setRegionalism(String Regionalism) {
        this.Regionalism = Regionalism;
    }
    public void setReportProofFile(String ReportProofFile) {
        this.ReportProofFile = ReportProofFile;
    }
    public void setState(int State) {
        this.State = State;
    }
    public void setUpdateTime(long UpdateTime) {
        this.UpdateTime = UpdateTime;
    }
    public void setValidBeginDate(Long ValidBeginDate) {
        this.ValidBeginDate = ValidBeginDate;
    }
    public void setValidEndDate(Long ValidEndDate) {
        this.ValidEndDate = ValidEndDate;
    }
    
}
