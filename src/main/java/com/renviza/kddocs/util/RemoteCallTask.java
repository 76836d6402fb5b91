/*
 * Registers the app user through NoticeService on a background thread and hands the resulting
 * status back to the main thread. doInBackground and onPostExecute delegate to registerAppUser and
 * handleResult. The status stays -1 unless the network is available and both strings are present.
 */
package com.renviza.kddocs.util;

import android.content.Context;
import android.os.AsyncTask;

import com.renviza.kddocs.service.NoticeService;
import com.renviza.util.NetworkUtil;

public class RemoteCallTask extends AsyncTask<String, Void, Integer> {
	   private Context context;
       
       private int userId;
       
       public RemoteCallTask(Context context, int userId){
           this.context = context;
           this.userId = userId;
       }

       //后台执行，比较耗时的操作都可以放在这里
       protected Integer registerAppUser(String... params) {
           Integer status = -1;
           // Needs at least two strings, which are forwarded with the userId given at construction.
           // If the network is unavailable, the status stays -1.
           if(params!=null && params[0]!=null && params[1]!=null) {
			   final NoticeService noticeService = new NoticeService(context);
               if (NetworkUtil.isNetworkAvailable(context,false))
               {
                   // Whatever status NoticeService returns replaces the -1.
                   status = noticeService.registerAppUser(userId, params[0], params[1]);										
               }    
           }	           

           return status;
       }
       
       //相当于Handler处理UI的方式，在这里面可以使用在doInBackground 得到的结果处理操作UI。
       //此方法在主线程执行，任务执行的结果作为此方法的参数返回
       protected void handleResult(Integer result) {
           // Runs on the main thread after the background call; the base onPostExecute is called
           // first.
           super.onPostExecute(result);
           
           // Every listed status from 0 to -6 takes no action, and other values match no case.
           switch (result) {
           case 0:
               break;
           case -1:
               break; 
           case -2:
               break; 
           case -3:
        	   break;
           case -4:
        	   break;
           case -5:
        	   break;
           case -6:
        	   break;
           }        
       }


	   @Override
	   protected Integer doInBackground(String... params) {
		   return this.registerAppUser(params);
	   }


	   @Override
	   protected void onPostExecute(Integer result) {
		   this.handleResult(result);
	   }
}
