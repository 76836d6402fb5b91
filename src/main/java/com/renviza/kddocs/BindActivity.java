/*
 * Collects three values for a binding, checks them and runs the bind on a worker thread. onCreate
 * reads the phone number saved under the "login" preferences, and attemptBind refuses to go on
 * without it. It then validates the inputs, checks the network, shows LoadingDialog and starts a
 * BindWorker with the three values. The worker, BindResultHandler and onDestroy share bindThread,
 * dataHelper and the volatile cancelled flag.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renviza.kddocs.service.BindService;
import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.util.KDBaseActivity;
import com.renviza.util.NetworkUtil;
import com.renviza.util.ToastUtil;

/**
 * 绑定页面
 */
public class BindActivity extends KDBaseActivity {

	private ImageButton backButton;
	private TextView titleView;
	private EditText orgaCodeInput = null;
	private EditText orgaNameInput = null;
	private EditText cardNoInput = null;
	private Button submitButton = null;

	@Override
	protected void initViews() {
		backButton = (ImageButton) super.findViewById(R.id.top_left_button);
		titleView = (TextView) super.findViewById(R.id.top_title);
		// The organisation code, organisation name and card number are read from the views with
		// ids phone, password and shared_code, and their toasts reuse the matching phone, password
		// and shared-code strings.
		orgaCodeInput = (EditText) super.findViewById(R.id.phone);
		orgaNameInput = (EditText) super.findViewById(R.id.password);
		cardNoInput = (EditText) super.findViewById(R.id.shared_code);
		submitButton = (Button) super.findViewById(R.id.login_button);

		// Created with the views, so dataHelper exists before any bind can start.
		dataHelper = new BindService(this);
	}

	@Override
	protected void initData() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left_button:
			finish();
			break;
		case R.id.login_button:
			attemptBind();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bind);
		checkIntentExtras();
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate because it sets titleView's text.
		loadSavedPhone();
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
	 * Stays "" when no phone was saved, which attemptBind treats as not logged in.
	 */
	String phoneNumber = null;

	private void loadSavedPhone() {
		PreferencesHelper pref = new PreferencesHelper(this,
				"login");
		phoneNumber = pref.getString("com.renviza.kddocs.phone", "");

		titleView.setText(R.string.activity_bind_title);
	}

	/**
	 * Checks run in order and stop at the first failure with a single toast: login, code, name,
	 * card number, card length, then network. A card number that is empty has already been
	 * rejected, so the length test only enforces at most six characters: "123456" passes and
	 * "1234567" gives error_shared_code.
	 */
	private void attemptBind() {
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtil.show(this, R.string.please_login_tip,
					Toast.LENGTH_SHORT);
			return;
		}
		String orgaCode = orgaCodeInput.getText().toString().trim();
		// 检查号码的合法性
		if (TextUtils.isEmpty(orgaCode)) {
			ToastUtil.show(this, R.string.empty_phone, Toast.LENGTH_SHORT);
			return;
		}
		String orgaName = orgaNameInput.getText().toString().trim();
		// 检查密码的合法性
		if (TextUtils.isEmpty(orgaName)) {
			ToastUtil.show(this, R.string.empty_password,
					Toast.LENGTH_SHORT);
			return;
		}
		String cardNo = cardNoInput.getText().toString().trim();
		// 检查验证码的合法性
		if (TextUtils.isEmpty(cardNo)) {
			ToastUtil.show(this, R.string.empty_shared_code,
					Toast.LENGTH_SHORT);
			return;
		}
		if (cardNo.length() > 0 && cardNo.length() <= 6) {
		} else {
			ToastUtil.show(this, R.string.error_shared_code,
					Toast.LENGTH_SHORT);
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(this, true)) {
			return;
		}
		LoadingDialog.showDialog(this);
		// Each successful attempt replaces bindThread with a new worker.
		bindThread = new BindWorker(this, orgaCode, orgaName, cardNo);
		bindThread.start();
	}

	Thread bindThread;
	BindService dataHelper = null;
	/**
	 * volatile so the worker thread sees the value written on the main thread by onDestroy.
	 */
	volatile boolean cancelled = false;
	Handler handler = new BindResultHandler(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is set before the interrupt, so it is already true when a running worker is
		// woken.
		cancelled = true;
		if ((bindThread != null) && bindThread.isAlive()) {
			bindThread.interrupt();
		}
	}

}
