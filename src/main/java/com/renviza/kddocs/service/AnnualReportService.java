/*
 * Works with two data sources. The first is SOAP calls to the server, built from string resources
 * for the URL, namespace and method name, with JSON replies parsed by fastjson. The second is a
 * local AnnualReportRepository. Server methods treat an empty reply, or one starting with
 * "anyType", as no data, and catch every exception, returning -1, 0 or null instead. Local queries
 * build WHERE text with ? placeholders and a parallel list of string arguments for the repository
 * to run.
 */
package com.renviza.kddocs.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calbedor.greendao.AnnualReportInfo;
import com.calbedor.greendao.AttachInfo;
import com.renviza.kddocs.R;
import com.renviza.kddocs.database.AnnualReportRepository;
import com.renviza.kddocs.model.FilterInfo;
import com.renviza.kddocs.model.QueryInfo;
import com.renviza.kddocs.model.SimpleReportInfo;
import com.renviza.kddocs.util.FileHelper;
import com.renviza.kddocs.util.SoapHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 业务逻辑对象
 *@class AnnualReportService.java
 */
public class AnnualReportService {
	
	private Context context = null;
	private AnnualReportRepository reportDao = null;
	public AnnualReportService(Context mContext) {
		this.context = mContext;
		// One repository per service, built on the same Context.
		this.reportDao = new AnnualReportRepository(mContext);
	}

