/*
 * Callback that hands a chosen annual report to the code that opened the picker.
 */
package com.renviza.kddocs;

import com.calbedor.greendao.AnnualReportInfo;

public interface AnnualReportListener {
  public void onSelected(AnnualReportInfo report);
}
