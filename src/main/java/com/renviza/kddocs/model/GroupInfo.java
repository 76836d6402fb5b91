/*
 * Groups ChildInfo entries under a FileInfo, adding a type and a folder flag.
 */
package com.renviza.kddocs.model;

import java.util.List;

public class GroupInfo extends FileInfo {

    private int type;// 类型
    private boolean isDir;// 是否是文件夹
    private List<ChildInfo> list;

    public boolean getIsDir() {
        return isDir;
    }

    public List<ChildInfo> getList() {
        return list;
    }

    public int getType() {
        return type;
    }

    public void setIsDir(boolean isDir) {
        this.isDir = isDir;
    }

    /**
     * Stores the given list reference without copying, so later changes to that list show through
     * getList. getList returns null until this is called.
     */
    public void setList(List<ChildInfo> childInfoList) {
        this.list = childInfoList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
