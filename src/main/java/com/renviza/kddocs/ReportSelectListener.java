/*
 * Takes a picked annual report, stores it on the edit activity and moves the tab indicator to tab
 * 1; a null pick changes nothing.
 */
package com.renviza.kddocs;

import com.calbedor.greendao.AnnualReportInfo;

class ReportSelectListener implements AnnualReportListener
{
  final ReportEditActivity activity;

  ReportSelectListener(ReportEditActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSelected(AnnualReportInfo report)
  {
    if (report != null) {
      activity.report = report;
      activity.tabIndicator.setCurrentItem(1);
    }
  }
}
