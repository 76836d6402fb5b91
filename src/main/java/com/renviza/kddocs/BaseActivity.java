/*
 * Shared base activity that calls FileHelper.initImageLoader with itself right after the parent's
 * onCreate, so every subclass gets it on creation.
 */
package com.renviza.kddocs;

import android.os.Bundle;

import com.renviza.kddocs.util.FileHelper;
import com.renviza.util.KDBaseActivity;

// 基类。
public abstract class BaseActivity extends KDBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FileHelper.initImageLoader(this);
	}
}
