/*
 * Lets a user reset a password with a phone number, a six-digit code and a new password typed
 * twice. onCreate sets the layout and reads extras before calling super.onCreate, then initTitle
 * uses titleView and phoneInput, which initViews assigns. initData registers a SubmitStateWatcher
 * on each input, within reach of refreshSubmitState, which keeps the submit button disabled until
 * the fields look complete. onValidClicked and onRetrieveClicked check the input, then start a
 * request thread behind a loading dialog; onDestroy marks the activity destroyed, cancels any
 * countdown timer and interrupts a live request thread.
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

import com.renviza.kddocs.service.UserService;
import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.util.KDBaseActivity;
import com.renviza.util.NetworkUtil;
import com.renviza.util.ToastUtil;
import com.renviza.util.ValidationUtil;

/**
 * 找回密码
 */
public class RetrievePwdActivity extends KDBaseActivity {
	private ImageButton backButton = null;
	private TextView titleView = null;
	private EditText phoneInput = null;
	private EditText codeInput = null;
	private EditText passwordInput = null;
	private EditText confirmInput = null;
	Button sendCodeButton = null;
	private Button submitButton = null;
	
	/**
	 * Cancelled in onDestroy when it has been set.
	 */
	ValidCodeCountDownTimer countDownTask;
	UserService userDao = null;
	//后台线程
	Thread requestThread = null;
	volatile boolean destroyed = false;
	Handler handler = new RetrievePwdHandler(this);
	//1.读取传递的参数
	private void readIntentExtras(){
		Intent intent = getIntent();
		if(intent != null){
			if(intent.hasExtra("ENTER_TYPE")){
				
			}
		}
	}
	
	//初始化标题
	private void initTitle(){
		String title = this.getString(R.string.retrievePassword);
		this.titleView.setText(title);
		// Making the phone field focusable in touch mode lets requestFocus take effect, so typing
		// starts in the phone field.
		this.phoneInput.setFocusable(true);
		this.phoneInput.setFocusableInTouchMode(true);
		this.phoneInput.requestFocus();
	}
	
	//刷新提交按钮状态
	final void refreshSubmitState(){
		String userName = this.phoneInput.getText().toString().trim();
		String code = this.codeInput.getText().toString().trim();
		String password = this.passwordInput.getText().toString().trim();
		String confirm = this.confirmInput.getText().toString().trim();
		// Enables submit only when the trimmed code is exactly 6 characters and the other three
		// fields are non-empty: a code of 5 characters keeps it disabled. Password length and
		// matching are left to onRetrieveClicked.
		if(TextUtils.isEmpty(code) || code.length() != 6
				|| TextUtils.isEmpty(userName)
				|| TextUtils.isEmpty(password)
				|| TextUtils.isEmpty(confirm)){
			// Sets clickable, enabled and background together so the look matches the state.
			this.submitButton.setClickable(false);
			this.submitButton.setEnabled(false);
			this.submitButton.setBackgroundResource(R.drawable.public_disable_button_bg);
		}else{
			this.submitButton.setClickable(true);
			this.submitButton.setEnabled(true);
			this.submitButton.setBackgroundResource(R.drawable.public_button_bg_selector);
		}
	}

	//2.初始化界面
	@Override
	protected void initViews(){
		this.backButton = (ImageButton)findViewById(R.id.view_title_back_btn);
		this.titleView = (TextView)findViewById(R.id.view_title_text);
		this.phoneInput = (EditText)super.findViewById(R.id.phone_number_input);
		this.codeInput = (EditText)super.findViewById(R.id.validation_code_input);
		this.passwordInput = (EditText)super.findViewById(R.id.password_input);
		this.confirmInput = (EditText)super.findViewById(R.id.confirm_password_input);
		this.sendCodeButton = (Button)super.findViewById(R.id.btn_send_code);
		this.submitButton = (Button)super.findViewById(R.id.btn_retrieve);
		this.userDao = new UserService(this);
	}

