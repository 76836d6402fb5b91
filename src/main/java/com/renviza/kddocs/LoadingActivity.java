/*
 * Shows a splash screen with the app version and a fading status panel, then opens MainActivity.
 * showVersion records the start time and reads the saved phone number. It then starts a
 * LoadingThread when the network is up, or calls openMainActivity at once without it. runTasks
 * runs a batch of DownloadTask objects on the shared ThreadPoolManager and blocks until all of
 * them finish. onDestroy sets the destroyed flag, shuts down the pool and interrupts the check
 * thread, and back key presses are swallowed throughout.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renviza.kddocs.service.BindService;
import com.renviza.kddocs.service.ParameterService;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.kddocs.util.ThreadPoolManager;
import com.renviza.util.AppInfo;
import com.renviza.util.KDBaseActivity;
import com.renviza.util.NetworkUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LoadingActivity extends KDBaseActivity {
	BindService helper;
	private TextView    versionView   = null;
	TextView   statusView  = null;
	private LinearLayout loadingLayout = null;
	String savedPhone = null;
	ParameterService loader = null;
	private long startTime = 0;
	Thread checkThread = null;
	private ThreadPoolManager downloader = null;
	/**
	 * volatile, so the write in onDestroy is seen by any thread that reads the flag.
	 */
	volatile boolean destroyed = false;
	
	Handler handler = new LoadingHandler(this);
	
	// Runs the tasks on a pool of at most 5 threads and waits until all of them have finished.
	void runTasks(final List<DownloadTask> tasks){
		int total = tasks.size();
		// Pool size is the task count capped at 5: 12 tasks give 5 threads and a queue of 12,
		// while 3 tasks give 3 threads.
		int threadNum = total >= 5 ? 5 : total;
		downloader = ThreadPoolManager.getInstance();
		downloader.setThreadCount(threadNum);
		downloader.setQueueSize(total);
		downloader.start();

		// Each task gets this latch. The await below returns once the latch has been counted down
		// total times, and at once when total is 0.
		CountDownLatch signal = new CountDownLatch(total);
		for(int i= 0; i < total; i++){
			DownloadTask task = tasks.get(i);
			task.setLatch(signal);
			downloader.enqueue(task);
		}
		
		try {
			if(signal != null){
				// Blocks the calling thread for the whole batch.
				signal.await();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}finally{
			if(downloader != null){
				// The pool is shut down whether the wait ended normally or by interruption.
				downloader.shutdown();
			}
		}
	}
	
	private void showVersion(){
		// Start of the splash interval that openMainActivity measures.
		startTime = System.currentTimeMillis();
		String version = new AppInfo(this).getVersionName();
		if(TextUtils.isEmpty(version)){
			version = "1.0";
		}
		versionView.setText("V" + version);
		loadingLayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_gone);
		loadingLayout.startAnimation(animation);
		// Empty string when no phone number is stored in the "login" preferences.
		savedPhone = new PreferencesHelper(this, "login").getString("com.renviza.kddocs.phone", "");
		checkNetwork();
	}
	
	private void checkNetwork(){
		if(NetworkUtil.isNetworkAvailable(this, false)){
			checkThread = new LoadingThread(this);
	        checkThread.start();
		}else{
			// No network skips the check, but openMainActivity still holds the splash.
			openMainActivity();
		}
	}
		
		@Override
		public void onClick(View v) {
		}
		
		
		final void openMainActivity() {
			// If less than 3 s has passed, the wait lasts a full 3 s and not just the remainder.
			// After 1 s, the screen has stayed up about 4 s in all. The main screen then opens from
			// a delayed call on the UI thread, which stays free to draw the splash meanwhile.
			if(System.currentTimeMillis() - startTime < 3000){
				startTime = System.currentTimeMillis();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// not once the loading screen is gone
						if (!destroyed) {
							startActivity(new Intent(LoadingActivity.this, MainActivity.class));
							finish();
						}
					}
				}, 3000);
				return;
			}
			// Once 3 s or more have passed, the main screen opens at once.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		
		@Override
		protected void initViews() {
			versionView      = (TextView)       	super.findViewById(R.id.loading_version_text);
			statusView       = (TextView)		super.findViewById(R.id.loading_status_text);
			loadingLayout       = (LinearLayout)  	super.findViewById(R.id.loading_status_layout);
			loader	= new ParameterService(this);
			helper = new BindService(this);
		}

		@Override
		protected void initData() {
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);      
			this.setContentView(R.layout.activity_loading);
			super.onCreate(savedInstanceState);
			this.showVersion();
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			destroyed = true;
			if(downloader != null){
				downloader.shutdown();
			}
			if(checkThread !=null && checkThread.isAlive()){
		        checkThread.interrupt();
			}
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
			    // Back is consumed, so the user cannot leave the splash with it.
			    return true;
			}
			return super.onKeyDown(keyCode, event);
		}
}
