/*
 * Shows the activity_cue layout with no dynamic content. Its only behaviour is onSwitchClicked,
 * which returns RESULT_OK to the caller and closes.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.renviza.util.KDBaseActivity;

/**
 * 线索界面
 */
public class ClueActivity extends KDBaseActivity {

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {

	}

	private void initViews2() {

	}

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cue);
		checkIntentExtras();
		super.onCreate(savedInstanceState);
		initViews2();
	}

	private void checkIntentExtras() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("ENTER_TYPE")) {
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * Public with a single View parameter, the signature a layout onClick attribute requires.
	 */
	public void onSwitchClicked(View view) {
		setResult(RESULT_OK);
		finish();
	}

}
