/*
 * Holds filter choices for a list: an id, an optional start and end time, and three checkbox flags
 * that all start selected. Values are stored as given, and nothing checks that the start comes
 * before the end.
 */
package com.renviza.kddocs.model;

public class FilterInfo {
    private Integer Id;
    /**
     * StartTime and EndTime are Long rather than long, so both stay null until set.
     */
    private Long StartTime;
    private Long EndTime;
    private boolean IsYearlyChecked = true;// 年报
    private boolean IsChangeChecked = true;// 变更
    private boolean IsExchangeChecked = true;// 换照

    public Long getEndTime() {
        return EndTime;
    }

    /**
     * Unboxes the Integer field, so this throws NullPointerException until setId has received a
     * non-null value.
     */
    public int getId() {
        return Id;
    }

    public boolean getIsChangeChecked() {
        return IsChangeChecked;
    }

    public boolean getIsExchangeChecked() {
        return IsExchangeChecked;
    }

    public boolean getIsYearlyChecked() {
        return IsYearlyChecked;
    }

    public Long getStartTime() {
        return StartTime;
    }

    public void setEndTime(Long endTime) {
        EndTime = endTime;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public void setIsChangeChecked(boolean isChangeChecked) {
        IsChangeChecked = isChangeChecked;
    }

    public void setIsExchangeChecked(boolean isExchangeChecked) {
        IsExchangeChecked = isExchangeChecked;
    }

    public void setIsYearlyChecked(boolean isYearlyChecked) {
        IsYearlyChecked = isYearlyChecked;
    }

    public void setStartTime(Long startTime) {
        StartTime = startTime;
    }
}
