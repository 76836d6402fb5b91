/*
 * Base activity that registers with ActivityCollector, calls initViews and then initData in
 * onCreate, and unregisters in onDestroy. It also has helpers that start an activity by class,
 * with optional extras and request code.
 */
package com.renviza.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public abstract class KDBaseActivity extends Activity implements View.OnClickListener {
	
	protected abstract void initViews();
	protected abstract void initData();
	
	protected void openActivity(Class<?> activityClass)
	{
		openActivityWithBundle(activityClass, null);
	}
	
	protected void openActivityForResult(Class<?> activityClass, int requestCode)
	{
		openActivityWithBundleForResult(activityClass, null, requestCode);
	}
	
	protected void openActivityWithBundle(Class<?> activityClass, Bundle bundle)
	{
		Intent intent = new Intent(this, activityClass);
		// A null bundle starts the activity with no extras.
		if (bundle != null)
		{
			intent.putExtras(bundle);
		}
		
		startActivity(intent);
	}
	
	protected void openActivityWithBundleForResult(Class<?> activityClass, Bundle bundle, int requestCode)
	{
		Intent intent = new Intent(this, activityClass);
		if (bundle != null)
		{
			intent.putExtras(bundle);
		}
		
		// start Activity
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registration comes before initViews and initData, so an activity that fails during setup
		// is still tracked for exitApp.
		ActivityCollector.getInstance().addActivity(this);
		
		initViews();
		initData();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removal on destroy means a later exitApp does not touch finished activities.
		ActivityCollector.getInstance().removeActivity(this);
	}
	
}
