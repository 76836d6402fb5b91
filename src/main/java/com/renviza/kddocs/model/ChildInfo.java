/*
 * Holds one selectable child entry on top of FileInfo: a type, an icon resource id and a checked
 * flag. GroupInfo keeps a list of these.
 */
package com.renviza.kddocs.model;

public class ChildInfo extends FileInfo {
    private int type;// 类型
    private int icon;// resources Id

    private boolean isChecked = false;// 是否选择

    public int getIcon() {
        return icon;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public int getType() {
        return type;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setType(int type) {
        this.type = type;
    }
}
