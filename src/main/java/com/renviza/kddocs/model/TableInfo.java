/*
 * Adds a type, a local path, an icon resource id and a keys string to FileInfo, each stored and
 * returned as given without checks.
 */
package com.renviza.kddocs.model;

public class TableInfo extends FileInfo {

	private int type;// 类型
	private String localPath;// 本地路径
	private int icon;// resources Id
	private String keys;// 关键字

	public int getIcon() {
		return icon;
	}
	public String getKeys() {
		return keys;
	}
	public String getLocalPath() {
		return localPath;
	}
	public int getType() {
		return type;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public void setKeys(String keys) {
		this.keys = keys;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public void setType(int type) {
		this.type = type;
	}
}
