/*
 * Takes a phone number and a verification code, checks both, and passes them to
 * SetPasswordActivity with request code 9999. A separate button sends the code on a background
 * SendCodeThread, first showing a loading dialog. When SetPasswordActivity returns RESULT_OK, this
 * screen closes. It also returns RESULT_OK itself when the result carries IS_CLOSE_LOGIN true.
 * onDestroy sets a volatile flag, cancels the countdown timer and interrupts the send thread if it
 * is still running.
 */
package com.renviza.kddocs;

import android.app.Activity;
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

public class RegisterActivity extends KDBaseActivity {

    Button registerButton;
    Button validButton;
    EditText phoneInput;
    private EditText codeInput;
    private ImageButton backButton = null;
    private TextView titleView = null;
    UserService registerManager = null;
    /**
     * Volatile, so the send thread sees that the activity has been destroyed.
     */
    volatile boolean destroyed = false;
    ValidCodeCountDownTimer validTimer;
    Thread validateThread;

    Handler handler = new RegisterHandler(this);

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("REG_TYPE")) {

            }
        }
    }

    /**
     * Moves the cursor to the end of any text already in the phone field.
     */
    private void setupTitle() {
        String strTitle = this.getString(R.string.register_ui_title);
        titleView.setText(strTitle);
        phoneInput.setSelection(phoneInput.length());
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.appTitleLeftImgBtn);
        titleView = (TextView) findViewById(R.id.appTitleCenterTxtV);

        phoneInput = (EditText) super.findViewById(R.id.register_phoneEdit);
        codeInput = (EditText) super.findViewById(R.id.register_checkcodeEdit);
        registerButton = (Button) super.findViewById(R.id.register_nextBtn);
        validButton = (Button) super.findViewById(R.id.register_validBtn);
        registerManager = new UserService(this);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        codeInput.addTextChangedListener(new VerifyCodeWatcher(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK for 9999 closes this screen. RESULT_OK is passed up only if IS_CLOSE_LOGIN
        // is present and true.
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("IS_CLOSE_LOGIN")
                    && data.getBooleanExtra("IS_CLOSE_LOGIN", false)) {
                setResult(Activity.RESULT_OK);
            }

            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appTitleLeftImgBtn:

                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView, or Android throws an
        // exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_register);
        readIntent();
        super.onCreate(savedInstanceState);
        // Reads titleView and phoneInput, which are set only in initViews, so it runs after
        // super.onCreate.
        setupTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        destroyed = true;
        // 停止倒计时
        if (validTimer != null) {
            validTimer.cancel();
        }

        if (validateThread != null && validateThread.isAlive()) {
            validateThread.interrupt();
        }
    }

    public void onHasAccountClicked(View view) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the one that
        // started the activity.
        setIntent(intent);
    }

    public void onRegisterClicked(View view) {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, R.string.common_phoneEmpty, Toast.LENGTH_SHORT);
            return;
        }

        // 判断手机号是否正确
        if (!ValidationUtil.isPhoneNumber(phone)) {
            ToastUtil.show(this, R.string.common_errorphoneEmpty,
                    Toast.LENGTH_SHORT);
            return;
        }

        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, R.string.register_codeEmpty, Toast.LENGTH_SHORT);
            return;
        }

        // A code shorter than 6 characters is rejected here, so "12345" fails while "123456"
        // passes on to the next screen.
        if (code.length() < 6) {
            ToastUtil.show(this, R.string.register_codeInvalid,
                    Toast.LENGTH_SHORT);
            return;
        }

        Intent intent = new Intent(this, SetPasswordActivity.class);
        intent.putExtra("PHONE_NUM", phone);
        intent.putExtra("VALID_CODE", code);
        startActivityForResult(intent, 9999);
    }

    public void onValidClicked(View view) {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, R.string.common_phoneEmpty, Toast.LENGTH_SHORT);
            return;
        }

        // 判断手机号是否正确
        if (!ValidationUtil.isPhoneNumber(phone)) {
            ToastUtil.show(this, R.string.common_errorphoneEmpty,
                    Toast.LENGTH_SHORT);
            return;
        }

        // The loading dialog and the send thread start only when the network check passes.
        // Otherwise nothing more happens here.
        if (NetworkUtil.isNetworkAvailable(this, true)) {
            LoadingDialog.showDialog(this);

            validateThread = new SendCodeThread(this, phone);
            validateThread.start();
        }
    }
}
