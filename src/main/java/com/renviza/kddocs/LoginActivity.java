/*
 * Signs the user in by phone number and password, and on success moves on to LoadingActivity. On
 * create it tries an automatic login on a LoginVersionCheckThread with the app version code,
 * greying out the controls while it runs. A manual login checks the inputs and starts a
 * LoginRequestThread behind a loading dialog. handleLoginResult turns a numeric result into
 * navigation or a toast, and showConfirmDialog offers a software update or a retry. The register
 * and password-recovery screens are opened for a result, and onDestroy sets destroyed and
 * interrupts a running login thread.
 */
package com.renviza.kddocs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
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

import com.renviza.kddocs.dialog.MessageDialog;
import com.renviza.kddocs.service.UserService;
import com.renviza.kddocs.util.FileHelper;
import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.util.ActivityCollector;
import com.renviza.util.KDBaseActivity;
import com.renviza.util.NetworkUtil;
import com.renviza.util.ToastUtil;
import com.renviza.util.ValidationUtil;

public class LoginActivity extends KDBaseActivity {
	private ImageButton closeButton;
	private TextView titleView;
	private EditText phoneInput;
	private EditText passwordInput;
	Button loginButton;
	private TextView registerLink;
	private TextView forgotPwdLink;
	UserService helper;
	Thread loginThread;
	/**
	 * volatile, so the flag set in onDestroy is seen by any thread that reads it.
	 */
	volatile boolean destroyed = false;
	
	Handler handler = new LoginHandler(this);
			
	void handleLoginResult(int result){
		// Any positive result counts as success. The values -1, -2 and -3 pick specific messages,
		// while 0 and any value below -3 fall through to the generic retry message.
		if(result > 0){
			openLoadingActivity();
		}else if(result == -1){
			ToastUtil.show(this, R.string.login_error_invalid_phone, Toast.LENGTH_SHORT);
		}else if(result == -2){
			ToastUtil.show(this, R.string.login_error_invalid_password, Toast.LENGTH_SHORT);
		}else if(result == -3){
			ToastUtil.show(this, R.string.login_error_password_not_match, Toast.LENGTH_SHORT);
		}else {
			ToastUtil.show(this, R.string.login_error_try_again, Toast.LENGTH_SHORT);
		}
	}
	
	void showConfirmDialog(final String url) {
		String title = this.getResources().getString(R.string.login_confirm_update_title);
		String message = this.getResources().getString(R.string.login_confirm_update_message);
		MessageDialog dialog = new MessageDialog(this, title, message);
		// The primary button gets the update url and the secondary one retries the login. The
		// dialog cannot be dismissed with back.
		dialog.setPrimaryListener(new SoftUpdateClickListener(this, url));
		dialog.setSecondaryListener(new LoginRetryClickListener(this));
		dialog.setCancelable(false);
		dialog.show();
	}

	void setControlsEnabled(boolean enabled){
		registerLink.setClickable(enabled);
		registerLink.setEnabled(enabled);
		forgotPwdLink.setClickable(enabled);
		forgotPwdLink.setEnabled(enabled);
		loginButton.setClickable(enabled);
		loginButton.setEnabled(enabled);
		
		// Enabling restores the clickable color lists and the normal button background. Disabling
		// greys both links and swaps in the shadow background.
		if(enabled){
			ColorStateList foreColorStateList=getResources().getColorStateList(R.drawable.click_text_color);
			if(foreColorStateList !=null) {
				forgotPwdLink.setTextColor(foreColorStateList);
			}
			foreColorStateList=getResources().getColorStateList(R.drawable.register_tip);
			if(foreColorStateList !=null) {
				registerLink.setTextColor(foreColorStateList);
			}
			loginButton.setBackgroundResource(R.drawable.selector_login_button);
		}else{
			int color = getResources().getColor(R.color.gray);
			forgotPwdLink.setTextColor(color);
			registerLink.setTextColor(color);
			loginButton.setBackgroundResource(R.drawable.button_login_shadow);
		}
	}
	
