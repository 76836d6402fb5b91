/*
 * Wraps the bind-related web service calls and the local bind table. Each remote method reads its
 * method name, namespace and endpoint from string resources and sends parameters through
 * SoapHelper in insertion order. It treats an empty reply, or one starting with "anyType", as no
 * answer and otherwise parses a number. syncBindStatus replaces the local table with the server
 * list and decides which row is marked bound. The query methods read that table, and findBind and
 * findBindByOrgaCode clear the greenDAO session first so they see rows written elsewhere.
 */
package com.renviza.kddocs.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calbedor.greendao.BindInfo;
import com.renviza.kddocs.R;
import com.renviza.kddocs.database.BindInfoRepository;
import com.renviza.kddocs.database.DatabaseManager;
import com.renviza.kddocs.util.SoapHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BindService {
    private Context context = null;
    private BindInfoRepository bindDao = null;
    /*构造*/
    public BindService(Context context) {
        this.context = context;
        bindDao = new BindInfoRepository(context);
    }
    /*同步所有已绑定的企业*/
    public int syncBindStatus(String phone, String updateTime) {
        // Returns the number of rows stored and -1 on any exception. It returns 0 when the reply
        // is empty or holds no items, and the local table is then left as it was.
        int nRes = 0;

        String methodName = context.getString(R.string.wf_sync_bind);

        LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
        properties.put("updateTime", "1900-01-01 00:00:00");
        properties.put("phone", phone);

        String namespace = context.getString(R.string.wf_ws_appservice_namespace);
        String endPoint = context.getString(R.string.wf_ws_endpoint_host) + context.getString(R.string.wf_ws_appservice);
        try {
            List<BindInfo> items = null;
            String result = SoapHelper.callSoap(endPoint, namespace, methodName, properties);
            if (!TextUtils.isEmpty(result) && !result.startsWith("anyType")) {
                /*全量更新绑定企业*/
                items = JSON.parseArray(result, BindInfo.class);

                // The current bound record is read before clearLocal wipes the table, because its
                // id decides which downloaded row stays bound.
                BindInfo info = this.findBind(phone);
                if (items != null && items.size() > 0) {
                    if (info == null) {
                        items.get(0).setIsBinded(true);
                        /*默认第一个为绑定*/
                    }
                    else {
                        // Every downloaded row is reset, and only the row whose id matches the
                        // previous bound record is marked bound. If none matches, no row is bound
                        // after the sync.
                        for (BindInfo bindInfo : items) {
                            if (bindInfo.getId() == info.getId()) {
                                bindInfo.setIsBinded(true);
                            } else {
                                bindInfo.setIsBinded(false);
                            }
                        }
                    }
                    clearLocal();
                    bindDao.saveAll(items);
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
    /* 添加绑定企业 */
    public int addBind(String orgaCode, String orgaName, String cardNo, String phone) {
        // Returns -9999 for an empty, "anyType" or non-numeric reply or any exception. Otherwise
        // it returns the server's number, which BindWorker treats as the new bind id when
        // positive.
        int res = -9999;
        String methodName = context.getString(R.string.wf_add_bind);

        LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
        // The code and card number are upper-cased before sending, so "ab12" is sent as "AB12".
        properties.put("orgaCode", orgaCode.toUpperCase());
        properties.put("orgaName", orgaName);
        properties.put("cardNo", cardNo.toUpperCase());
        properties.put("phone", phone);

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
    public long getLastUpdateTime() {
        return bindDao.getLastUpdateTime();
    }
    /*获取绑定企业列表*/
    public List<BindInfo> queryBinds(String phone) {
        // Only rows not marked deleted are returned, ordered by organization code descending. An
        // empty phone drops the PHONE condition and returns such rows for every phone.
        StringBuilder sb = new StringBuilder(" where IS_DELETED=0 ");
        List<Object> selectionArgs = null;
        selectionArgs = new ArrayList<>();
        if (!TextUtils.isEmpty(phone)) {
            sb.append(" and PHONE=? ");
            selectionArgs.add(phone);
        }
        sb.append(" order by ORGA_CODE DESC ");
        if (selectionArgs != null && selectionArgs.size() > 0) {
            return bindDao.queryRaw(sb.toString(), selectionArgs.toArray(new Object[selectionArgs.size()]));
        } else {
            return bindDao.queryRaw(sb.toString(), new Object[0]);
        }
    }
    public void removeBind(int id) {
        bindDao.deleteById(id);
    }
    public void updateBind(BindInfo item) {
        bindDao.update(item);
        // The session is cleared after the write so later reads load the row from the database
        // instead of a cached entity.
        DatabaseManager.getInstance(context).getDaoSession().clear();
    }
    public void updateBinds(List<BindInfo> items) {
        BindInfo[] itemsArray = items.toArray(new BindInfo[items.size()]);
        bindDao.updateAll(itemsArray);
    }
    public int checkBind(String orgaCode, String phone) {
        // Returns -1 when the call fails or the reply is empty, "anyType" or non-numeric.
        // DeclareMessageHandler shows the not-open toast for any negative value.
        int res = -1;
        String methodName = context.getString(R.string.wf_query_bound_orga);

        LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
        properties.put("phone", phone);
        properties.put("orgaCode", orgaCode.toUpperCase());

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
    public long insertBind(BindInfo item)
    {
        return bindDao.save(item);
    }

    /*查询当前绑定的单位号*/
    public String getBoundOrga(String phone) {
        String orgaCode = null;
        // A null or empty phone removes the PHONE condition, so the lookup covers bound,
        // non-deleted rows of every phone.
        if (!TextUtils.isEmpty(phone)) {
            orgaCode = bindDao.getOrgaCode("IS_DELETED=0 and IS_BINDED=1 and PHONE=?", new String[]{phone});
        } else {
            orgaCode = bindDao.getOrgaCode("IS_DELETED=0 and IS_BINDED=1", new String[0]);
        }
        // Trimming happens only for a non-empty code, so null or an empty string is returned
        // unchanged.
        if (!TextUtils.isEmpty(orgaCode)) {
            orgaCode = orgaCode.trim();
        }
        return orgaCode;
    }
    /*清理本地绑定企业*/
    public void clearLocal() {
        // syncBindStatus calls this just before saving the fresh server list, so the table then
        // holds only that list.
        bindDao.deleteAll();
    }
    /* 解除绑定 */
    public int unbind(String orgaCode, String phone) {
        // Unlike addBind and checkBind, this sends the organization code in its given case. -9999
        // marks an empty, "anyType" or non-numeric reply or an exception.
        int res = -9999;
        String methodName = context.getString(R.string.wf_remove_bind);

        LinkedHashMap<String, Object> properties = new LinkedHashMap<>();
        properties.put("orgaCode", orgaCode);
        properties.put("phone", phone);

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
    /*查询当前绑定的企业*/
    public BindInfo findBind(String phone) {
        /*清理缓存*/
        DatabaseManager.getInstance(context).getDaoSession().clear();
        // A null result means the phone has no bound record. BindWorker and syncBindStatus use
        // that to decide which row becomes bound.
        return bindDao.findBoundByPhone(phone);
    }

    /*按单位号查询当前绑定的企业*/
    public BindInfo findBindByOrgaCode(String orgaCode) {
        /*清理缓存*/
        DatabaseManager.getInstance(context).getDaoSession().clear();
        // NoticeService.queryNotices calls this once per listed notice, so the session is cleared
        // again for every row it shows.
        return bindDao.findByOrgaCode(orgaCode);
    }
}
