/*
 * Receives callbacks from the push service library and turns them into app state. A successful
 * bind sets a started flag in the "push" preferences and hands the user and channel ids, with the
 * stored login row id, to RemoteCallTask. A pushed message either forces a logout or is stored as
 * a NoticeInfo, shown as a notification and announced by local broadcasts. The bind, unbind and
 * logout paths all write the same preferences key, so it holds the outcome of the last of these
 * seen. The tag callbacks only format text, and the notification callbacks log and parse their
 * custom content.
 */
package com.renviza.kddocs.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.calbedor.greendao.NoticeInfo;
import com.renviza.kddocs.service.NoticeService;
import com.renviza.kddocs.util.NotificationUtils;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.kddocs.util.RemoteCallTask;
import com.renviza.util.LogUtil;

import java.util.Date;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends FrontiaPushMessageReceiver {
	
	/** TAG to Log */
    public static final String TAG = PushMessageReceiver.class.getSimpleName();
    
	@Override
	public void onBind(Context context, int errorCode, String appId, String userId,
			String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appId + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        LogUtil.log(responseString);
        
        // 绑定成功，设置已绑定flag
        PreferencesHelper pushHelper = new PreferencesHelper(context, "push");
        // errorCode 0 is the only value treated as success; on success the flag is written before
        // the remote call starts.
        if (errorCode == 0) {
        	pushHelper.putBoolean("com.renviza.kddocs.baidu.isstarted", true);
            // 获取标识用户登陆的行ID
            PreferencesHelper loginHelper = new PreferencesHelper(context, "login");
            // -1 is the fallback when no login row id has been stored, and it is passed to the
            // task unchanged.
            int rowId = loginHelper.getInt("com.renviza.kddocs.rowid", -1);
        	RemoteCallTask task = new RemoteCallTask(context, rowId);
        	// userId and channelId go to the task as its two arguments, in that order.
        	task.execute(userId, channelId);
        } else {
            // Any non-zero errorCode counts as a failed bind and clears the flag.
            pushHelper.putBoolean("com.renviza.kddocs.baidu.isstarted", false); 
        }
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags="
                + sucessTags + " failTags=" + failTags + " requestId=" + requestId;
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
	}

	/**
	 * Two payload shapes are handled: an object with a logout key, or one carrying Title,
	 * Description and an Entity that describes the notice.
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
        String messageString = "透传消息 message=" + message
                + " customContentString=" + customContentString;
        LogUtil.log(messageString);
        
        // A null or empty message skips all parsing, but the custom content below is still
        // handled.
        if (!TextUtils.isEmpty(message)) {
        	try {
        		JSONObject jsonMsg = new JSONObject(message);
        		
        		// 接收到logout：1的特殊推送消息按照强制登出处理
        		if (!jsonMsg.isNull("logout")) {
        			// Only a logout value of 1 or more acts. Because this branch is taken whenever
        			// the key is present, a message with logout 0 is neither a logout nor a
        			// notice.
        			if (jsonMsg.getInt("logout") >= 1) {
        				PreferencesHelper push = new PreferencesHelper(context, "push");
              			push.putBoolean("com.renviza.kddocs.baidu.isstarted", false); 
              			
              			// 应用在前台时发出强制登出广播
              			if (NotificationUtils.isAppInForeground(context)) {
              				Intent intent = new Intent();
              	            intent.setAction("com.renviza.kddocs.broadcast.receiver.LOGOUT_ACTION");  
              	            // Setting the package limits the logout broadcast to receivers in this
              	            // app.
              	            intent.setPackage(context.getPackageName());
              	            context.sendBroadcast(intent);  
              			}
              			
              	        // Stopping is skipped when push is already disabled.
              	        if (PushManager.isPushEnabled(context)) {
              	        	PushManager.stopWork(context);
              	        }
        			}
        		} else {
        			// Title and Description stay null when absent and are used only for the
        			// notification text; they are not stored in the notice.
        			String title = null;
        			if (!jsonMsg.isNull("Title")) {
        				title = jsonMsg.getString("Title");
        			}
        			String description = null;
        			if (!jsonMsg.isNull("Description")) {
        				description = jsonMsg.getString("Description");
        			}
        			if (!jsonMsg.isNull("Entity")) {
        				// Entity is read as a string and parsed again as its own JSON object; an
        				// empty Entity string means nothing is saved or shown.
        				String entityString = jsonMsg.getString("Entity");
        				if (!TextUtils.isEmpty(entityString)) {
        					JSONObject entityObj = new JSONObject(entityString);
        					
			                int id = -1;
			                NoticeService service = new NoticeService(context);
	    	                final NoticeInfo notice = new NoticeInfo();
	    					if (!entityObj.isNull("ID")) {
	    						id = entityObj.getInt("ID");
	    					} else {
			                	// 消息没有带id时由本地生成
		    					id = service.getNextLocalId();
	    					}
	    	                if (!entityObj.isNull("Type")) {
	    	                	notice.setType(entityObj.getInt("Type"));
	    	                }
	    	                if (!entityObj.isNull("BusiType")) {
	    	                	notice.setBusiType(entityObj.getInt("BusiType"));
	    	                }
	    	                if (!entityObj.isNull("OrgaCode")) {
	    	    				notice.setOrgaCode(entityObj.getString("OrgaCode"));
	    	    			}
	    	    			if (!entityObj.isNull("Content")) {
	    	    				notice.setContent(entityObj.getString("Content"));
	    	    			}
	    	    			
	    	    			// The same id is passed to showNotification below, so the stored
	    	    			// notice and its notification share one id.
	    	    			notice.setId(id);
	    					// Create and update times come from one Date, so they are equal on a
	    					// new notice.
	    					Date now = new Date();
	    					notice.setCreateTime(now.getTime());
	    					notice.setUpdateTime(now.getTime());
	    					notice.setIsDeleted(false);
	    					notice.setIsReaded(false);
	    					// 保存消息
	    					service.saveNotice(notice);
	    		            
				            // 将自定义消息内容作为参数传入Notification弹窗
				            NotificationUtils.showNotification(context, title, description, id);
				            
				            // 发出本地广播通知刷新页面
				            Intent intent = new Intent("com.renviza.kddocs.broadcast.filter.refreshpage");
				            // BROAD_TYPE 1 marks a refresh caused by a pushed notice; the bind
				            // dialog sends the same action with 0.
				            intent.putExtra("BROAD_TYPE", 1);
				            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				            
							// 应用在前台时通知消息列表界面刷新
		    				if (NotificationUtils.isAppInForeground(context)) {
		    					// This second action goes out only while the app is in the
		    					// foreground, while the refreshpage broadcast above goes out
		    					// either way.
		    					intent = new Intent("com.renviza.kddocs.broadcast.filter.refresh.querypage");
		    					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		    				}
        				}
        			}
        		}

			} catch (JSONException e) {
				// Every JSON read happens before saveNotice, so a malformed payload, including a
				// non-numeric logout, ID, Type or BusiType, ends here with nothing saved or shown.
				e.printStackTrace();
				LogUtil.log(e.getMessage());
			}
        }
        
        if (customContentString != null & customContentString != "") {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
        String notifyString = "通知到达 title=" + title + " description="
                + description + " customContent=" + customContentString;
        LogUtil.log(notifyString);
        
        if (customContentString != null & customContentString != "") {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
        String notifyString = "通知点击 title=" + title + " description="
                + description + " customContent=" + customContentString;
        LogUtil.log(notifyString);
        
        // 点击通知后自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
        if (customContentString != null & customContentString != "") {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;

        // 解绑定成功，设置未绑定flag
        PreferencesHelper pushHelper = new PreferencesHelper(context, "push");
        // A failed unbind leaves the started flag unchanged.
        if (errorCode == 0) {
        	pushHelper.putBoolean("com.renviza.kddocs.baidu.isstarted", false); 
        }
	}

}
