/*
 * Handles the account operations: login, registration, validation codes, password change and
 * reset, and the download link for a new version. Each one is a SOAP call to an endpoint built
 * from string resources. Passwords are hashed with ValidationUtil.md5 before sending. The same
 * hash is kept locally in the "login" preferences and in the UserInfo row. A reply that is empty
 * or starts with "anyType" counts as no result; any other reply is parsed as an integer id or
 * status. Login and register switch the local account, and every failure is swallowed and returned
 * as 0, -1 or null.
 */
package com.renviza.kddocs.service;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.greendao.UserInfo;
import com.renviza.kddocs.R;
import com.renviza.kddocs.database.DatabaseManager;
import com.renviza.kddocs.database.UserInfoRepository;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.kddocs.util.SoapHelper;
import com.renviza.util.ValidationUtil;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 业务逻辑对象
 *@description 用户，登陆
 *@class UserService.java
 */
public class UserService {
	private Context context = null;
	UserInfoRepository userDao=null;
	public UserService(Context mContext) {
		this.context = mContext;
		userDao = new UserInfoRepository(mContext);
	}

	/**
	 * 修改密码
	 * @param id,oldPwd,newPwd
	 * @return int {0 失败， >0 成功}
	 */
	public int changePassword(int id, String oldPwd, String newPwd) {
		// Stays 0 on an empty or "anyType" reply and on any exception, including a non-numeric
		// reply that makes parseInt throw.
		int res = 0;
		final String methodName = context
				.getString(R.string.action_update_pwd);
		
		// The server receives only hashes, and newPwdSave is the exact value written to the local
		// row and preferences on success.
		final String oldPwdSave = ValidationUtil.md5(oldPwd);
		final String newPwdSave = ValidationUtil.md5(newPwd);
		
		final LinkedHashMap<String, Object> qparam = new LinkedHashMap<String, Object>();
		qparam.put("userId", id);
		qparam.put("oldPwd", oldPwdSave);		
		qparam.put("newPwd", newPwdSave);

		final String method_space = context
				.getString(R.string.ws_wcf_namespace);
		final String url = context.getString(R.string.ws_server)
				+ context.getString(R.string.ws_wcf);
		try {
			final String result = SoapHelper.callSoap(url, method_space,
					methodName, qparam);
			if (!TextUtils.isEmpty(result) && !result.startsWith("anyType")) {
				// Example: a reply of "1" sets res to 1, so the local UserInfo row and the saved
				// password are both replaced with the new hash. A reply of "0" leaves local data
				// untouched.
				res = Integer.parseInt(result);
				
				if(res>0){//修改密码成功，更新本地账号密码
					UserInfo tUser=loadUser(id);//加载用户信息
					if(tUser!=null)
					{//如果用户信息不为空
						tUser.setPwd(newPwdSave);
						userDao.update(tUser);//更新
					}
				  //修改密码成功，更新本地账号密码
					PreferencesHelper pref = new PreferencesHelper(context, "login");
					pref.putString("com.renviza.kddocs.password", newPwdSave);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = 0;
		}
		return res;
	}

	/**
	 * 获取验证码
	 * @param mobilePhone
	 * @param type 类型
	 * @return int
	 */
	public int requestValidCode(String mobilePhone, int type) {
		// Returns the server's integer reply unchanged. It gives 0 when the reply is empty, starts
		// with "anyType", is not numeric, or the call throws.
		int res = 0;
		final String methodName = context
				.getString(R.string.action_get_valid_code);
		final LinkedHashMap<String, Object> qparam = new LinkedHashMap<String, Object>();
		qparam.put("phone", mobilePhone);
		qparam.put("type", type);

		final String method_space = context
				.getString(R.string.ws_wcf_namespace);
		final String url = context.getString(R.string.ws_server)
				+ context.getString(R.string.ws_wcf);
		try {
			final String tmpId = SoapHelper.callSoap(url, method_space,
					methodName, qparam);
			if(!TextUtils.isEmpty(tmpId) && !tmpId.startsWith("anyType")){
				res = Integer.parseInt(tmpId);
			}

		} catch (Exception e) {
			e.printStackTrace(); 
			res = 0;
		}
		return res;
	}

	/**
	 * 登录
	 * @param phone,pwd 
	 * @return int {0 失败， >0 成功}
	 */
	public int login(String phone, String pwd) {
		// Hashed once and used both as the request value and as the credential stored locally
		// after a successful login.
		final String pwdSave = ValidationUtil.md5(pwd);
		final String methodName = context
				.getString(R.string.action_get_login);
		final LinkedHashMap<String, Object> qparam = new LinkedHashMap<String, Object>();
		qparam.put("phone", phone);
		qparam.put("pwd", pwdSave);

		final String method_space = context
				.getString(R.string.ws_wcf_namespace);
		final String url = context.getString(R.string.ws_server)
				+ context.getString(R.string.ws_wcf);
		// Only a positive numeric id triggers local saving. An exception at any point, even after
		// preferences were written, makes the method return 0.
		int id = 0;
		try {
			final String tmpId = SoapHelper.callSoap(url, method_space, methodName, qparam);
		    if(!TextUtils.isEmpty(tmpId) && !tmpId.startsWith("anyType")){
		    	id = Integer.parseInt(tmpId);
		    
				if( id > 0) {
					PreferencesHelper pref = new PreferencesHelper(context, "login");
					// hasLocalUser reports true when its lookup throws, so in that case the
					// existing local data is kept.
					final boolean flag = hasLocalUser(id);
					// For an id with no local row, all tables and preferences are wiped first.
					// Writing the new id, phone and password after the wipe keeps clearAll from
					// erasing them.
					if(!flag) {
						//清空数据库
						DatabaseManager.getInstance(context).clearAllTables();
						//清除配置文件
						pref.clearAll();
					}
					//保存用户名 密码
					pref.putInt("com.renviza.kddocs.rowid", id);
					pref.putString("com.renviza.kddocs.phone", phone);
					pref.putString("com.renviza.kddocs.password", pwdSave);
					
					//保存本地用户信息
					UserInfo user = new UserInfo();
					// One Date supplies both timestamps, so a freshly saved user has equal create
					// and update times.
					final Date date=new Date();
					user.setId(id);// 登陆返回的id
					user.setCreateTime(date.getTime());
					user.setUpdateTime(date.getTime());
					user.setPhone(phone);
					user.setPwd(pwdSave);
					user.setIsDeleted(false);
					this.userDao.save(user);
				}
		    }
		} catch (Exception e) {
			e.printStackTrace();
			id = 0;
		} 
		return id;
	}
	
	/**
	 * 重置密码
	 * @param phone,validCode,newPwd
	 * @return int {-1:失败}
	 */
	public int resetPassword(String phone, String validCode,String newPwd) {
		// Starts at -1 and stays there on an empty or "anyType" reply, a non-numeric reply, or any
		// exception. On success nothing local is changed; only the parsed value is returned.
		int res = -1;
		final String methodName = context.getString(R.string.action_reset_password);
		//加密   新密码
		final String newPwdSave = ValidationUtil.md5(newPwd);
		final LinkedHashMap<String, Object> qparam = new LinkedHashMap<String, Object>();
		qparam.put("newPwd", newPwdSave);
		qparam.put("phone", phone);
		qparam.put("validCode", validCode);
		final String method_space = context
				.getString(R.string.ws_wcf_namespace);
		final String url = context.getString(R.string.ws_server) + context.getString(R.string.ws_wcf);
		try {
			final String result = SoapHelper.callSoap(url, method_space, methodName, qparam);
			if(!TextUtils.isEmpty(result) && !result.startsWith("anyType")){
				res = Integer.parseInt(result);
			}

		} catch (Exception e) { 
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * 获取最新版本的下载地址
	 * @param versionCode 版本号
	 * @return String
	 */
	public String getLatestVersionUrl(int versionCode) {
		// Stays null on failure. On success the returned path is appended to ws_server alone, not
		// to the ws_wcf endpoint used for the call.
		String result = null;
		final String methodName = context.getString(R.string.action_get_apk_downloadUrl);
		final LinkedHashMap<String, Object> qparam = new LinkedHashMap<String, Object>();
		qparam.put("versionCode", versionCode);
		final String method_space = context.getString(R.string.ws_wcf_namespace);
		final String url = context.getString(R.string.ws_server) + context.getString(R.string.ws_wcf);
		final String baseUrl = context.getString(R.string.ws_server);
		try {
			final String urlPath = SoapHelper.callSoap(url, method_space, methodName, qparam);
			if(!TextUtils.isEmpty(urlPath) && !urlPath.startsWith("anyType")){
				result = baseUrl + urlPath;
			}

		} catch (Exception e) { 
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 注册
	 * @param phone,pwd,validCode
	 * @return int{0 失败, >0 成功} 
	 */
	public int register(String phone, String pwd,String validCode) {
		// Follows the same local-account switch as login, keyed on the id the registration call
		// returns.
		final String methodName = context.getString(R.string.action_regist);
		final String pwdSave = ValidationUtil.md5(pwd);//将新密码加密
		final LinkedHashMap<String, Object> qparam = new LinkedHashMap<String, Object>();
		qparam.put("phone", phone);
		qparam.put("pwd", pwdSave);
		qparam.put("validCode", validCode);
		
		final String method_space = context
				.getString(R.string.ws_wcf_namespace);
		final String url = context.getString(R.string.ws_server)
				+ context.getString(R.string.ws_wcf);
		// 0 means registration failed; any exception, including one thrown while saving locally,
		// also yields 0.
		int id = 0;
		try {
			final String tmpId = SoapHelper.callSoap(url, method_space,
					methodName, qparam);
			if(!TextUtils.isEmpty(tmpId)&& !tmpId.startsWith("anyType")){
				id = Integer.parseInt(tmpId);
				
				if(id > 0) {
					PreferencesHelper pref = new PreferencesHelper(context, "login");
					final boolean flag = hasLocalUser(id);
					if(!flag) {
						//清空数据库
						DatabaseManager.getInstance(context).clearAllTables();
						//清除配置文件
						pref.clearAll();
					}
					//保存用户名 密码
					pref.putInt("com.renviza.kddocs.rowid", id);
					pref.putString("com.renviza.kddocs.phone", phone);
					pref.putString("com.renviza.kddocs.password", pwdSave);
					
					//保存本地用户信息
					UserInfo user = new UserInfo();
					final Date date=new Date();
					user.setId(id);// 登陆返回的id
					user.setCreateTime(date.getTime());
					user.setUpdateTime(date.getTime());
					user.setPhone(phone);
					user.setPwd(pwdSave);
					user.setIsDeleted(false);
					this.userDao.save(user);
				}
			 
			}
		 
		} catch (Exception e) {
			e.printStackTrace();
			id = 0;
		}
		 
		return id;
	}
	 
	/**
	 * 本地用户是否已存在
	 * @param id
	 * @return boolean
	 */
	public boolean hasLocalUser(int id) {
		// Starts true, so a failing lookup counts as an existing user; only a lookup that returns
		// null reports false.
		boolean exists = true;
		try {
			UserInfo user= userDao.findById(id);
		    if(user==null)//未找到用户
		    	exists=false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exists;
	}
	
	/**
	 * 获取用户信息
	 * @param id
	 * @return UserInfo
	 */
	public UserInfo loadUser(int id) {
		
		// The DAO session is cleared before the lookup; changePassword calls this just before
		// changing and updating the returned row.
		DatabaseManager dm = DatabaseManager.getInstance(context);
		dm.getDaoSession().clear();
		return this.userDao.findById(id);
	}
}
