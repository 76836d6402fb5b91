/*
 * Holds one entry with an id, a title, a subtitle, an icon id, a catalog string and three flags:
 * shown, opened and new message. It keeps the same fields as FirstLevelInfo plus the opened and
 * new-message flags, and it only stores values.
 */
package com.renviza.kddocs.model;

public class PersonalInfo {
    private String Catalog;
    /**
     * HasNewMessage, IsOpened and IsShow all start false. The first two say so explicitly, while
     * IsShow gets false from the boolean default.
     */
    private boolean HasNewMessage = false;
    private Integer Icon;
    private Integer Id;
    private boolean IsOpened = false;
    private boolean IsShow;
    private String SubTitle;
    private String Title;

    public String getCatalog() {
        return Catalog;
    }

    public boolean getHasNewMessage() {
        return HasNewMessage;
    }

    public Integer getIcon() {
        return Icon;
    }

    /**
     * Unboxes Id, so this throws NullPointerException until setId gets a non-null value.
     */
    public int getId() {
        return Id;
    }

    public boolean getIsOpened() {
        return IsOpened;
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

    public void setHasNewMessage(boolean hasNewMessage) {
        HasNewMessage = hasNewMessage;
    }

    public void setIcon(Integer icon) {
        Icon = icon;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public void setIsOpened(boolean isOpened) {
        IsOpened = isOpened;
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
