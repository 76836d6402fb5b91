/*
 * Carries one attachment's fields on top of those inherited from FileInfo: a type, a target id, a
 * source name, a server path, a sort order and two state values. It only stores what its setters
 * receive and does no checking or conversion.
 */
package com.renviza.kddocs.model;

public class AttachsInfo extends FileInfo {
	private int type;
	private int targetId;
	private String sourceName;
	private String serverPath;
	private int sort;
	/**
	 * Starts at -9999 rather than the int default 0, and only setFormState changes it.
	 */
	private int formState = -9999;
	/** 附件所属列表的标识，默认 0 */
	private int state = 0;
	
	public int getFormState() {
        return formState;
    }
    public String getServerPath() {
		return serverPath;
	}
	public int getSort() {
		return sort;
	}
	public String getSourceName() {
		return sourceName;
	}
	public int getState() {
		return state;
	}
	public int getTargetId() {
		return targetId;
	}
	public int getType() {
		return type;
	}
    public void setFormState(int formState) {
        this.formState = formState;
    }
	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}
	public void setType(int type) {
		this.type = type;
	}

}
