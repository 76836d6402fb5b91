package com.renviza.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public abstract class KDBaseActivity extends Activity implements View.OnClickListener {
	
	protected abstract void initViews();
	protected abstract void initData();
	
	protected void openActivity(Class<?> pClass)
	{
		openActivityWithBundle(pClass, null);
	}
	
	protected void openActivityForResult(Class<?> pClass, int requestCode)
	{
		openActivityWithBundleForResult(pClass, null, requestCode);
	}
	
	protected void openActivityWithBundle(Class<?> pClass, Bundle pBunde)
	{
		Intent intent = new Intent(this, pClass);
		if (pBunde != null)
		{
			intent.putExtras(pBunde);
		}
		
		startActivity(intent);
	}
	
	protected void openActivityWithBundleForResult(Class<?> pClass, Bundle pBunde, int requestCode)
	{
		Intent intent = new Intent(this, pClass);
		if (pBunde != null)
		{
			intent.putExtras(pBunde);
		}
		
		// start Activity
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this);
		
		initViews();
		initData();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ActivityCollector.getInstance().removeActivity(this);
	}
	
}
