/*
 * Adds only an int icon to ReportInfo, which stays 0 until setIcon is called.
 */
package com.renviza.kddocs.model;

/**
 * One main tab: a report-wizard page with an icon.
 */
public class MainInfo extends ReportInfo {
    private int icon;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
