/*
 * Plain holder for one wizard page. id can be set, but this class has no getter for it. The
 * Fragment is the support library's and is kept by reference.
 */
package com.renviza.kddocs.model;

import android.support.v4.app.Fragment;

/**
 * One page of the report wizard: its id, tab title and fragment.
 */
public class ReportInfo {
    private int id;
    private String title;
    private Fragment fragement;

    public Fragment getFragement() {
        return fragement;
    }

    public String getTitle() {
        return title;
    }

    public void setFragement(Fragment fragement) {
        this.fragement = fragement;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
