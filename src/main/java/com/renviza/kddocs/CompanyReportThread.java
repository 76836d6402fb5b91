package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Message;

import com.calbedor.greendao.AnnualReportInfo;

/**
 * Fetches the annual report off the UI thread and posts it as code 65, which CompanyMessageHandler
 * matches.
 */
class CompanyReportThread extends Thread {
    final CompanyActivity companyActivity;
    /** 构造函数 */
    CompanyReportThread(CompanyActivity companyActivity) {
        this.companyActivity = companyActivity;
    }

    /** 调用抓取报告信息接口 */
    @Override
    public void run() {
        super.run();

        try {
            // Cancellation is checked only before the fetch. A null report is still posted, and an
            // exception posts the message without a report.
            if (!companyActivity.cancelled) {
                AnnualReportInfo result = companyActivity.reportDao.fetchReport(companyActivity.orgaCode, companyActivity.phone);
                Message message = companyActivity.handler.obtainMessage();
                message.what = 65;
                Bundle bundle = new Bundle();
                bundle.putSerializable("WS_RESULT", result);
                message.setData(bundle);
                companyActivity.handler.sendMessage(message);
            }
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
            companyActivity.handler.sendEmptyMessage(65);
        }
    }
}