	private void tryAutoLogin(){
		closeButton.setVisibility(View.GONE);
		titleView.setText(R.string.login_text);
		if(NetworkUtil.isNetworkAvailable(this, true)){
			int version = FileHelper.getVersionCode(this);
			// The controls stay disabled, and the button shows the auto-login text, while the
			// thread runs.
			this.setControlsEnabled(false);
			loginButton.setText(R.string.login_auto_text);
			loginThread = new LoginVersionCheckThread(this, version);
			loginThread.start();
		}else{
			// Without network the form is enabled for manual entry.
			this.setControlsEnabled(true);
		}
	}
	
	private void attemptLogin(){
		// Inputs are trimmed first, so surrounding spaces never count toward the checks.
		String phone = phoneInput.getText().toString().trim();
		if(TextUtils.isEmpty(phone)){
			ToastUtil.show(this, R.string.login_warn_phone_number_empty, Toast.LENGTH_SHORT);
			return;
		}
		if(!ValidationUtil.isPhoneNumber(phone)){
			ToastUtil.show(this, R.string.login_warn_phone_number, Toast.LENGTH_SHORT);
			return;
		}
		String password = passwordInput.getText().toString().trim();
		if(TextUtils.isEmpty(password)){
			ToastUtil.show(this, R.string.login_warn_password_empty_text, Toast.LENGTH_SHORT);
			return;
		}else if(password.length() < 6 || password.length() > 20){
			ToastUtil.show(this, R.string.register_warn_password_length_text, Toast.LENGTH_SHORT);
			return;
		}
		
		// Without network no request is started and the loading dialog is not shown.
		if(NetworkUtil.isNetworkAvailable(this, true)){
			LoadingDialog.showDialog(this);
			loginThread = new LoginRequestThread(this, phone, password);
			loginThread.start();
		}
	}
	
	public void onRegisterClicked(View v){
		Intent intent = new Intent(this, RegisterActivity.class);
		// Request code 9998 is the register screen; a RESULT_OK from it closes this screen in
		// onActivityResult.
		startActivityForResult(intent, 9998);
	}
	
	public void onForgotPwdClicked(View v){
		// Request code 9997 is password recovery; its result can carry the phone number back.
		this.openActivityForResult(RetrievePwdActivity.class, 9997);
	}
	
	private void openLoadingActivity(){
		Intent intent = new Intent(this, LoadingActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void initViews() {
		closeButton      = (ImageButton)       super.findViewById(R.id.login_close_button);
		titleView          = (TextView)		super.findViewById(R.id.login_title_text);
		phoneInput        = (EditText)		super.findViewById(R.id.login_phone_text);
		passwordInput        = (EditText)	super.findViewById(R.id.login_pwd_text);
		loginButton      = (Button)       super.findViewById(R.id.login_button);
		registerLink        = (TextView)		super.findViewById(R.id.login_register_link);
		forgotPwdLink        = (TextView)	super.findViewById(R.id.login_forgot_pwd_link);
		helper = new UserService(this);
	}

	@Override
	protected void initData() {
		loginButton.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 9998 && resultCode == Activity.RESULT_OK ){
			finish();
		}
		if(requestCode == 9997 && resultCode == Activity.RESULT_OK && data != null){
			if(data.hasExtra("PHONE_NUMBER")){
				phoneInput.setText(data.getStringExtra("PHONE_NUMBER"));
				// Puts the cursor after the returned number.
				phoneInput.setSelection(phoneInput.length());
			}
		}
	}
	
	@Override
	public void onBackPressed(){
		// Resets the stored validation-code time to 0, then leaves through ActivityCollector's
		// exit.
		new PreferencesHelper(this, "login").putLong("com.renviza.kddocs.validcodetime", 0L);
		ActivityCollector.getInstance().exit(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.login_button:
			// The login button is the only handled view; other clicks do nothing.
			this.attemptLogin();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);      
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		this.tryAutoLogin();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		
		if(loginThread != null && loginThread.isAlive()){
			// Interrupts a login thread that is still running when the screen goes away.
			loginThread.interrupt();
		}
	}
}