	public int downloadReport(String orgaCode,String phone) {
		// Stays -1 for an empty or anyType reply, a null parse result and any exception; otherwise
		// it becomes the saved row's id.
		int reportId = -1;
		final String methodName = context.getString(R.string.action_download_data);
		final LinkedHashMap<String, Object> qparam = new LinkedHashMap<String, Object>();
		qparam.put("orgaCode", orgaCode);
		qparam.put("phone", phone);

		final String method_space = context.getString(R.string.ws_wcf_namespace);
		// The URL is ws_server and ws_wcf joined with nothing between them, so any separator has
		// to be in the resources.
		final String url = context.getString(R.string.ws_server)
				+ context.getString(R.string.ws_wcf);
		try {
			final String result = SoapHelper.callSoap(url, method_space,
					methodName, qparam);
			if (!TextUtils.isEmpty(result) && !result.startsWith("anyType")) {
				final AnnualReportInfo reportInfo = JSON.parseObject(result,
						AnnualReportInfo.class);
				if (reportInfo != null) {
					List<Integer> years = new ArrayList<Integer>();
					// Only a positive update time leads to createYearDirs, with the year read in
					// the device's default time zone.
					if(reportInfo.getUpdateTime() > 0){
						final Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(reportInfo.getUpdateTime());
						final int year = calendar.get(Calendar.YEAR);
						years.add(year);
						FileHelper.createYearDirs(context, years);
					}
					// Before saving, the server's update time is replaced by the earliest local
					// update time for this orgaCode. That time is read before this row is saved.
					reportInfo.setUpdateTime(this.getEarliestUpdateTime(orgaCode));//已Count结果代替LastUpdateTime
					this.reportDao.save(reportInfo);
					reportId = reportInfo.getId();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reportId = -1;
		}
		return reportId;
	}

	
	/**
	 * 上传年报
	 * @param phone,orgaCode,simpleInfo,attachs
	 * @return
	 */
	public int uploadReport(String phone,String orgaCode,SimpleReportInfo simpleInfo,List<AttachInfo> attachs) {
		int reportId = -1;
		String method =  context.getString(R.string.action_add_report);
		// A null simpleInfo or an id of 0 calls the add action; any other id calls the update
		// action.
		if(simpleInfo !=null && simpleInfo.getId() != 0){
			method =  context.getString(R.string.action_updata_report);
		}
		String simpljson="";
		String attachsjson="";
		try {
			// If serializing throws, the empty strings are sent instead and the call still goes
			// out.
			simpljson=JSON.toJSONString(simpleInfo);
			attachsjson = JSON.toJSONString(attachs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// LinkedHashMap keeps insertion order, so callSoap receives the parameters in the order
		// they are put.
		final LinkedHashMap<String, Object> qparam = new LinkedHashMap<String, Object>();
		qparam.put("phone", phone);
		qparam.put("orgaCode", orgaCode);
		qparam.put("entity", simpljson);
		qparam.put("attachInfo", attachsjson);
		
		final String method_space = context
				.getString(R.string.ws_wcf_namespace);
		final String url = context.getString(R.string.ws_server)
				+ context.getString(R.string.ws_wcf);
		try {
			final String result = SoapHelper.callSoap(url, method_space,
					method, qparam);
			if (!TextUtils.isEmpty(result) && !result.startsWith("anyType")) {
				// A reply that is not a whole number makes parseInt throw, and the catch turns
				// that into -1.
				reportId = Integer.parseInt(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reportId = -1;
		}
		return reportId;
	}
	
	/**
	 * 获取自上次同步后服务器端数据的变动数量
	 * @param phone
	 * @param orgaCode
	 * @param lastUploadTime 上次同步的时间
	 * @return int
	 */
	public int getUpdateCount(String phone,String orgaCode,String lastUploadTime) {
		// Stays 0 for an empty or anyType reply and for any exception, so a failed request looks
		// the same as no changes.
		int count = 0;
		final String methodName = context.getString(R.string.action_update_count);
		final LinkedHashMap<String, Object> qparam = new LinkedHashMap<String, Object>();
		qparam.put("orgaCode", orgaCode);
		qparam.put("phone", phone);
		qparam.put("updateTime", lastUploadTime);
		final String method_space = context.getString(R.string.ws_wcf_namespace);
		final String url = context.getString(R.string.ws_server)
				+ context.getString(R.string.ws_wcf);
		try {
			final String result = SoapHelper.callSoap(url, method_space, methodName, qparam);
			if(!TextUtils.isEmpty(result) && !result.startsWith("anyType")){
				count = Integer.parseInt(result);
			}

		} catch (Exception e) { 
			e.printStackTrace();
		}
		return count;
	}
	
	
	
	/**
	 * 同步企业年报数据
	 * @param phone,orgaCode,lastUploadTime,pageIndex
	 * @return int 条数 -1异常
	 */
	public int syncReports(String phone,String orgaCode,String lastUploadTime,int pageIndex) {
		int count = 0;
		final String methodName = context.getString(R.string.action_get_data);
		final LinkedHashMap<String, Object> qparam = new LinkedHashMap<String, Object>();
		qparam.put("orgaCode", orgaCode);
		qparam.put("updateTime", lastUploadTime);
		qparam.put("pageIndex", pageIndex);
		// The page size is fixed at 500. RecordLoadThread counts its pages with the same size, so
		// the two have to change together.
		qparam.put("pageSize", 500);
		qparam.put("phone", phone);
		
		final String method_space = context.getString(R.string.ws_wcf_namespace);
		final String url = context.getString(R.string.ws_server)
				+ context.getString(R.string.ws_wcf);
		try {
			final String jsonStr = SoapHelper.callSoap(url, method_space, methodName, qparam);
			if(!TextUtils.isEmpty(jsonStr) && !jsonStr.startsWith("anyType")){
				List<AnnualReportInfo> reports = JSON.parseArray(jsonStr, AnnualReportInfo.class);
				if (reports != null && reports.size() > 0) {
					// Rows are saved before the years are gathered, so an exception from
					// createYearDirs returns -1 for a page that is already stored.
					this.reportDao.saveAll(reports);
					count = reports.size();
					List<Integer> years = new ArrayList<Integer>();
					for(AnnualReportInfo report : reports){
						if(report != null && report.getUpdateTime() > 0){
							final Calendar calendar = Calendar.getInstance();
							calendar.setTimeInMillis(report.getUpdateTime());
							final int year = calendar.get(Calendar.YEAR);
							// Each year is listed once: a page of rows spread over two years
							// passes a list of two.
							if(!years.contains(year)){
								years.add(year);
							}
						}
					}
					if(years != null && years.size() > 0){
						FileHelper.createYearDirs(context, years);
					}  
				}
			}

		} catch (Exception e) {
			e.printStackTrace(); 
			count = -1;
		}
		// 0 means an empty reply or page, -1 means an exception, and any other value is the number
		// of rows saved.
		return count;
	}
	
	/**
	 * 获取企业年报最后更新时间
	 * @param orgaCode
	 * @return long
	 */
	public long getLastUpdateTime(final String orgaCode) {
		// TextUtils.isEmpty is true for null as well, so a null or empty orgaCode returns 0
		// without a query.
		if(TextUtils.isEmpty(orgaCode)) return 0;
		return this.reportDao.getLastUpdateTimeByOrgaCode(orgaCode);
	}
	
	/**
	 * 获取企业年报数据条
	 * @param orgaCode,filter,flag
	 * @return long
	 */
	public long countReportsByFilter(final String orgaCode, final FilterInfo filter, int flag) {
		// Every later condition is ANDed onto IS_DELETED=0, so deleted rows are never counted.
		StringBuilder sql = new StringBuilder(" ").append("IS_DELETED")
				.append("=0 ");
		List<String> values = new ArrayList<String>();
		if(!TextUtils.isEmpty(orgaCode)){
			// The caller's values go in as ? arguments in placeholder order. Only the
			// business-type list and the 3, 4, 6 group are written into the text itself.
			sql.append(" and ").append("ORGA_CODE").append("=?");
			values.add(orgaCode);
		}
		if(filter != null){
			if(filter.getStartTime() != null){
				sql.append(" and ").append("UPDATE_TIME").append(">=?");
				// Times are bound as the decimal string of the filter's value. The start is
				// inclusive and the end exclusive, so a row updated exactly at the end time is
				// left out.
				values.add(String.valueOf(filter.getStartTime()));
			}
			
			if(filter.getEndTime() != null){
				sql.append(" and ").append("UPDATE_TIME").append("<?");
				values.add(String.valueOf(filter.getEndTime()));
			}
			
			//业务信息
			String filterBusiTypes = "";
			// With yearly and exchange checked the text is "24,23,", and dropping the last comma
			// gives BUSI_TYPE IN(24,23). With none checked, no business-type condition is added.
			if(filter.getIsYearlyChecked()){//年报
				filterBusiTypes+="24,";
			}
			if(filter.getIsChangeChecked()){//变更
				filterBusiTypes+="22,";
			}
			if(filter.getIsExchangeChecked()){//换照
				filterBusiTypes+="23,";
			}
			if(!TextUtils.isEmpty(filterBusiTypes)){
				sql.append(" and ").append("BUSI_TYPE").append(" IN(" + filterBusiTypes.substring(0, filterBusiTypes.length()-1) + ")");
			}
		}
		// Flags 3, 4 and 6 all select the same three-state group. Any other flag from 0 up matches
		// STATE exactly, and a negative flag adds no state condition.
		if(flag == 3 || flag == 4 || flag == 6){
			sql.append(" and (").append("STATE").append("=3 OR ")
			.append("STATE").append("=4 OR ")
			.append("STATE").append("=6) ");
		} 
		else if(flag > -1){
			sql.append(" and ").append("STATE").append("=?");
			values.add(String.valueOf(flag));
		}
		
		if(values != null && values.size() > 0){
			return this.reportDao.countReports(sql.toString(), values.toArray(new String[values.size()]));
		}
		else {
			// When only the IS_DELETED condition is present, the arguments are an empty array.
			return this.reportDao.countReports(sql.toString(), new String[0]);
		}
	}
	
	/**
	 * 查询年报数据详情
	 * @param id
	 * @return AnnualReportInfo
	 */
	public AnnualReportInfo getReport(int id){
		return this.reportDao.findById(id);
	}

	/**
	 * 查询年报数据列表
	 * @param pageIndex,orgaCode,filter,flag
	 * @return List<QueryInfo>
	 * 按更新时间降序
	 * 直接取本地标志状态进行匹配
	 * 每次加载20条
	 */
	public List<QueryInfo> queryReports(int pageIndex,final String orgaCode,final FilterInfo filter,int flag) {
		// Builds the same conditions as countReportsByFilter. A filter's count and the rows paged
		// in for it agree only while the two stay identical.
		StringBuilder sql = new StringBuilder(" ").append("IS_DELETED")
				.append("=0 ");
		List<String> sqlParams = new ArrayList<String>();
		
		if(!TextUtils.isEmpty(orgaCode)){
			sql.append(" and ").append("ORGA_CODE").append("=?");
			sqlParams.add(orgaCode);
		}
		if(filter != null){
			if(filter.getStartTime() != null){
				sql.append(" and ").append("UPDATE_TIME").append(">=?");
				sqlParams.add(String.valueOf(filter.getStartTime()));
			}
			
			if(filter.getEndTime() != null){
				sql.append(" and ").append("UPDATE_TIME").append("<?");
				sqlParams.add(String.valueOf(filter.getEndTime()));
			}
			
			//业务信息
			String filterBusiTypes = "";
			if(filter.getIsYearlyChecked()){//年报
				filterBusiTypes+="24,";
			}
			if(filter.getIsChangeChecked()){//变更
				filterBusiTypes+="22,";
			}
			if(filter.getIsExchangeChecked()){//换照
				filterBusiTypes+="23,";
			}
			if(!TextUtils.isEmpty(filterBusiTypes)){
				sql.append(" and ").append("BUSI_TYPE").append(" IN(" + filterBusiTypes.substring(0, filterBusiTypes.length()-1) + ")");
			}
		}
		if(flag == 3 || flag == 4 || flag == 6){
			sql.append(" and (").append("STATE").append("=3 OR ")
			.append("STATE").append("=4 OR ")
			.append("STATE").append("=6) ");
		} 
		else if(flag > -1){
			sql.append(" and ").append("STATE").append("=?");
			sqlParams.add(String.valueOf(flag));
		}
		
		// Page 1 gives limit 0, 20 and page 3 gives limit 40, 20, with the newest update time
		// first.
		final String pagesql=" UPDATE_TIME DESC limit "+(pageIndex-1)*20+", 20";
	    if(sqlParams != null && sqlParams.size() > 0){
			return this.reportDao.queryReportList(sql.toString(),pagesql, sqlParams.toArray(new String[sqlParams.size()]));
		}
		else {
			return this.reportDao.queryReportList(sql.toString(),pagesql, new String[0]);
		}
	}
	
	
	
	/**
	 * 获取下载年报中par_for_updateTime参数
	 * @param orgaCode
	 * @return long
	 */
	public long getEarliestUpdateTime(String orgaCode) {
		// The selection text and its one argument go to the repository as given. downloadReport
		// and fetchReport store the result as the new row's update time.
		return this.reportDao.getEarliestUpdateTime("ORGA_CODE=?", orgaCode);
	}
	
	
	/**
	 * 根据编号获取年报数据
	 * @param orgaCode,phone
	 * @return AnnualReportInfo
	 */
	public AnnualReportInfo fetchReport(String orgaCode,String phone) {
		// Same request, year-directory and save steps as downloadReport, but it returns the saved
		// object, and null where downloadReport would return -1.
		AnnualReportInfo reportItem=null;
		final String methodName = context.getString(R.string.action_download_data);
		final LinkedHashMap<String, Object> qparam = new LinkedHashMap<String, Object>();
		qparam.put("orgaCode", orgaCode);
		qparam.put("phone", phone);
		final String method_space = context.getString(R.string.ws_wcf_namespace);
		final String url = context.getString(R.string.ws_server)+context.getString(R.string.ws_wcf);
		try {
			final String result = SoapHelper.callSoap(url, method_space, methodName, qparam);
			if(!TextUtils.isEmpty(result) && !result.startsWith("anyType")){
				final AnnualReportInfo reportInfo = JSON.parseObject(result, AnnualReportInfo.class);
				if(reportInfo != null){
					List<Integer> years = new ArrayList<Integer>();
					if(reportInfo.getUpdateTime() > 0){
						final Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(reportInfo.getUpdateTime());
						final int year = calendar.get(Calendar.YEAR);
						years.add(year);
						FileHelper.createYearDirs(context, years);
					}
					// As in downloadReport, the stored update time is the earliest local one, not
					// the server's.
					reportInfo.setUpdateTime(this.getEarliestUpdateTime(orgaCode));//已Count结果代替LastUpdateTime
					this.reportDao.save(reportInfo);
					reportItem=reportInfo;
				}
				 
			}
		} catch (Exception e) {
			e.printStackTrace();
			reportItem=null;
		}
		return reportItem;
	}
	
	/**
	 * 根据orgaCode获取本年度的年报
	 * @param orgaCode
	 * @return AnnualReportInfo
	 */
	public AnnualReportInfo getThisYearReport(String orgaCode){
		return this.reportDao.findLatestThisYear(orgaCode);
	}
	
	/**
	 * 根据orgaCode获取最新的年报
	 * @param orgaCode
	 * @return AnnualReportInfo
	 */
	public AnnualReportInfo getLatestReport(String orgaCode){
		return this.reportDao.findLatestByOrgaCode(orgaCode);
	}
	 
	
}
