/*
 * Describes one top-level entry with an id, a title, a subtitle, an icon id, a visibility flag and
 * a catalog string. It only stores and returns them.
 */
package com.renviza.kddocs.model;

public class FirstLevelInfo {
    private Integer Id;
    private String Title;
    private String SubTitle;
    private Integer Icon;
    /**
     * Reads false until setIsShow(true) is called.
     */
    private boolean IsShow;
    private String Catalog;

    public String getCatalog() {
        return Catalog;
    }

    public Integer getIcon() {
        return Icon;
    }

    /**
     * Unboxes Id, so this throws NullPointerException until setId gets a non-null value. getIcon
     * instead returns the Integer as is and may give null.
     */
    public int getId() {
        return Id;
    }

    public boolean getIsShow() {
        return IsShow;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public String getTitle() {
        return Title;
    }

    public void setCatalog(String catalog) {
        Catalog = catalog;
    }

    public void setIcon(Integer icon) {
        Icon = icon;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public void setIsShow(boolean isShow) {
        IsShow = isShow;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