	//3.绑定数据
	@Override
	protected void initData(){
		this.backButton.setOnClickListener(this);
		this.phoneInput.addTextChangedListener(new SubmitStateWatcher(this));
		this.codeInput.addTextChangedListener(new SubmitStateWatcher(this));
		this.passwordInput.addTextChangedListener(new SubmitStateWatcher(this));
		this.confirmInput.addTextChangedListener(new SubmitStateWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_title_back_btn://返回按钮
				this.finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_retrieve);
		//1.读取传递过来的参数
		this.readIntentExtras();
		super.onCreate(savedInstanceState);
		//初始化标题
		this.initTitle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.destroyed = true;
		if(this.countDownTask != null){
			this.countDownTask.cancel();
		}
		if(requestThread != null && requestThread.isAlive()){
			requestThread.interrupt();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
	}
	
	//绑定发送验证码事件
	public void onValidClicked(View v){
		//获取手机号
		String phone = this.phoneInput.getText().toString().trim();
		// Phone checks run in the same order in both click handlers: empty first, then format,
		// each showing one toast and returning.
		if(TextUtils.isEmpty(phone)){
			ToastUtil.show(this, R.string.user_login_phone_is_empty, Toast.LENGTH_SHORT);
			return;
		}
		if(!ValidationUtil.isPhoneNumber(phone)){
			ToastUtil.show(this, R.string.phone_format_invalid, Toast.LENGTH_SHORT);
			return;
		}
		//发送验证码
		if(NetworkUtil.isNetworkAvailable(this, true)){
			//提交信息
			LoadingDialog.showDialog(this);
			// Nothing else happens when no network is available: no dialog and no thread. A second
			// tap replaces the stored thread, so onDestroy can interrupt only the latest one.
			this.requestThread = new RetrievePwdSendCodeThread(this, phone);
			this.requestThread.start();
		}
	}

	/**
	 * 点击找回按钮
	 * @param v
	 */
	public void onRetrieveClicked(View v){
		//获取手机号
		String phone = this.phoneInput.getText().toString().trim();
		if(TextUtils.isEmpty(phone)){
			ToastUtil.show(this, R.string.user_login_phone_is_empty, Toast.LENGTH_SHORT);
			return;
		}
		if(!ValidationUtil.isPhoneNumber(phone)){
			ToastUtil.show(this, R.string.phone_format_invalid, Toast.LENGTH_SHORT);
			return;
		}
		//获取验证码
		String validCode = this.codeInput.getText().toString().trim();
		if(TextUtils.isEmpty(validCode)){
			ToastUtil.show(this, R.string.user_register_validcode_empty, Toast.LENGTH_SHORT);
			return;
		}
		// Any code shorter than 6 is refused; with the button rule above, submit is normally
		// reachable only with exactly 6.
		if(validCode.length() < 6){
			ToastUtil.show(this, R.string.user_register_validcode_length, Toast.LENGTH_SHORT);
			return;
		}
		//获取密码
		String password = this.passwordInput.getText().toString().trim();
		if(TextUtils.isEmpty(password)){
			ToastUtil.show(this, R.string.user_retrieve_password, Toast.LENGTH_SHORT);
			return;
		}
		// Trimmed length must be 6 to 20: 5 characters fail, 20 pass, 21 fail.
		if(password.length() < 6 || password.length() > 20)
		{
			ToastUtil.show(this, R.string.user_register_password_length, Toast.LENGTH_SHORT);
			return;
		}
		//确认密码
		String confirm = this.confirmInput.getText().toString().trim();
		if(TextUtils.isEmpty(confirm))
		{
			ToastUtil.show(this, R.string.user_retrieve_confirm, Toast.LENGTH_SHORT);
			return;
		}
		// Both strings are trimmed, so surrounding spaces do not cause a mismatch; the comparison
		// is case-sensitive.
		if(!confirm.equals(password))
		{
			ToastUtil.show(this, R.string.user_retrieve_password2, Toast.LENGTH_SHORT);
			return;
		}
		//提交信息
		if(NetworkUtil.isNetworkAvailable(this, true)){
			LoadingDialog.showDialog(this);
			// The thread gets the trimmed phone, code and password exactly as checked above.
			this.requestThread = new RetrievePwdSubmitThread(this, phone, validCode, password);
			this.requestThread.start();
		}
	}
}
