/*
 * Moves the report-edit tab indicator to tab 2 on any click of the view it is attached to.
 */
package com.renviza.kddocs;

import android.view.View;

class ReportTabClickListener implements ViewClickListener {
  final ReportEditActivity activity;

  ReportTabClickListener(ReportEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onViewClick(View v) {
    activity.tabIndicator.setCurrentItem(2);
  }

}
