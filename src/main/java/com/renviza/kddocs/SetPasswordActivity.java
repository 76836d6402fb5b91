/*
 * Sets the password for a phone number and validation code that arrive as the PHONE_NUM and
 * VALID_CODE extras. Extras are read before super.onCreate, and initTitle then uses titleView set
 * in initViews. onFinishRegisterClicked checks the stored phone and code, then the two password
 * fields, and with a network starts SetPasswordThread behind a loading dialog; onHasAccountClicked
 * instead returns RESULT_OK with IS_CLOSE_LOGIN false to the caller. onDestroy marks the activity
 * destroyed and interrupts a live request thread.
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

//设置密码界面
public class SetPasswordActivity extends KDBaseActivity {
	/**返回和标题*/
	private ImageButton backButton = null;
	private TextView titleView = null;
	private EditText passwordInput = null;
	private EditText confirmInput = null;
	private Button finishButton = null;
	//手机号
	String phone;
	//验证码
	String validCode;
	UserService userDao = null;
	//后台线程
	Thread requestThread = null;
	volatile boolean destroyed = false;
	Handler handler = new SetPasswordHandler(this);
	//1.读取传递的参数
	private void readIntentExtras(){
		// phone and validCode are set only from these extras; without them they stay null and
		// onFinishRegisterClicked stops at its first check.
		Intent intent = getIntent();
		if(intent != null){
			if(intent.hasExtra("PHONE_NUM")){
				this.phone = getIntent().getExtras().getString("PHONE_NUM");
			}
			if(intent.hasExtra("VALID_CODE")){
				this.validCode = getIntent().getExtras().getString("VALID_CODE");
			}
		}
	}

	//初始化标题
	private void initTitle(){
		String title = this.getString(R.string.set_password);
		this.titleView.setText(title);
	}

	//2.初始化界面
	@Override
	protected void initViews(){
		this.backButton = (ImageButton)findViewById(R.id.view_title_back_btn);
		this.titleView = (TextView)findViewById(R.id.view_title_text);
		this.passwordInput = (EditText)super.findViewById(R.id.password_input);
		this.confirmInput = (EditText)super.findViewById(R.id.confirm_password_input);
		this.finishButton = (Button)super.findViewById(R.id.btn_finish_register);
		this.userDao = new UserService(this);
	}

	//3.绑定数据
	@Override
	protected void initData() {
		this.backButton.setOnClickListener(this);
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
		super.setContentView(R.layout.activity_password);
		//1.读取传递过来的参数
		this.readIntentExtras();
		super.onCreate(savedInstanceState);
		//2.初始化标题
		this.initTitle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.destroyed = true;
		if(requestThread != null && requestThread.isAlive()){
			requestThread.interrupt();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
	}

	/**
	 * The phone and code come from the intent, not from input, so with a missing extra each tap
	 * stops with a toast before any password is examined.
	 */
	public void onFinishRegisterClicked(View v){
		//1.手机号为空
		if(TextUtils.isEmpty(this.phone)){
			ToastUtil.show(this, R.string.user_login_phone_is_empty, Toast.LENGTH_SHORT);
			return;
		}
		//2.验证码为空
		if(TextUtils.isEmpty(this.validCode)){
			ToastUtil.show(this, R.string.user_register_validcode_empty, Toast.LENGTH_SHORT);
			return;
		}
		
		//密码
		String password = this.passwordInput.getText().toString().trim();
		if(TextUtils.isEmpty(password))
		{
			ToastUtil.show(this, R.string.user_register_password, Toast.LENGTH_SHORT);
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
			ToastUtil.show(this, R.string.user_register_confirm, Toast.LENGTH_SHORT);
			return;
		}
		// Case-sensitive comparison of the two trimmed strings.
		if(!confirm.equals(password))
		{
			ToastUtil.show(this, R.string.user_register_password2, Toast.LENGTH_SHORT);
			return;
		}
		//注册
		if(NetworkUtil.isNetworkAvailable(this, true)){
			//提交注册信息
			LoadingDialog.showDialog(this);
			// Only the password is handed over; phone and validCode stay in this activity's
			// package-private fields. Without a network nothing starts here.
			this.requestThread = new SetPasswordThread(this, password);
			this.requestThread.start();
		}
	}

	//转到登录页
	public void onHasAccountClicked(View v){
		Intent intent = new Intent();
		// RESULT_OK with IS_CLOSE_LOGIN false reaches the caller only when this activity was
		// started for a result.
		intent.putExtra("IS_CLOSE_LOGIN", false);
		setResult(RESULT_OK, intent);
		this.finish();
	}
}
