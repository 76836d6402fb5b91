/*
 * Pulls parameter records from the SOAP web service as a JSON array, stores them through
 * ParameterRepository, and answers local lookups by type, value or key. syncParameters is the only
 * path that talks to the server. It must run before the lookup methods can return synced rows. The
 * other methods only read through the same repository instance created in the constructor.
 */
package com.renviza.kddocs.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calbedor.greendao.ParameterInfo;
import com.renviza.kddocs.R;
import com.renviza.kddocs.database.ParameterRepository;
import com.renviza.kddocs.util.SoapHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 业务逻辑对象
 *@class ParameterService.java
 */
public class ParameterService {
	
	private Context context =null;
	private ParameterRepository parameterDao = null;

	public ParameterService(Context mContext)
	{
		this.context = mContext;
		this.parameterDao = new ParameterRepository(mContext);
	}
	
	/**
	 * 同步参数数据
	 * @param lastUpDateTime
	 * @return int -1异常
	 */
	public int syncParameters(String lastUpDateTime) {
		// The result is the number of records saved. It stays 0 when the reply is empty, starts
		// with "anyType" or parses to an empty list, and becomes -1 on any exception.
		int count = 0;
		final String methodName =  context.getString(R.string.action_get_param);
		final LinkedHashMap<String, Object> qparam = new LinkedHashMap<String, Object>();
		qparam.put("updateTime", lastUpDateTime);
		
		final String method_space = context.getString(R.string.ws_wcf_namespace);
		final String url = context.getString(R.string.ws_server)+context.getString(R.string.ws_wcf);
		try{
			final String jsonStr = SoapHelper.callSoap(url, method_space, methodName, qparam);
			// Example: a reply holding a JSON array of 5 parameter objects is parsed, all 5 are
			// passed to saveAll, and the method returns 5.
			if(!TextUtils.isEmpty(jsonStr) && !jsonStr.startsWith("anyType")){
				List<ParameterInfo> parameters = JSON.parseArray(jsonStr, ParameterInfo.class);
				if (parameters != null && parameters.size() > 0) {
					this.parameterDao.saveAll(parameters);
					count = parameters.size();
				}
			}

		} catch (Exception e) {
			e.printStackTrace(); 
			count = -1;
		}
		return count;
	}

	/**
	 * 获取参数最后更新时间
	 * @return long
	 */
	public long getLastUpdateTime() {
		return this.parameterDao.getLastUpdateTime();
	}
	
	/**
	 * 根据键值获取参数
	 * @param type
	 * @param value
	 * @return ParameterInfo
	 */
	public ParameterInfo getParameter(int type, Object value) { 
		return this.parameterDao.findByTypeAndValue(type, value);
	}
	
	/**
	 * 根据类型获取参数
	 * @param type 
	 * @return List<ParameterInfo>
	 */
	public List<ParameterInfo> getParametersByType(int type) {
		// Builds a clause appended to the repository's query. For type 3 the text is " where
		// IS_DELETED=0  and TYPE=? order by SORT ASC " with the single argument "3".
		StringBuilder sql = new StringBuilder(" where ").append("IS_DELETED")
				.append("=0 ");
		
		List<String> params = new ArrayList<String>();
		// Any negative type, such as -1, drops the TYPE filter, so every non-deleted parameter
		// comes back in SORT order.
		if(type > -1){
			sql.append(" and ").append("TYPE").append("=?");
			params.add(String.valueOf(type));
		}
		
		sql.append(" order by ").append("SORT").append(" ASC ");

		// Only a non-negative type adds an argument, so this picks the overload with bind values.
		// Otherwise the clause has no placeholder and is passed alone.
		if(params != null && params.size() > 0){
			return this.parameterDao.queryRaw(sql.toString(), params.toArray(new Object[params.size()]));
			
		} 
		else {
			return this.parameterDao.queryRaw(sql.toString());
		}
	}
	
	/**
	 * 获取业务类型
	 * @param type
	 * @param key
	 * @return ParameterInfo 
	 */
	public ParameterInfo findParameter(int type, Object key) {
		return this.parameterDao.findByTypeAndKey(type, key);
	}
}
