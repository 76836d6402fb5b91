/*
 * Holds one configuration entry (id, name, value and text) with a Sort key that sets its natural
 * order, so lists of these sort by Sort.
 */
package com.renviza.kddocs.model;

public class ConfigInfo implements Comparable<ConfigInfo> {
    /**
     * Delegates to Integer.compareTo, so both Sort values must be set or a NullPointerException is
     * thrown. For example, sorts 3, 1, 2 come out as 1, 2, 3, and equal sorts compare as 0.
     */
    @Override
    public int compareTo(ConfigInfo other) {
        /* 按 Sort 升序排序 */
        return this.getSort().compareTo(other.getSort());
    }

    private int id;
    private String name;
    private String value;
    private String Text;
    private Integer Sort;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getSort() {
        return Sort;
    }

    public String getText() {
        return Text;
    }

    public String getValue() {
        return value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(Integer sort) {
        Sort = sort;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
