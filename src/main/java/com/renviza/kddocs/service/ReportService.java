/*
 * Talks to the web service about a company's attachment files and keeps a local attachment table.
 * fetchAttachs pulls a page of attachment records, stores them and starts a background download of
 * their files. It passes the year taken from the related annual report's update time. submitRecord
 * reports an attachment as read and removes it locally on success, and queryAttachs reads the
 * table by type and target. Each remote call treats an empty or "anyType" reply as no result.
 */
package com.renviza.kddocs.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calbedor.greendao.AnnualReportInfo;
import com.calbedor.greendao.AttachInfo;
import com.renviza.kddocs.R;
import com.renviza.kddocs.database.AttachInfoRepository;
import com.renviza.kddocs.model.AttachsInfo;
import com.renviza.kddocs.util.FileDownloadTask;
import com.renviza.kddocs.util.FileHelper;
import com.renviza.kddocs.util.FileUtils;
import com.renviza.kddocs.util.SoapHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class ReportService {
    private Context context = null;
    private AttachInfoRepository attachDao = null;
    /*构造*/
    public ReportService(Context context) {
        this.context = context;

        attachDao = new AttachInfoRepository(context);
    }
    /*
    * 提交已读身份标识
    * */
    public int submitRecord(int id, String phone, int attachId)
    {
        // Sends attachId as "Id" plus the phone. Returns 0 when the reply is empty, starts with
        // "anyType", or any exception occurs, including a non-numeric reply.
        String methodName = context.getString(R.string.wf_upload_read);

        LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
        properties.put("Id", attachId);
        properties.put("phone", phone);

        String namespace = context.getString(R.string.wf_ws_appservice_namespace);
        String endPoint = context.getString(R.string.wf_ws_endpoint_host) + context.getString(R.string.wf_ws_appservice);
        int res = 0;
        try {
            String result = SoapHelper.callSoap(endPoint, namespace, methodName, properties);
            if (!TextUtils.isEmpty(result) && !result.startsWith("anyType"))
            {
                res = Integer.parseInt(result);

                if (res > 0)
                {
                    // The local attachment with id attachId is removed only after the server returns
                    // a positive result.
                    removeAttach(attachId);
                }
            }
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
            res = 0;
        }
        return res;
    }
    /*提交更新时间结点*/
    public int submitUpdateTime(int id, String phone, String updateTime)
    {
        // Sends id as targetId, a fixed targetName of 0 and the given updateTime. It returns the
        // server's number, or 0 for an empty, "anyType" or non-numeric reply or an exception.
        String methodName = context.getString(R.string.wf_upload_sync_time);

        LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
        properties.put("targetId", id);
        properties.put("targetName", 0);
        properties.put("updateTime", updateTime);

        String namespace = context.getString(R.string.wf_ws_appservice_namespace);
        String endPoint = context.getString(R.string.wf_ws_endpoint_host) + context.getString(R.string.wf_ws_appservice);
        int res = 0;
        try {
            String result = SoapHelper.callSoap(endPoint, namespace, methodName, properties);
            if (!TextUtils.isEmpty(result) && !result.startsWith("anyType"))
            {
                res = Integer.parseInt(result);
            }
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }
        return res;
    }

    /*抓取企业文件列表*/
    public int fetchAttachs(int id, String orgaCode, String updateTime, int pageIndex) {
        // Returns the number of attachment records stored from this page, 0 for an empty reply and
        // -1 on an exception.
        int nRes = 0;

        String methodName = context.getString(R.string.wf_sync_upload_query_attachs);

        LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
        properties.put("targetId", String.valueOf(id));
        properties.put("updateTime", updateTime);
        // The page size is fixed at 500.
        properties.put("pageIndex", pageIndex);
        properties.put("pageSize", 500);

        String namespace = context.getString(R.string.wf_ws_appservice_namespace);
        String endPoint = context.getString(R.string.wf_ws_endpoint_host) + context.getString(R.string.wf_ws_appservice);
        try {
            List<AttachInfo> items = null;
            String result = SoapHelper.callSoap(endPoint, namespace, methodName, properties);
            if (!TextUtils.isEmpty(result) && !result.startsWith("anyType"))
            {
                items = JSON.parseArray(result, AttachInfo.class);
                if (items  != null && items.size() > 0) {
                    attachDao.saveAll(items);
                    nRes = items.size();
                    /*进行附件下载*/
                    List<String> sourceFilePaths = new ArrayList<>();
                    for (AttachInfo attachInfo : items) {
                        // Each attachment's local location is its path joined with its file name,
                        // then resolved to a URI string by FileUtils.
                        String localUri = FileHelper.joinPath(attachInfo.getAttachPath(), attachInfo.getAttachName());
                        sourceFilePaths.add(FileUtils.resolveFileUri(context, localUri));
                    }
                    if (sourceFilePaths != null && sourceFilePaths.size() > 0) {
                        /*获取年份*/
                        AnnualReportInfo report = new AnnualReportService(context).getReport(id);
                        // The download starts only when the annual report for the same id has a
                        // positive update time. The task gets the constant 24 and that timestamp's
                        // calendar year in the device's default time zone.
                        if (report.getUpdateTime() > 0)
                        {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(report.getUpdateTime());
                            int iYear = calendar.get(Calendar.YEAR) ;
                            new FileDownloadTask(context, sourceFilePaths).execute(24, iYear);
                        }
                    }
                }
            }
        }

        catch (Exception ee)
        {
            ee.printStackTrace();
            // An exception after saveAll, for instance while reading the report, still returns -1
            // although this page's records are already stored.
            nRes = -1;
        }
        return nRes;
    }

    /*获取最后更新时间*/
    public long getLastUpdateTime(int id) {
        return attachDao.getLastUpdateTime(id);
    }
    /*按文件类型查询企业资源文件列表*/
    public List<AttachsInfo> queryAttachs(int fileType, int id) {
        // A fileType of -1 or less skips the TYPE condition, and an id of -2 or less skips
        // TARGET_ID, so -1 still filters on target -1. Results are ordered by type ascending, then
        // sort value descending.
        StringBuilder sb = new StringBuilder(" IS_DELETED=0 ");
        List<String> selectionArgs = null;
        selectionArgs = new ArrayList<>();

        if (fileType > -1) {
            sb.append(" and TYPE=?");
            selectionArgs.add(String.valueOf(fileType));
        }
        if (id > -2) {
            sb.append(" and TARGET_ID=?");
            selectionArgs.add(String.valueOf(id));
        }
        if (selectionArgs != null && selectionArgs.size() > 0) {
            return attachDao.queryAttachInfos(sb.toString(), " TYPE ASC, SORT DESC ", selectionArgs.toArray(new String[selectionArgs.size()]));
        } else {
            return attachDao.queryAttachInfos(sb.toString(), " TYPE ASC, SORT DESC ");
        }
    }
    public void removeAttach(int id) {
        // Deletes only the local row. submitRecord calls it once the server confirms the read with
        // a positive result.
        attachDao.deleteById(id);
    }
}
