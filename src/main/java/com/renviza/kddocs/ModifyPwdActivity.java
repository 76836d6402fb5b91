/*
 * Lets a logged-in user change their password. onClick first requires a stored row id, then
 * submitPassword checks the three fields in order. If they pass and a network is available, it
 * shows a loading dialog and starts a ModifyPwdThread with the old and new passwords. The handler
 * and the thread are both built with this activity. onDestroy sets the volatile destroyed flag and
 * interrupts a worker that is still running.
 */
package com.renviza.kddocs;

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
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.util.KDBaseActivity;
import com.renviza.util.NetworkUtil;
import com.renviza.util.ToastUtil;

public class ModifyPwdActivity extends KDBaseActivity {
	//---------界面组件---------------
	private ImageButton backButton;
	private TextView titleView;
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private Button submitButton;

	// ----------登录信息------------------------
	int rowId = -1; // 用户在数据库中的主键id值
	
	//----------与逻辑相关的变量------------
	UserService pwdManager;
	Thread worker; //用于修改密码线程
	/**
	 * volatile so that the write in onDestroy is visible to any other thread that reads it.
	 */
	volatile boolean destroyed = false;
	
	//--------Handler------------------
	Handler handler = new ModifyPwdHandler(ModifyPwdActivity.this);
	
	
	/**------------------------------------初始化操作----------------------------------------**/
	private void loadRowId() {
		titleView.setText(R.string.title_modify_pwd);

		PreferencesHelper loginHelper = new PreferencesHelper(this,
				"login");
		rowId = loginHelper.getInt("com.renviza.kddocs.rowid", -1);
	}
	
	/**
	 * 提交修改后的密码
	 */
	private void submitPassword() {
		// Checks stop at the first failure and show one toast each: old password empty, old length
		// outside 6 to 20, new password empty, new length outside 6 to 20, confirmation empty,
		// confirmation not equal to the new password. Input is trimmed first, so "  abc123 "
		// counts as 6 characters and passes. The confirmation needs no length check because it
		// must equal the new password, which has already passed one.
		String oldPassword = oldPwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(oldPassword)) {
			ToastUtil.show(this, R.string.modify_pwd_psw_null,
					Toast.LENGTH_SHORT);
		} else if (oldPassword.length() < 6 || oldPassword.length() > 20) {
			ToastUtil.show(this, R.string.modify_pwd_rule,
					Toast.LENGTH_SHORT);
		} else {
			String newPassword = newPwdEdit.getText().toString()
					.trim();
			if (TextUtils.isEmpty(newPassword)) {
				ToastUtil.show(this, R.string.modify_pwd_psw_null_2,
						Toast.LENGTH_SHORT);
			} else if (newPassword.length() < 6 || newPassword.length() > 20) {
				ToastUtil.show(this, R.string.modify_pwd_rule,
						Toast.LENGTH_SHORT);
			} else {
				String confirmPassword = confirmPwdEdit.getText().toString()
						.trim();
				if (TextUtils.isEmpty(confirmPassword)) {
					ToastUtil.show(this, R.string.modify_pwd_psw_null_3,
							Toast.LENGTH_SHORT);
				} else if (!confirmPassword.equals(newPassword)) {
					ToastUtil.show(this, R.string.modify_pwd_not_match,
							Toast.LENGTH_SHORT);
				} else {
					// 提交
					if (!NetworkUtil.isNetworkAvailable(this, true)) {
						return;
					}

					// 显示等待框
					LoadingDialog.showDialog(ModifyPwdActivity.this);
					// 开始修改密码
					worker = new ModifyPwdThread(ModifyPwdActivity.this, oldPassword, newPassword);
					worker.start();
				}
			}
		}
	}
	
	
	/**-------------------------------------重写接口方法------------------------------------------------**/
	@Override
	protected void initViews() {
		backButton = (ImageButton) super.findViewById(R.id.btn_back);
		titleView = (TextView) super.findViewById(R.id.tv_title);	
		oldPwdEdit = (EditText)super.findViewById(R.id.edit_pwd);
		newPwdEdit = (EditText)super.findViewById(R.id.edit_pwd_cfm);
		confirmPwdEdit = (EditText)super.findViewById(R.id.edit_pwd_re_cfm);
		submitButton = (Button)super.findViewById(R.id.btn_submit);
		
		pwdManager = new UserService(ModifyPwdActivity.this);
	}

	@Override
	protected void initData() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_back:
				this.finish();
				break;
			case R.id.btn_submit:
				// -1 is the default from loadRowId and means no logged-in row id was found.
				if (rowId == -1){
					ToastUtil.show(ModifyPwdActivity.this, R.string.user_pwd_failed_hint, Toast.LENGTH_SHORT);
				}else{
					submitPassword();
				}
				break;
		}
	}
	
	
	/**-----------------------------生命周期事件---------------------------**/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// loadRowId runs after super.onCreate because it needs titleView, which initViews assigns.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modify_psw);
		super.onCreate(savedInstanceState);

		loadRowId();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is set after super.onDestroy. The worker is interrupted only while it is still
		// alive.
		destroyed = true;
		if (worker != null && worker.isAlive()){
			worker.interrupt();
		}
	}
}
