/*
 * Holds one attachment record: the target it belongs to (by name and id), a type, a source name,
 * the attachment's name and path, a sort position and a soft-delete flag, along with local and
 * remote ids and create and update times. It uses plain getters and setters, and Serializable lets
 * it be passed in serialized form.
 */
package com.calbedor.greendao;

import java.io.Serializable;

public class AttachInfo implements Serializable{
	/**
	 * The only id field that is a reference type, so it can be null. Every other numeric field
	 * defaults to 0 until it is set.
	 */
	private Long LocalId;
    private int Id;
    private long CreateTime;
    private long UpdateTime;
    private String TargetName;
    private int TargetId;
    private int Type;
    private String SourceName;
    private String AttachName;
    private String AttachPath;
    private int Sort;
    /**
     * Starts as false for the no-argument and LocalId-only constructors. The full constructor and
     * setIsDeleted can replace it with null.
     */
    private Boolean IsDeleted=false;
    public AttachInfo() {
    	
    }
    
    /**
     * Sets only LocalId; the other fields keep their defaults (0, null, and false for IsDeleted).
     */
    public AttachInfo(Long LocalId) {
        this.LocalId = LocalId;
    }

    /**
     * Assigns every field from the arguments in declaration order. A null IsDeleted passed here
     * overrides the false default.
     */
    public AttachInfo(Long LocalId, int Id, long CreateTime, long UpdateTime, String TargetName, int TargetId, int Type, String SourceName, String AttachName, String AttachPath, int Sort, Boolean IsDeleted) {
        this.LocalId = LocalId;
        this.Id = Id;
        this.CreateTime = CreateTime;
        this.UpdateTime = UpdateTime;
        this.TargetName = TargetName;
        this.TargetId = TargetId;
        this.Type = Type;
        this.SourceName = SourceName;
        this.AttachName = AttachName;
        this.AttachPath = AttachPath;
        this.Sort = Sort;
        this.IsDeleted = IsDeleted;
    }

    public String getAttachName() {
        return AttachName;
    }

    public String getAttachPath() {
        return AttachPath;
    }

    public long getCreateTime() {
        return CreateTime;
    }

    public int getId() {
        return Id;
    }

    /**
     * Can return null as well as true or false, so callers that unbox it need a null check.
     */
    public Boolean getIsDeleted() {
        return IsDeleted;
    }

    public Long getLocalId() {
        return LocalId;
    }

    public int getSort() {
        return Sort;
    }

    public String getSourceName() {
        return SourceName;
    }

    public int getTargetId() {
        return TargetId;
    }

    public String getTargetName() {
        return TargetName;
    }

    public int getType() {
        return Type;
    }

    public long getUpdateTime() {
        return UpdateTime;
    }

    public void setAttachName(String AttachName) {
        this.AttachName = AttachName;
    }

    public void setAttachPath(String AttachPath) {
        this.AttachPath = AttachPath;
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

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public void setSourceName(String SourceName) {
        this.SourceName = SourceName;
    }

    public void setTargetId(int TargetId) {
        this.TargetId = TargetId;
    }

    public void setTargetName(String TargetName) {
        this.TargetName = TargetName;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public void setUpdateTime(long UpdateTime) {
        this.UpdateTime = UpdateTime;
    }
    
}
