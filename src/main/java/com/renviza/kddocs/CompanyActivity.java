/*
 * Shows the latest annual report for the organisation code passed as ORGA_CODE. loadReport reads
 * the local copy through AnnualReportService first. Only when none exists, the network is up and
 * the code is non-empty does it show LoadingDialog and start a CompanyReportThread. That thread,
 * CompanyMessageHandler and onDestroy share loadThread, the volatile cancelled flag, phone and
 * orgaCode. showReport is package-visible, so other classes here can fill the views with a report.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calbedor.greendao.AnnualReportInfo;
import com.calbedor.greendao.ParameterInfo;
import com.renviza.kddocs.service.DictType;
import com.renviza.kddocs.service.ParameterService;
import com.renviza.kddocs.service.AnnualReportService;
import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.util.DateUtil;
import com.renviza.util.KDBaseActivity;
import com.renviza.util.NetworkUtil;

/**
 * 我的企业页面
 */
public class CompanyActivity extends KDBaseActivity {

	private ImageButton backButton;
	private TextView titleView;
	private TextView orgaCodeView;
	private TextView orgaNameView;
	private TextView orgaTypeView;
	private TextView corpNameView;
	private TextView regiAddressView;
	private TextView handleInstiView;
	private TextView validPeriodView;
	private TextView approveNoView;

	String phone = null;
	String orgaCode = null;
	private AnnualReportInfo report = null;
	AnnualReportService reportDao = null;
	private ParameterService parameterDao = null;

	/**
	 * report must be non-null because it is dereferenced at once. Each text field shows "" when it
	 * is null or empty and is trimmed otherwise.
	 */
	void showReport(AnnualReportInfo report) {
		if (TextUtils.isEmpty(report.getOrgaCode())) {
			orgaCodeView.setText("");
		} else {
			orgaCodeView.setText(report.getOrgaCode().trim());
		}
		if (TextUtils.isEmpty(report.getOrgaName())) {
			orgaNameView.setText("");
		} else {
			orgaNameView.setText(report.getOrgaName().trim());
		}
		// The stored type code is looked up in the InstTypes dictionary, and the view shows the
		// entry's paramKey. An unknown code returns null and shows "".
		ParameterInfo param = parameterDao.getParameter(
				DictType.InstTypes.getCode(), report.getOrgaType());
		if (param == null || TextUtils.isEmpty(param.getParamKey())) {
			orgaTypeView.setText("");
		} else {
			orgaTypeView.setText(param.getParamKey().trim());
		}
		if (TextUtils.isEmpty(report.getCorpName())) {
			corpNameView.setText("");
		} else {
			corpNameView.setText(report.getCorpName().trim());
		}
		if (TextUtils.isEmpty(report.getRegiAddress())) {
			regiAddressView.setText("");
		} else {
			regiAddressView.setText(report.getRegiAddress().trim());
		}
		String validFrom = null;
		if (report.getValidBeginDate() != null) {
			validFrom = DateUtil.formatDate(report.getValidBeginDate());
		}
		String validTo = null;
		if (report.getValidEndDate() != null) {
			validTo = DateUtil.formatDate(report.getValidEndDate());
		}
		// Both dates give "自 D1 至 D2"; a single date is shown alone; no dates give "".
		if (validFrom != null && validTo != null) {
			validPeriodView.setText("自 " + validFrom + " 至 " + validTo);
		} else if (validFrom != null && validTo == null) {
			validPeriodView.setText(validFrom);
		} else if (validFrom == null && validTo != null) {
			validPeriodView.setText(validTo);
		} else {
			validPeriodView.setText("");
		}
		if (TextUtils.isEmpty(report.getHandleInsti())) {
			handleInstiView.setText("");
		} else {
			handleInstiView.setText(report.getHandleInsti().trim());
		}
		if (TextUtils.isEmpty(report.getApproveNo())) {
			approveNoView.setText("");
		} else {
			approveNoView.setText(report.getApproveNo().trim());
		}
	}

	private void readOrgaCode() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("ORGA_CODE")) {
				orgaCode = getIntent().getExtras().getString("ORGA_CODE");
			}
		}
	}

	Thread loadThread = null;
	volatile boolean cancelled = false;
	Handler handler = new CompanyMessageHandler(this);

	private void loadReport() {
		titleView.setText(R.string.activity_company_title);
		PreferencesHelper prefs = new PreferencesHelper(this,
				"login");
		// Stored in the shared phone field; it is "" when no phone was saved.
		phone = prefs.getString("com.renviza.kddocs.phone", "");
		// orgaCode is null when the intent had no ORGA_CODE extra and is passed to the lookup as
		// it is.
		report = reportDao.getLatestReport(orgaCode);
		if (report != null) {
			// 展示企业信息
			showReport(report);
		} else {
			// With no local report and either no network or no code, the views stay blank and
			// nothing else runs.
			if (NetworkUtil.isNetworkAvailable(this, true)
					&& !TextUtils.isEmpty(orgaCode)) {
				LoadingDialog.showDialog(this);
				loadThread = new CompanyReportThread(this);
				loadThread.start();
			}
		}
	}

	@Override
	protected void initViews() {
		backButton = (ImageButton) super.findViewById(R.id.top_left_button);
		titleView = (TextView) super.findViewById(R.id.top_title);
		orgaCodeView = (TextView) super.findViewById(R.id.orga_code);
		orgaNameView = (TextView) super.findViewById(R.id.orga_name);
		orgaTypeView = (TextView) super.findViewById(R.id.orga_type);
		corpNameView = (TextView) super.findViewById(R.id.corp_name);
		regiAddressView = (TextView) super.findViewById(R.id.regi_address);
		handleInstiView = (TextView) super.findViewById(R.id.handle_insti);
		validPeriodView = (TextView) super.findViewById(R.id.valid_period);
		approveNoView = (TextView) super.findViewById(R.id.approve_no);

		reportDao = new AnnualReportService(this);
		parameterDao = new ParameterService(this);
	}

	@Override
	protected void initData() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left_button:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_company);
		readOrgaCode();
		super.onCreate(savedInstanceState);
		loadReport();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is set before the interrupt, so it is already true when a running loader is
		// woken.
		cancelled = true;
		if ((loadThread != null) && loadThread.isAlive()) {
			loadThread.interrupt();
		}
	}

}
