/*
 * Syncs company notices from the web service into the local notice table and answers count, page
 * and read-state queries on it. fetchNotices stores each fetched page and keeps unread only what
 * the table already held as unread. queryNotices pages the table 20 rows at a time and keeps only
 * notices whose organization has a local bind record, filling in its name. countUnread and
 * findNotice clear the greenDAO session before reading, and the update methods clear it after
 * writing.
 */
package com.renviza.kddocs.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calbedor.greendao.BindInfo;
import com.calbedor.greendao.NoticeInfo;
import com.renviza.kddocs.R;
import com.renviza.kddocs.database.DatabaseManager;
import com.renviza.kddocs.database.NoticeRepository;
import com.renviza.kddocs.model.NoticeListInfo;
import com.renviza.kddocs.util.SoapHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NoticeService {
    private Context context = null;
    private NoticeRepository noticeDao = null;
    /*构造*/
    public NoticeService(Context context) {
        this.context = context;

        noticeDao = new NoticeRepository(context);
    }
    public int getUnreadCount() {
        // The long count from countUnread is narrowed to int.
        return (int) countUnread();
    }
    /*本地生成的消息id*/
    public int getNextLocalId() {
        return noticeDao.getNextLocalId();
    }
    /**
     * Registers a push user with appType 1. It returns the server's number, or -1 for an empty,
     * "anyType" or non-numeric reply or an exception.
     */
    public int registerAppUser(int userId, String appUserId, String appChannelId)
    {
        int res = -1;
        String methodName = context.getString(R.string.wf_regist_push_user);
        LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
        properties.put("userId", userId);
        properties.put("appChannelId", appChannelId);
        properties.put("appUserId", appUserId);
        properties.put("appType", 1);

        String namespace = context.getString(R.string.wf_ws_appservice_namespace);
        String endPoint = context.getString(R.string.wf_ws_endpoint_host) + context.getString(R.string.wf_ws_appservice);
        try {
            String result = SoapHelper.callSoap(endPoint, namespace, methodName, properties);
            if (!TextUtils.isEmpty(result) && !result.startsWith("anyType")) {
                res = Integer.parseInt(result);
            }
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }
        return res;
    }
    /*
    * 获取企业消息数量
    * */
    public int getNoticeCount(String phone, String orgaCode) {
        // 0 is returned for an empty or "anyType" reply or any exception, as well as for a real
        // zero count.
        int nRes = 0;

        String methodName = context.getString(R.string.wf_sync_message_count);
        LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
        properties.put("orgaCode", orgaCode);
        properties.put("phone", phone);
        properties.put("updateTime", "1999-9-9");

        String namespace = context.getString(R.string.wf_ws_appservice_namespace);
        String endPoint = context.getString(R.string.wf_ws_endpoint_host) + context.getString(R.string.wf_ws_appservice);
        try {
            String result = SoapHelper.callSoap(endPoint, namespace, methodName, properties);
            if (!TextUtils.isEmpty(result) && !result.startsWith("anyType")) {
                nRes = Integer.parseInt(result);
            }
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }
        return nRes;
    }

    /*抓取企业消息记录*/
    public int fetchNotices(String phone, String orgaCode, int pageStart) {
        // Returns the number of notices saved from this page, 0 for an empty reply and -1 on an
        // exception. pageStart is sent as pageIndex with a page size of 20.
        int nRes = 0;

        String methodName = context.getString(R.string.wf_sync_message);
        LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
        properties.put("orgaCode", orgaCode);
        properties.put("updateTime", "1999-9-9");
        properties.put("pageIndex", pageStart);
        properties.put("pageSize", 20);
        properties.put("phone", phone);

        String namespace = context.getString(R.string.wf_ws_appservice_namespace);
        String endPoint = context.getString(R.string.wf_ws_endpoint_host) + context.getString(R.string.wf_ws_appservice);
        try {
            List<NoticeInfo> items = null;
            String result = SoapHelper.callSoap(endPoint, namespace, methodName, properties);
            if (!TextUtils.isEmpty(result) && !result.startsWith("anyType"))
            {
                items = JSON.parseArray(result, NoticeInfo.class);
                if (items  != null && items.size() > 0) {
                    for (NoticeInfo item : items) {
                        // findNotice clears the session on each call, so every item is compared
                        // with the row currently in the database. A notice not seen before is
                        // stored as read.
                        NoticeInfo local = findNotice(item.getId());
                        /*仅本地明确未读的消息保持未读，其余设为已读*/
                        if (local == null || local.getIsReaded() == null || local.getIsReaded() == true) {
                            item.setIsReaded(true);
                        }
                        else
                        {
                            item.setIsReaded(false);
                        }
                        noticeDao.save(item);
                    }
                    nRes = items.size();
                }
            }
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
            nRes = -1;
        }
        return nRes;
    }

    /*按类型查询企业消息数量*/
    public long countByType(int noticeType) {
        // A negative noticeType such as -1 counts all non-deleted notices, while 0 or more adds a
        // TYPE condition.
        StringBuilder sb = new StringBuilder(" IS_DELETED=0 ");
        List<String> selectionArgs = null;
        selectionArgs = new ArrayList<>();
        if (noticeType > -1) {
            sb.append(" and TYPE=?");
            selectionArgs.add(String.valueOf(noticeType));
        }
        if (selectionArgs != null && selectionArgs.size() > 0) {
            return noticeDao.countNotices(sb.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));
        } else {
            return noticeDao.countNotices(sb.toString(), new String[]{});
        }
    }
    /*保存消息*/
    public long saveNotice(NoticeInfo item) {
        return noticeDao.save(item);
    }
    /*按类型查询企业消息*/
    public List<NoticeListInfo> queryNotices(int pageStart, int noticeType) {
        StringBuilder sb = new StringBuilder(" IS_DELETED=0 ");
        List<String> selectionArgs = null;
        selectionArgs = new ArrayList<>();
        if (noticeType > -1) {
            sb.append(" and TYPE=?");
            selectionArgs.add(String.valueOf(noticeType));
        }

        // Pages start at 1: page 1 reads rows 0 to 19, and page 3 uses "limit 40, 20". Rows are
        // ordered by newest update time, then newest creation time.
        String orderBy = " UPDATE_TIME DESC,CREATE_TIME DESC limit " + (pageStart - 1) * 20 + ", 20";
        List<NoticeListInfo> items = null;

        if (selectionArgs != null && selectionArgs.size() > 0) {
            items = noticeDao.queryNoticeList(sb.toString(), orderBy, selectionArgs.toArray(new String[selectionArgs.size()]));
        } else {
            items =  noticeDao.queryNoticeList(sb.toString(), orderBy, new String[]{});
        }
        if (items != null) {
            List<NoticeListInfo> results = new ArrayList<>();
            // Notices with an empty organization code, or with no local bind record for it, are
            // dropped, so a page can hold fewer than 20 rows. Kept rows get the bound
            // organization's name.
            BindService bindService = new BindService(context);
            for (int i = 0; i < items.size(); i++) {
                NoticeListInfo item = items.get(i);
                if (item != null && !TextUtils.isEmpty(item.getOrgaCode())) {
                    BindInfo bindInfo = bindService.findBindByOrgaCode(item.getOrgaCode());
                    if (bindInfo != null) {
                        item.setOrgaName(bindInfo.getOrgaName());
                        results.add(item);
                    }
                }
            }
            // The filtered rows replace the contents of the list the repository returned, and that
            // same list is handed back.
            items.clear();
            items.addAll(results);
        }
        return items;
    }
    /*统计未读消息数*/
    public long countUnread() {
        DatabaseManager.getInstance(context).getDaoSession().clear();

        // Only non-deleted rows with IS_READED equal to 0 are counted, read after the session is
        // cleared so rows saved by fetchNotices are seen.
        StringBuilder sb = new StringBuilder(" IS_DELETED=0 and IS_READED=0 ");
        return noticeDao.countNotices(sb.toString(), new String[]{});
    }
    public NoticeInfo findNotice(int id) {
        DatabaseManager.getInstance(context).getDaoSession().clear();
        return noticeDao.findById(id);
    }
    public void updateNotice(NoticeInfo item) {
        noticeDao.update(item);
        DatabaseManager.getInstance(context).getDaoSession().clear();
    }
    /*设置已读消息*/
    public void markRead(int id) {
        // An unknown id is ignored. Otherwise the row is updated and the session cleared, so
        // countUnread reflects the change.
        NoticeInfo item = findNotice(id);
        if (item != null) {
            item.setIsReaded(true);
            noticeDao.update(item);
            DatabaseManager.getInstance(context).getDaoSession().clear();
        }
    }
}
