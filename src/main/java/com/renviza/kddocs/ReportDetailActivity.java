/*
 * Shows one annual report on a three-page flipper and drives its editing, attachment upload and
 * submission. The pages are a basic-info form, two attachment lists, and an approval comment with
 * a web preview. refreshData reads the stored report and its attachments, fills all three pages
 * and marks them loaded, then loadReport starts a network thread. Tab clicks, the bottom buttons
 * and horizontal flings all change pages through handlePageTransition or switchPage, which keep
 * the tab highlights in step through updateTabs. The report state decides whether the form and the
 * add-file controls are editable. Long work runs on workThread with a loading dialog and the
 * shared busy flag set, and most clicks and flips are ignored while busy is true.
 */
package com.renviza.kddocs;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.calbedor.greendao.AnnualReportInfo;
import com.calbedor.greendao.AttachInfo;
import com.calbedor.greendao.ParameterInfo;
import com.renviza.kddocs.adapter.AttachsAdapter;
import com.renviza.kddocs.dialog.MessageDialog;
import com.renviza.kddocs.dialog.ParameterListDialog;
import com.renviza.kddocs.model.AttachsInfo;
import com.renviza.kddocs.model.SimpleReportInfo;
import com.renviza.kddocs.service.DictType;
import com.renviza.kddocs.service.FileType;
import com.renviza.kddocs.service.ParameterService;
import com.renviza.kddocs.service.ReportService;
import com.renviza.kddocs.service.AnnualReportService;
import com.renviza.kddocs.util.FileHelper;
import com.renviza.kddocs.util.FileUtils;
import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.kddocs.util.ThreadPoolManager;
import com.renviza.kddocs.widget.ListViewForScrollView;
import com.renviza.util.DateUtil;
import com.renviza.util.KDBaseActivity;
import com.renviza.util.NetworkUtil;
import com.renviza.util.ToastUtil;
import com.renviza.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as both gesture listener and touch listener, so every page, scroll view and the web view
 * send their touches through onTouch into one GestureDetector, whose onFling turns horizontal
 * swipes into page changes.
 */
public class ReportDetailActivity extends KDBaseActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener {

	private ImageButton backButton, headerActionButton;
	private Button headerSubmitButton, noteButton;
	private TextView titleView;

	private TextView tabInfoButton = null, tabFilesButton = null,
			tabPreviewButton = null;
	private ImageView tabInfoIndicator = null, tabFilesIndicator = null,
			tabPreviewIndicator = null;
	private ViewFlipper contentFlipper = null;
	private LinearLayout infoPage = null, filesPage = null, previewPage = null;

	private TextView orgaCodeView, orgaNameView, formStateView, instTypeView,
			corpNameView, corpCertiTypeView, corpIdnoView, approveOrganView,
			regionalismView, regiAddressView, mainlyDepCodeView,
			mainlyDepNameView, isWadeAirtightView, handleInstiView,
			validDateView;
	/**
	 * Editable fields of the info page; fillForm fills them from the report, and both the header
	 * submit button and collectFormData read, trim and validate them in the same order.
	 */
	private EditText corpPhoneInput, approveNoInput, orgaTelInput, orgaNopInput,
			busiScopeInput, regiCapitalInput, operNameInput, operIdnoInput,
			operPhoneInput;
	/**
	 * Each of these buttons is wired in onClick to focusEditText for its field, which focuses the
	 * field and toggles the soft keyboard but leaves its text as it is.
	 */
	private ImageButton corpPhoneClearButton, approveNoClearButton,
			orgaTelClearButton, orgaNopClearButton, busiScopeClearButton,
			regiCapitalClearButton, operNameClearButton, operIdnoClearButton,
			operPhoneClearButton;
	private ImageButton currencyPickButton, operCertiTypePickButton,
			approveFilesAddButton, operFilesAddButton;
	/**
	 * These buttons carry the chosen dictionary code in their tag, and the visible text is the
	 * dictionary key; validation parses the tag with Integer.parseInt, so a null or blank tag
	 * counts as nothing selected.
	 */
	private Button currencyButton, operCertiTypeButton;
	private ScrollView infoScrollView;

	Button attachSubmitButton;
	ListViewForScrollView approveFilesList, operFilesList;
	private LinearLayout approveFilesAddLayout, operFilesAddLayout;

	/**
	 * Lists as returned by attachRepo for the current reportId and the matching adapters; a null
	 * list is skipped by the empty-list checks in onClick, so only a non-null empty list triggers
	 * the attachment warnings.
	 */
	List<AttachsInfo> approveFiles;
	List<AttachsInfo> operFiles;
	AttachsAdapter approveFilesAdapter, operFilesAdapter;

	private ImageButton previewButton = null;
	private TextView approvalCommentView = null;
	private Button saveButton = null;

	private GestureDetector gestureDetector = null;

	private ScrollView previewScrollView = null;

	private WebView reportWebView = null;

	/**
	 * Position and time of the last ACTION_DOWN on the web view, compared in onTouch on ACTION_UP
	 * to tell a short tap from a drag.
	 */
	private float touchDownX;
	private float touchDownY;
	private long touchDownTime;

	/**
	 * -1 means no report id is known; refreshData then looks up this year's report by orgaCode,
	 * and deleting or uploading attachments is refused while it stays -1.
	 */
	int reportId = -1;
	String orgaCode = null, userPhone = null;
	/**
	 * Set from the ENTER_TYPE extra; true makes loadReport start ReportInitThread, which needs a
	 * non-empty orgaCode, and false starts ReportCountThread.
	 */
	private Boolean enterType = false;
	private AnnualReportInfo report = null;

	/**
	 * Mark which pages have been filled, so tab clicks and flips only call a loader whose flag is
	 * still false; refreshData sets all three to true at startup.
	 */
	private boolean infoLoaded = false, filesLoaded = false,
			commentLoaded = false;
	boolean isLoading = false;

	AnnualReportService reportRepo = null;
	ReportService attachRepo = null;
	private ParameterService paramRepo = null;

	/**
	 * Last background thread started; onDestroy interrupts it if it is still alive. Each new task
	 * overwrites this reference.
	 */
	Thread workThread = null;
	ThreadPoolManager backgroundTask = null;
	/**
	 * volatile so the value written in onDestroy is visible to other threads without further
	 * locking.
	 */
	volatile boolean destroyed = false;
	/**
	 * Set to true just before each background thread starts; while true, flipPage refuses to
	 * change pages and most click branches do nothing.
	 */
	boolean busy = false;

	/**
	 * Both are built with this activity at construction time; the receiver is registered in
	 * onCreate and unregistered in onDestroy.
	 */
	Handler uiHandler = new ReportDetailHandler(this);
	BroadcastReceiver pictureReceiver = new SelectedImagesReceiver(this);

	/**
	 * 切换标签页
	 * 
	 * @param pageIndex
	 */
	void switchPage(int pageIndex) {
		// Tabs are updated before the flipper moves, and showing index 2 also reloads the web
		// preview from the current report through updateTabs.
		updateTabs(pageIndex);
		contentFlipper.setDisplayedChild(pageIndex);
		contentFlipper.requestFocus(View.FOCUS_RIGHT);
	}

	/**
	 * 删除文件附件
	 * 
	 * @param type
	 * @param position
	 */
	void removeAttach(int type, int position) {
		// type selects which adapter to change; a type matching neither list code does nothing.
		// The size check skips positions at or past the end, so a stale position after the list
		// has shrunk is ignored.
		if (type == FileType.ApproveFiles.getCode()) {
			if (approveFilesAdapter != null
					&& approveFilesAdapter.getAttachments() != null
					&& approveFilesAdapter.getAttachments().size() > position) {
				approveFilesAdapter.getAttachments().remove(position);
				approveFilesAdapter.notifyDataSetChanged();
			}
		} else if (type == FileType.OperCardNoFiles.getCode()) {
			if (operFilesAdapter != null
					&& operFilesAdapter.getAttachments() != null
					&& operFilesAdapter.getAttachments().size() > position) {
				operFilesAdapter.getAttachments().remove(position);
				operFilesAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 按附件状态处理文件附件
	 * 
	 * @param type
	 * @param position
	 * @param attach
	 */
	void deleteAttach(int type, int position, AttachsInfo attach) {
		// Only attachments in state 2 go through a network delete on AttachDeleteThread; every
		// other state is just dropped from the local list by removeAttach.
		if (attach != null && attach.getState() == 2) {
			// The phone and report id checks come first, then the network check, and the loading
			// dialog and busy flag are only set once all three pass, so a failed check leaves the
			// screen usable.
			if (TextUtils.isEmpty(userPhone)) {
				ToastUtil.show(this, R.string.cannot_get_phone_number_please_login,
						Toast.LENGTH_SHORT);
				return;
			} else if (reportId == -1) {
				ToastUtil.show(this, R.string.cannot_get_report_id_please_report,
						Toast.LENGTH_SHORT);
				return;
			}

			if (!NetworkUtil.isNetworkAvailable(this, true)) {
				return;
			}

			LoadingDialog.showDialog(this);
			busy = true;
			workThread = new AttachDeleteThread(this, attach, type, position);
			workThread.start();
		} else {
			removeAttach(type, position);
		}
	}

	/**
	 * 预览图片文件
	 * 
	 * @param attachmentType
	 * @param imagePath
	 * @param imageUrl
	 */
	void showPicture(int attachmentType, String imagePath,
			String imageUrl) {
		String fullPath = null;
		// For type 2 the image location is built by joining imagePath and imageUrl and resolving
		// the result; for any other type imagePath alone is turned into a file URI.
		if (attachmentType == 2) {
			fullPath = FileUtils.resolveFileUri(this,
					FileHelper.joinPath(imagePath, imageUrl));
		} else {
			fullPath = FileUtils.toFileUri(this, imagePath);
		}

		Intent intent = new Intent(this, PictureActivity.class);
		intent.putExtra("IMAGE_PATH", fullPath);
		startActivity(intent);
	}

	/**
	 * 显示参数选择器
	 * 
	 * @param pickButton
	 * @param paramList
	 */
	private void showParamPicker(Button pickButton,
			List<ParameterInfo> paramList) {
		// The picker is capped at half the screen height, so on a display 1920 pixels tall it can
		// grow to at most 960 pixels before it scrolls.
		ParameterListDialog paramPicker = new ParameterListDialog(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		paramPicker.setMaxHeight(dm.heightPixels / 2);
		paramPicker.setParameters(paramList);
		paramPicker.setSelectListener(new ParameterButtonBinder(pickButton));
		paramPicker.show();
	}

	/**
	 * 让编辑框获取焦点
	 * 
	 * @param editText
	 */
	private void focusEditText(EditText editText) {
		// Focus is requested and the cursor moved to the end before the keyboard is toggled.
		// toggleSoftInput shows the keyboard when it is hidden and hides it when it is showing.
		editText.requestFocus();
		editText.setFocusable(true);
		editText.setSelection(editText.length());

		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(this.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 填充表单数据
	 * 
	 * @param report
	 */
	private void fillForm(AnnualReportInfo report) {
		// A null report leaves every view unchanged. Otherwise each field is either set from the
		// trimmed value or explicitly cleared, so no text from an earlier fill survives.
		if (report != null) {
			// refreshData assigns this.report before this runs, so when a report is opened by
			// orgaCode with no ROW_ID, reportId picks up the stored report's id here; an id of 0
			// leaves reportId unchanged.
			if (this.report != null && this.report.getId() != 0) {
				reportId = report.getId();
			}

			if (!TextUtils.isEmpty(report.getOrgaCode())) {
				orgaCodeView.setText(report.getOrgaCode().trim());
			} else {
				orgaCodeView.setText("");
			}

			if (!TextUtils.isEmpty(report.getOrgaName())) {
				orgaNameView.setText(report.getOrgaName().trim());
			} else {
				orgaNameView.setText("");
			}

			// Coded fields are shown by looking up the dictionary entry for (dictionary type,
			// stored code) and displaying its key; a missing entry or a blank key leaves the view
			// empty.
			ParameterInfo stateParam = paramRepo.getParameter(
					DictType.FormStates.getCode(), report.getState());
			if (stateParam != null && !TextUtils.isEmpty(stateParam.getParamKey())) {
				formStateView.setText(stateParam.getParamKey().trim());
			} else {
				formStateView.setText("");
			}

			ParameterInfo instTypeParam = paramRepo.getParameter(
					DictType.InstTypes.getCode(), report.getOrgaType());
			if (instTypeParam != null && !TextUtils.isEmpty(instTypeParam.getParamKey())) {
				instTypeView.setText(instTypeParam.getParamKey().trim());
			} else {
				instTypeView.setText("");
			}

			if (!TextUtils.isEmpty(report.getCorpName())) {
				corpNameView.setText(report.getCorpName().trim());
			} else {
				corpNameView.setText("");
			}

			ParameterInfo certParam = paramRepo.getParameter(
					DictType.CertTypes.getCode(), report.getCorpCertiType());
			if (certParam != null && !TextUtils.isEmpty(certParam.getParamKey())) {
				corpCertiTypeView.setText(certParam.getParamKey().trim());
			} else {
				corpCertiTypeView.setText("");
			}

			if (!TextUtils.isEmpty(report.getCorpIdno())) {
				corpIdnoView.setText(report.getCorpIdno().trim());
			} else {
				corpIdnoView.setText("");
			}

			if (!TextUtils.isEmpty(report.getCorpPhone())) {
				corpPhoneInput.setText(report.getCorpPhone().trim());
			} else {
				corpPhoneInput.setText("");
			}

			if (!TextUtils.isEmpty(report.getApproveOrgan())) {
				approveOrganView.setText(report.getApproveOrgan().trim());
			} else {
				approveOrganView.setText("");
			}

			if (!TextUtils.isEmpty(report.getApproveNo())) {
				approveNoInput.setText(report.getApproveNo().trim());
			} else {
				approveNoInput.setText("");
			}

			if (!TextUtils.isEmpty(report.getRegionalism())) {
				regionalismView.setText(report.getRegionalism().trim());
			} else {
				regionalismView.setText("");
			}

			if (!TextUtils.isEmpty(report.getOrgaTel())) {
				orgaTelInput.setText(report.getOrgaTel().trim());
			} else {
				orgaTelInput.setText("");
			}

			// A count of 0 or less shows an empty field, which collectFormData and the header
			// submit then reject with the personnel-number message; for example, a stored 0 forces
			// the user to type a number.
			if (report.getOrgaNop() > 0) {
				orgaNopInput.setText(String.valueOf(report.getOrgaNop()));
			} else {
				orgaNopInput.setText("");
			}

			if (!TextUtils.isEmpty(report.getRegiAddress())) {
				regiAddressView.setText(report.getRegiAddress().trim());
			} else {
				regiAddressView.setText("");
			}

			if (!TextUtils.isEmpty(report.getBusiScope())) {
				busiScopeInput.setText(report.getBusiScope().trim());
			} else {
				busiScopeInput.setText("");
			}

			if (!TextUtils.isEmpty(report.getMainlyDepCode())) {
				mainlyDepCodeView.setText(report.getMainlyDepCode().trim());
			} else {
				mainlyDepCodeView.setText("");
			}

			if (!TextUtils.isEmpty(report.getMainlyDepName())) {
				mainlyDepNameView.setText(report.getMainlyDepName().trim());
			} else {
				mainlyDepNameView.setText("");
			}

			// A null or non-positive capital is shown as the text 0 rather than left blank, so the
			// capital field always passes the emptiness check when the form is submitted
			// unchanged.
			if (report.getRegiCapital() != null && report.getRegiCapital() > 0) {
				regiCapitalInput.setText(String.valueOf(report.getRegiCapital()));
			} else {
				regiCapitalInput.setText("0");
			}

			// The currency code goes into the button tag only when its dictionary entry exists, so
			// a code with no entry leaves the tag null and submission stops with the currency
			// message.
			ParameterInfo currencyParam = paramRepo.getParameter(
					DictType.CurrencyTypes.getCode(), report.getCurrencyType());
			if (currencyParam != null
					&& !TextUtils.isEmpty(currencyParam.getParamKey())) {
				currencyButton.setText(currencyParam.getParamKey().trim());
				currencyButton.setTag(report.getCurrencyType());
			} else {
				currencyButton.setText("");
				currencyButton.setTag(null);
			}

			if (report.getIsWadeAirtight() != null
					&& report.getIsWadeAirtight()) {
				isWadeAirtightView.setText("是");
			} else {
				isWadeAirtightView.setText("");
			}

			if (!TextUtils.isEmpty(report.getOperName())) {
				operNameInput.setText(report.getOperName().trim());
			} else {
				operNameInput.setText("");
			}

			// The operator certificate type is not taken from the report; it is always the
			// dictionary entry found by the literal name, and its value is parsed into the tag. If
			// that value is blank, the tag keeps whatever it held before.
			ParameterInfo operCertiTypeParam = paramRepo.findParameter(
					DictType.CertTypes.getCode(), "身份证");
			if (operCertiTypeParam != null) {
				operCertiTypeButton.setText(operCertiTypeParam.getParamKey()
						.trim());
				if (!TextUtils.isEmpty(operCertiTypeParam.getParamValue())) {
					operCertiTypeButton.setTag(Integer
							.parseInt(operCertiTypeParam.getParamValue()));
				}
			} else {
				operCertiTypeButton.setText("");
				operCertiTypeButton.setTag(null);
			}

			if (!TextUtils.isEmpty(report.getOperIdno())) {
				operIdnoInput.setText(report.getOperIdno().trim());
			} else {
				operIdnoInput.setText("");
			}

			if (!TextUtils.isEmpty(report.getOperPhone())) {
				operPhoneInput.setText(report.getOperPhone().trim());
			} else {
				operPhoneInput.setText("");
			}

			if (!TextUtils.isEmpty(report.getHandleInsti())) {
				handleInstiView.setText(report.getHandleInsti().trim());
			} else {
				handleInstiView.setText("");
			}

			String validBeginDate = null, validEndDate = null;
			if (report.getValidBeginDate() != null) {
				validBeginDate = DateUtil.formatDate(report.getValidBeginDate());
			}

			if (report.getValidEndDate() != null) {
				validEndDate = DateUtil.formatDate(report.getValidEndDate());
			}

			// Both dates give a range between the two fixed words, one date alone is shown as it
			// is, and neither gives an empty view.
			if (validBeginDate != null && validEndDate != null) {
				validDateView.setText("自 " + validBeginDate + " 至 "
						+ validEndDate);
			} else if (validBeginDate != null && validEndDate == null) {
				validDateView.setText(validBeginDate);
			} else if (validBeginDate == null && validEndDate != null) {
				validDateView.setText(validEndDate);
			} else {
				validDateView.setText("");
			}

			// States 1, 3, 4, 5 and 6 make the form read-only: inputs are disabled, clear and pick
			// buttons hidden, the save button hidden, and both bottom buttons relabelled. Any
			// other state restores every control, because fillForm can run again on the same
			// views.
			if (report.getState() == 1
					|| report.getState() == 3
					|| report.getState() == 4
					|| report.getState() == 5
					|| report.getState() == 6) {
				corpPhoneClearButton.setVisibility(View.GONE);
				corpPhoneInput.setEnabled(false);
				approveNoClearButton.setVisibility(View.GONE);
				approveNoInput.setEnabled(false);
				orgaTelClearButton.setVisibility(View.GONE);
				orgaTelInput.setEnabled(false);
				orgaNopClearButton.setVisibility(View.GONE);
				orgaNopInput.setEnabled(false);
				busiScopeClearButton.setVisibility(View.GONE);
				busiScopeInput.setEnabled(false);
				regiCapitalClearButton.setVisibility(View.GONE);
				regiCapitalInput.setEnabled(false);
				currencyPickButton.setVisibility(View.GONE);
				currencyButton.setClickable(false);
				operNameClearButton.setVisibility(View.GONE);
				operNameInput.setEnabled(false);
				operIdnoClearButton.setVisibility(View.GONE);
				operIdnoInput.setEnabled(false);
				operPhoneClearButton.setVisibility(View.GONE);
				operPhoneInput.setEnabled(false);
				headerSubmitButton.setText(R.string.check_boadband_message);
				attachSubmitButton.setText(R.string.check_boadband_message);
				saveButton.setVisibility(View.GONE);
			} else {
				corpPhoneClearButton.setVisibility(View.VISIBLE);
				corpPhoneInput.setEnabled(true);
				approveNoClearButton.setVisibility(View.VISIBLE);
				approveNoInput.setEnabled(true);
				orgaTelClearButton.setVisibility(View.VISIBLE);
				orgaTelInput.setEnabled(true);
				orgaNopClearButton.setVisibility(View.VISIBLE);
				orgaNopInput.setEnabled(true);
				busiScopeClearButton.setVisibility(View.VISIBLE);
				busiScopeInput.setEnabled(true);
				regiCapitalClearButton.setVisibility(View.VISIBLE);
				regiCapitalInput.setEnabled(true);
				currencyPickButton.setVisibility(View.VISIBLE);
				currencyButton.setClickable(true);
				operNameClearButton.setVisibility(View.VISIBLE);
				operNameInput.setEnabled(true);
				operIdnoClearButton.setVisibility(View.VISIBLE);
				operIdnoInput.setEnabled(true);
				operPhoneClearButton.setVisibility(View.VISIBLE);
				operPhoneInput.setEnabled(true);
				headerSubmitButton.setText(R.string.save_and_next);
				attachSubmitButton.setText(R.string.upload_and_next);
				saveButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 提交年检报告
	 * 
	 * @param report
	 *            年检报告
	 * @param attachInfoList
	 *            文件附件
	 */
	private void submitReport(SimpleReportInfo report,
			List<AttachInfo> attachInfoList) {
		// Both failed checks return without any toast from this method, and busy is set only once
		// the thread is about to start.
		if (!NetworkUtil.isNetworkAvailable(this, true)) {
			return;
		} else if (TextUtils.isEmpty(orgaCode)) {
			return;
		}

		LoadingDialog.showDialog(this);
		busy = true;
		workThread = new ReportSubmitThread(this, report, attachInfoList);
		workThread.start();
	}

	/**
	 * 标记上传失败的任务
	 * 
	 * @param listView
	 * @param position
	 */
	void markUploadFailed(ListViewForScrollView listView, int position) {
		// position is used directly as a child index of the list view, and the check skips
		// positions that have no child view.
		if (listView.getChildCount() > position) {
			LinearLayout layout = (LinearLayout) listView.getChildAt(position);
			if (layout != null) {
				ProgressBar pb = (ProgressBar) layout
						.findViewById(R.id.pb_progressbar);
				if (pb != null) {
					pb.setProgress(0);
				}

				TextView progressLabel = (TextView) layout
						.findViewById(R.id.tv_progresslabel);
				if (progressLabel != null) {
					progressLabel.setText(getString(R.string.upload_failed));
					progressLabel.setTextColor(Color.parseColor("#FF0000"));
				}
			}
		}
	}

	/**
	 * 更新上传进度
	 * 
	 * @param listView
	 * @param position
	 * @param percent
	 */
	void updateUploadProgress(ListViewForScrollView listView,
			int position, int percent) {
		if (listView.getChildCount() > position) {
			LinearLayout layout = (LinearLayout) listView.getChildAt(position);
			if (layout != null) {
				ProgressBar pb = (ProgressBar) layout
						.findViewById(R.id.pb_progressbar);
				// Only markUploadSucceeded shows a full bar, so a reported 100 is capped: with
				// percent 100 the bar is set to 99 and the label reads the formatted 99 followed
				// by a percent sign.
				if (percent == 100) {
					percent = 99;
				}
				if (pb != null) {
					pb.setProgress(percent);
				}

				TextView progressLabel = (TextView) layout
						.findViewById(R.id.tv_progresslabel);
				if (progressLabel != null) {
					String progressFormat = getString(R.string.upload_progress_label);
					progressLabel.setText(String.format(progressFormat,
							percent) + "%");
					progressLabel.setTextColor(Color.parseColor("#278bea"));
				}
			}
		}
	}

	/**
	 * 标记上传完成的任务
	 * 
	 * @param listView
	 * @param position
	 */
	void markUploadSucceeded(ListViewForScrollView listView,
			int position) {
		if (listView.getChildCount() > position) {
			LinearLayout layout = (LinearLayout) listView.getChildAt(position);
			if (layout != null) {
				ProgressBar pb = (ProgressBar) layout
						.findViewById(R.id.pb_progressbar);
				if (pb != null) {
					pb.setProgress(100);
				}

				TextView progressLabel = (TextView) layout
						.findViewById(R.id.tv_progresslabel);
				if (progressLabel != null) {
					progressLabel.setText(getString(R.string.upload_succeeded));
					progressLabel.setTextColor(Color.parseColor("#278bea"));
				}
			}
		}
	}

	/**
	 * 检查是否有待上传的文件
	 * 
	 * @param files
	 * @return
	 */
	private boolean hasUnuploadedFiles(List<AttachsInfo> files) {
		// Any entry in state 0 counts as waiting for upload; a null list, an empty list, or a list
		// in which every entry has another state all give false.
		if (files != null) {
			for (AttachsInfo file : files) {
				if (file.getState() == 0) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 翻页处理
	 * 
	 * @param toLeft
	 */
	private boolean flipPage(boolean toLeft) {
		boolean result = false;
		// While a background task runs, any fling is swallowed and the current page stays.
		if (busy) {
			contentFlipper.stopFlipping();
			return result;
		}

		View curView = contentFlipper.getCurrentView();
		// prepareTab both picks the step and lazily loads the neighbouring page's data; a step of
		// -1 means there is no page in that direction.
		int step = prepareTab(curView.getId(), toLeft);
		if (step == -1) {
			contentFlipper.stopFlipping();
			return result;
		}

		result = handlePageTransition(curView.getId(), toLeft);
		return result;
	}

	/**
	 * 采取适当动作以准备翻页
	 * 
	 * @param tabId
	 * @param toLeft
	 * @return
	 */
	private int prepareTab(int tabId, boolean toLeft) {
		// Page order is info (0), files (1), preview (2); toLeft means a leftward swipe that moves
		// forward. From info, toLeft gives 1 and the other direction gives -1; from preview,
		// toLeft gives -1 and the other direction gives 1. The loaders run even when the step is
		// -1.
		int step = -1;

		switch (tabId) {
		case R.id.ll_tabpage_info:
			if (toLeft) {
				step = 1;
			} else {
				step = -1;
			}

			if (!filesLoaded) {
				loadApproveFiles();
			}
			break;
		case R.id.ll_tabpage_files:
			if (toLeft) {
				step = 2;
				if (!commentLoaded) {
					loadApprovalComment();
				}
			} else {
				step = 0;
				if (!infoLoaded) {
					loadBasicInfo();
				}
			}
			break;
		case R.id.ll_tabpage_preview:
			if (toLeft) {
				step = -1;
			} else {
				step = 1;
			}

			if (!filesLoaded) {
				loadApproveFiles();
			}
			break;
		}

		return step;
	}

	/**
	 * 处理页面翻转
	 * 
	 * @param tabId
	 * @param toLeft
	 * @return
	 */
	private boolean handlePageTransition(int tabId, boolean toLeft) {
		// tabId names the page being left, and the result is false only when no move happens.
		// Backward moves switch to push-right animations for this change and then set the
		// card-flip pair again, so the next forward move animates the other way.
		boolean result = true;
		switch (tabId) {
		case R.id.ll_tabpage_info:
			if (toLeft) {
				updateTabs(1);
				contentFlipper.setDisplayedChild(1);
				contentFlipper.requestFocus(View.FOCUS_RIGHT);
			} else {
				contentFlipper.stopFlipping();
				result = false;
			}
			break;
		case R.id.ll_tabpage_files:
			if (toLeft) {
				updateTabs(2);
				contentFlipper.setDisplayedChild(2);
				contentFlipper.requestFocus(View.FOCUS_RIGHT);
			} else {
				updateTabs(0);
				// ViewFlipper starts the animations set at the moment setDisplayedChild runs,
				// which is why the animations are changed before the call and reset only after it.
				contentFlipper.setInAnimation(ReportDetailActivity.this,
						R.anim.push_right_in);
				contentFlipper.setOutAnimation(ReportDetailActivity.this,
						R.anim.push_right_out);
				contentFlipper.setDisplayedChild(0);
				contentFlipper.requestFocus(View.FOCUS_LEFT);
				contentFlipper.setInAnimation(ReportDetailActivity.this,
						R.anim.card_flip_left_in);
				contentFlipper.setOutAnimation(ReportDetailActivity.this,
						R.anim.card_flip_left_out);
			}
			break;
		case R.id.ll_tabpage_preview:
			if (toLeft) {
				contentFlipper.stopFlipping();
				result = false;
			} else {
				updateTabs(1);
				contentFlipper.setInAnimation(ReportDetailActivity.this,
						R.anim.push_right_in);
				contentFlipper.setOutAnimation(ReportDetailActivity.this,
						R.anim.push_right_out);
				contentFlipper.setDisplayedChild(1);
				contentFlipper.requestFocus(View.FOCUS_LEFT);
				contentFlipper.setInAnimation(ReportDetailActivity.this,
						R.anim.card_flip_left_in);
				contentFlipper.setOutAnimation(ReportDetailActivity.this,
						R.anim.card_flip_left_out);
			}
			break;
		default:
			// Any page id not listed falls back to the info page.
			updateTabs(0);
			contentFlipper.setDisplayedChild(0);
			contentFlipper.requestFocus(View.FOCUS_RIGHT);
			break;
		}

		return result;
	}

	/**
	 * 点击标签按钮时切换到对应页面
	 * 
	 * @param tabButtonId
	 * @return 是否处理了该点击
	 */
	private boolean selectTab(int tabButtonId) {
		// A tab button is mapped to a transition by pretending the user left a neighbouring page.
		// From info, the preview button calls the files-forward case, which shows page 2 directly;
		// from preview, the info button calls the files-backward case, which shows page 0.
		// Clicking the tab already shown returns false, and an unknown current page returns true
		// without moving.
		boolean handled = true;
		View curView = contentFlipper.getCurrentView();
		if (curView != null) {
			switch (curView.getId()) {
			case R.id.ll_tabpage_info:
				if (tabButtonId == R.id.ll_tabbutton_preview) {
					handlePageTransition(R.id.ll_tabpage_files, true);
				} else if (tabButtonId == R.id.ll_tabbutton_files) {
					handlePageTransition(R.id.ll_tabpage_info, true);
				} else {
					handled = false;
				}
				break;
			case R.id.ll_tabpage_files:
				if (tabButtonId == R.id.ll_tabbutton_info) {
					handlePageTransition(R.id.ll_tabpage_files, false);
				} else if (tabButtonId == R.id.ll_tabbutton_preview) {
					handlePageTransition(R.id.ll_tabpage_files, true);
				} else {
					handled = false;
				}
				break;
			case R.id.ll_tabpage_preview:
				if (tabButtonId == R.id.ll_tabbutton_info) {
					handlePageTransition(R.id.ll_tabpage_files, false);
				} else if (tabButtonId == R.id.ll_tabbutton_files) {
					handlePageTransition(R.id.ll_tabpage_preview, false);
				} else {
					handled = false;
				}
				break;
			default:
				break;
			}
		}

		return handled;
	}

	/**
	 * 分析意图数据
	 * 
	 */
	private void readIntentExtras() {
		// Each extra is read only when present, so missing extras keep the defaults: reportId -1,
		// enterType false and orgaCode null.
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("ROW_ID")) {
				reportId = getIntent().getExtras().getInt("ROW_ID");
			}

			if (intent.hasExtra("ENTER_TYPE")) {
				enterType = getIntent().getExtras().getBoolean("ENTER_TYPE");
			}

			if (intent.hasExtra("ORGA_CODE")) {
				orgaCode = getIntent().getExtras().getString("ORGA_CODE");
			}
		}
	}

	/**
	 * 更新标签按钮
	 * 
	 * @param tabValue
	 */
	private void updateTabs(int tabValue) {
		// Exactly one tab is marked selected and shows its indicator. The note button is hidden
		// only on the preview tab, and selecting it also rebuilds the web preview each time.
		switch (tabValue) {
		case 0:
			tabInfoButton.setSelected(true);
			tabInfoIndicator.setVisibility(View.VISIBLE);
			tabFilesButton.setSelected(false);
			tabFilesIndicator.setVisibility(View.INVISIBLE);
			tabPreviewButton.setSelected(false);
			tabPreviewIndicator.setVisibility(View.INVISIBLE);
			noteButton.setVisibility(View.VISIBLE);
			break;
		case 1:
			tabInfoButton.setSelected(false);
			tabInfoIndicator.setVisibility(View.INVISIBLE);
			tabFilesButton.setSelected(true);
			tabFilesIndicator.setVisibility(View.VISIBLE);
			tabPreviewButton.setSelected(false);
			tabPreviewIndicator.setVisibility(View.INVISIBLE);
			noteButton.setVisibility(View.VISIBLE);
			break;
		case 2:
			tabInfoButton.setSelected(false);
			tabInfoIndicator.setVisibility(View.INVISIBLE);
			tabFilesButton.setSelected(false);
			tabFilesIndicator.setVisibility(View.INVISIBLE);
			tabPreviewButton.setSelected(true);
			tabPreviewIndicator.setVisibility(View.VISIBLE);
			noteButton.setVisibility(View.GONE);
			loadPreviewPage();
			break;
		}
	}

	/**
	 * 初始化界面元素
	 * 
	 */
	private void setupUi() {
		titleView.setText(R.string.title_formdetail_page);
		headerActionButton.setVisibility(View.GONE);
		noteButton.setVisibility(View.VISIBLE);
		noteButton.setText(R.string.note_button_text);
		noteButton.setBackgroundResource(R.drawable.btn_header_back_selector);
		Drawable drawable = getResources().getDrawable(R.drawable.iv_note_flag);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		noteButton.setCompoundDrawables(null, null, drawable, null);
		noteButton.setCompoundDrawablePadding(5);

		// The phone number saved in the login preferences is read once here; an empty string means
		// no phone is known, which blocks attachment deletes and uploads.
		PreferencesHelper ph = new PreferencesHelper(this, "login");
		userPhone = ph.getString("com.renviza.kddocs.phone", "");

		// Stops the flipper from animating the first page it shows.
		contentFlipper.setAnimateFirstView(false);

		// Local data is shown first from the stored report and attachments, and only then is the
		// network load started, so the form is filled before any background result arrives.
		switchPage(0);
		refreshData();
		loadReport();
	}

	/**
	 * 显示基本信息页面
	 * 
	 */
	private void loadBasicInfo() {
		// The flag is set even when the report is null, so a later tab click will not retry; the
		// form then stays empty until fillForm is called again.
		infoLoaded = true;

		if (report != null) {
			fillForm(report);
		}
	}

	/**
	 * 显示文件附件页面
	 * 
	 */
	private void loadApproveFiles() {
		filesLoaded = true;
		// New adapters are created on every call, so the list views and the click callbacks are
		// always bound to the lists just read for the current reportId.
		approveFilesAdapter = new AttachsAdapter(this);
		approveFilesList.setAdapter(approveFilesAdapter);
		approveFiles = attachRepo.queryAttachs(
				FileType.ApproveFiles.getCode(), reportId);
		if (approveFiles != null) {
			approveFilesAdapter.setAttachments(approveFiles);
			approveFilesAdapter.notifyDataSetChanged();
		}

		approveFilesAdapter
				.setClickListener(new ApproveFileClickCallback(this));

		operFilesAdapter = new AttachsAdapter(this);
		operFilesList.setAdapter(operFilesAdapter);
		operFiles = attachRepo.queryAttachs(
				FileType.OperCardNoFiles.getCode(), reportId);
		if (operFiles != null) {
			operFilesAdapter.setAttachments(operFiles);
			operFilesAdapter.notifyDataSetChanged();
		}

		operFilesAdapter.setClickListener(new OperCardNoFileClickCallback(this));

		// The same read-only states used by fillForm disable both add buttons and their
		// surrounding layouts; with no report loaded, adding files stays enabled.
		if (report != null
				&& (report.getState() == 1
						|| report.getState() == 3
						|| report.getState() == 4
						|| report.getState() == 5
						|| report.getState() == 6)) {
			approveFilesAddLayout.setEnabled(false);
			approveFilesAddLayout.setClickable(false);
			operFilesAddLayout.setEnabled(false);
			operFilesAddLayout.setClickable(false);
			approveFilesAddButton.setEnabled(false);
			approveFilesAddButton.setClickable(false);
			operFilesAddButton.setEnabled(false);
			operFilesAddButton.setClickable(false);
		} else {
			approveFilesAddLayout.setEnabled(true);
			approveFilesAddLayout.setClickable(true);
			operFilesAddLayout.setEnabled(true);
			operFilesAddLayout.setClickable(true);
			approveFilesAddButton.setEnabled(true);
			approveFilesAddButton.setClickable(true);
			operFilesAddButton.setEnabled(true);
			operFilesAddButton.setClickable(true);
		}
	}

	/**
	 * 显示审核备注页面
	 * 
	 */
	private void loadApprovalComment() {
		commentLoaded = true;
		if (report != null) {
			// States 0 and 1 show the submit tip as larger bold HTML. Any other state shows the
			// approval comment in smaller text, clipped to three lines with an ellipsis; when that
			// comment is empty, the view keeps its previous text.
			if (report.getState() == 0 || report.getState() == 1) {
				approvalCommentView.setTextSize(18);
				approvalCommentView.getPaint().setFakeBoldText(true);
				approvalCommentView.setText(Html
						.fromHtml(getString(R.string.submit_tip_message)));
			} else {
				approvalCommentView.setTextSize(16);
				approvalCommentView.getPaint().setFakeBoldText(false);
				approvalCommentView.setMaxLines(3);
				approvalCommentView.setEllipsize(TextUtils.TruncateAt.END);
				if (!TextUtils.isEmpty(report.getApprComment())) {
					approvalCommentView.setText("审核意见："
							+ report.getApprComment().trim());
				}
			}
		}
	}

	/**
	 * 获取年报
	 * 
	 */
	private void loadReport() {
		// Both branches show the loading dialog and set busy before the thread starts. Only the
		// enterType path also needs orgaCode, and a failed check just returns with the screen left
		// idle.
		if (enterType) {
			if (!NetworkUtil.isNetworkAvailable(this, true)) {
				return;
			} else if (TextUtils.isEmpty(orgaCode)) {
				return;
			}

			LoadingDialog.showDialog(this);
			busy = true;
			workThread = new ReportInitThread(this);
			workThread.start();
		} else {
			if (!NetworkUtil.isNetworkAvailable(this, true)) {
				return;
			}

			LoadingDialog.showDialog(this);
			busy = true;
			workThread = new ReportCountThread(this);
			workThread.start();
		}
	}

	/**
	 * 刷新界面数据
	 * 
	 */
	final void refreshData() {
		// An id of 0 or more reads that report; otherwise this year's report is looked up by
		// orgaCode. The three loaders then run, so every loaded flag is true afterwards.
		if (reportId > -1) {
			report = reportRepo.getReport(reportId);
		} else {
			report = reportRepo.getThisYearReport(orgaCode);
		}

		loadBasicInfo();
		loadApproveFiles();
		loadApprovalComment();
	}

	/**
	 * 生成待上传文件列表
	 * 
	 * @return
	 */
	final List<AttachsInfo> buildUploadList() {
		List<AttachsInfo> uploadList = new ArrayList<AttachsInfo>();

		// Only entries in state 0 are copied. The id is the index plus one and sort is the index
		// within the whole adapter list, so for a list whose entries have states [1, 0, 0] the
		// copies get ids 2 and 3 and sorts 1 and 2. Each list counts from 0, so ids can repeat
		// between the two lists.
		if (approveFilesAdapter != null
				&& approveFilesAdapter.getAttachments() != null) {
			for (int i = 0; i < approveFilesAdapter.getAttachments().size(); i++) {
				AttachsInfo info = approveFilesAdapter.getAttachments().get(i);
				if (info != null && info.getState() == 0) {
					AttachsInfo uploadItem = new AttachsInfo();
					uploadItem.setId(i + 1);
					uploadItem.setName(info.getName());
					uploadItem.setPath(info.getPath());
					uploadItem.setTargetId(info.getTargetId());
					uploadItem.setType(info.getType());
					uploadItem.setSort(i);
					uploadList.add(uploadItem);
				}
			}
		}

		if (operFilesAdapter != null
				&& operFilesAdapter.getAttachments() != null) {
			for (int i = 0; i < operFilesAdapter.getAttachments().size(); i++) {
				AttachsInfo info = operFilesAdapter.getAttachments().get(i);
				if (info != null && info.getState() == 0) {
					AttachsInfo uploadItem = new AttachsInfo();
					uploadItem.setId(i + 1);
					uploadItem.setName(info.getName());
					uploadItem.setPath(info.getPath());
					uploadItem.setTargetId(info.getTargetId());
					uploadItem.setType(info.getType());
					uploadItem.setSort(i);
					uploadList.add(uploadItem);
				}
			}
		}

		return uploadList;
	}

	/**
	 * 构建文件附件信息列表
	 * 
	 * @return
	 */
	private List<AttachInfo> buildAttachInfoList() {
		List<AttachInfo> attachInfoList = new ArrayList<AttachInfo>();

		// Only entries in state 1 are kept. The sort counter starts at 1 and counts only kept
		// entries, so states [1, 0, 1] give sorts 1 and 2. The server path is split into file name
		// and parent path.
		if (approveFilesAdapter != null
				&& approveFilesAdapter.getAttachments() != null) {
			int i = 0;
			for (AttachsInfo info : approveFilesAdapter.getAttachments()) {
				if (info.getState() == 1) {
					i++;

					Date now = new Date();
					AttachInfo attach = new AttachInfo();
					attach.setAttachName(FileUtils.getFileName(info
							.getServerPath()));
					attach.setAttachPath(FileUtils.getParentPath(info
							.getServerPath()));
					attach.setCreateTime(now.getTime());
					attach.setIsDeleted(false);
					attach.setSort(i);
					attach.setSourceName(info.getSourceName());
					// Reads report.getId(), so this needs a loaded report; the save button checks
					// report for null before reaching this.
					attach.setTargetId(report.getId());
					attach.setTargetName("AnnualReportInfo");
					attach.setType(info.getType());
					attach.setUpdateTime(now.getTime());
					attachInfoList.add(attach);
				}
			}
		}

		if (operFilesAdapter != null
				&& operFilesAdapter.getAttachments() != null) {
			int i = 0;
			for (AttachsInfo info : operFilesAdapter.getAttachments()) {
				if (info.getState() == 1) {
					i++;

					Date now = new Date();
					AttachInfo attach = new AttachInfo();
					attach.setAttachName(FileUtils.getFileName(info
							.getServerPath()));
					attach.setAttachPath(FileUtils.getParentPath(info
							.getServerPath()));
					attach.setCreateTime(now.getTime());
					attach.setIsDeleted(false);
					attach.setSort(i);
					attach.setSourceName(info.getSourceName());
					attach.setTargetId(report.getId());
					attach.setTargetName("AnnualReportInfo");
					attach.setType(info.getType());
					attach.setUpdateTime(now.getTime());
					attachInfoList.add(attach);
				}
			}
		}

		return attachInfoList;
	}

	/**
	 * 收集表单字段信息
	 * 
	 * @return
	 */
	private SimpleReportInfo collectFormData() {
		// Fields are checked in screen order and the first failure shows a toast, moves the cursor
		// and returns null. Values that passed are already written into report and the returned
		// object, so a failed call still leaves earlier edits in report.
		SimpleReportInfo reportInfo = new SimpleReportInfo();

		// The company phone is optional, but when present it must pass the phone-number check; an
		// empty value is stored as an empty string.
		String corpPhone = corpPhoneInput.getText().toString().trim();
		if (!TextUtils.isEmpty(corpPhone)) {
			if (!ValidationUtil.isPhoneNumber(corpPhone)) {
				ToastUtil.show(this, R.string.enter_legal_mobile_phone_number_alert_message,
						Toast.LENGTH_SHORT);
				corpPhoneInput.setSelection(corpPhoneInput.length());
				corpPhoneInput.requestFocus();
				return null;
			}
		}

		if (!TextUtils.isEmpty(corpPhone)) {
			report.setCorpPhone(corpPhone);
			reportInfo.setCorpPhone(corpPhone);
		} else {
			report.setCorpPhone("");
			reportInfo.setCorpPhone("");
		}

		String approveNo = approveNoInput.getText().toString().trim();
		if (TextUtils.isEmpty(approveNo)) {
			ToastUtil.show(this, R.string.enter_approval_no_alert_message, Toast.LENGTH_SHORT);
			approveNoInput.setSelection(approveNoInput.length());
			approveNoInput.requestFocus();
			return null;
		}

		if (!TextUtils.isEmpty(approveNo)) {
			report.setApproveNo(approveNo);
			reportInfo.setApproveNo(approveNo);
		} else {
			report.setApproveNo("");
			reportInfo.setApproveNo("");
		}

		String orgaTel = orgaTelInput.getText().toString().trim();
		if (TextUtils.isEmpty(orgaTel)) {
			ToastUtil.show(this, R.string.enter_company_contact_telephone_alert_message, Toast.LENGTH_SHORT);
			orgaTelInput.setSelection(orgaTelInput.length());
			orgaTelInput.requestFocus();
			return null;
		}

		if (!TextUtils.isEmpty(orgaTel)) {
			report.setOrgaTel(orgaTel);
			reportInfo.setOrgaTel(orgaTel);
		} else {
			report.setOrgaTel("");
			reportInfo.setOrgaTel("");
		}

		String orgaNop = orgaNopInput.getText().toString().trim();
		if (TextUtils.isEmpty(orgaNop)) {
			ToastUtil.show(this, R.string.enter_registered_personnel_number_alert_message, Toast.LENGTH_SHORT);
			orgaNopInput.setSelection(orgaNopInput.length());
			orgaNopInput.requestFocus();
			return null;
		}

		// The value is parsed only after the non-empty check. Text that is not a whole number in
		// range shows the same message as an empty field; the same holds for the capital below.
		if (!TextUtils.isEmpty(orgaNop)) {
			try {
				report.setOrgaNop(Long.parseLong(orgaNop));
			} catch (NumberFormatException e) {
				ToastUtil.show(this, R.string.enter_registered_personnel_number_alert_message, Toast.LENGTH_SHORT);
				orgaNopInput.setSelection(orgaNopInput.length());
				orgaNopInput.requestFocus();
				return null;
			}
			reportInfo.setOrgaNop(Long.parseLong(orgaNop));
		} else {
			report.setOrgaNop(0L);
			reportInfo.setOrgaNop(0L);
		}

		String busiScope = busiScopeInput.getText().toString().trim();
		if (TextUtils.isEmpty(busiScope)) {
			ToastUtil.show(this, R.string.enter_business_scope_alert_message, Toast.LENGTH_SHORT);
			busiScopeInput.setSelection(busiScopeInput.length());
			busiScopeInput.requestFocus();
			return null;
		}

		if (!TextUtils.isEmpty(busiScope)) {
			report.setBusiScope(busiScope);
			reportInfo.setBusiScope(busiScope);
		} else {
			report.setBusiScope("");
			reportInfo.setBusiScope("");
		}

		String regiCapital = regiCapitalInput.getText().toString().trim();
		if (TextUtils.isEmpty(regiCapital)) {
			ToastUtil.show(this, R.string.enter_registered_capital_alert_message, Toast.LENGTH_SHORT);
			regiCapitalInput.setSelection(regiCapitalInput.length());
			return null;
		}

		if (!TextUtils.isEmpty(regiCapital)) {
			try {
				report.setRegiCapital(Double.parseDouble(regiCapital));
			} catch (NumberFormatException e) {
				ToastUtil.show(this, R.string.enter_registered_capital_alert_message, Toast.LENGTH_SHORT);
				regiCapitalInput.setSelection(regiCapitalInput.length());
				return null;
			}
			reportInfo.setRegiCapital(Double.parseDouble(regiCapital));
		} else {
			report.setRegiCapital(0d);
			reportInfo.setRegiCapital(0d);
		}

		// A null tag and a blank tag both mean no currency was picked; otherwise the trimmed tag
		// is parsed as an integer code into both objects.
		if (currencyButton.getTag() == null) {
			ToastUtil.show(this, R.string.select_currency_type_alert_message, Toast.LENGTH_SHORT);
			currencyButton.setFocusable(true);
			return null;
		} else if (TextUtils.isEmpty(currencyButton.getTag().toString().trim())) {
			ToastUtil.show(this, R.string.select_currency_type_alert_message, Toast.LENGTH_SHORT);
			currencyButton.setFocusable(true);
			return null;
		} else if (currencyButton.getTag() != null) {
			report.setCurrencyType(Integer.parseInt(currencyButton.getTag()
					.toString().trim()));
			reportInfo.setCurrencyType(Integer.parseInt(currencyButton.getTag()
					.toString().trim()));
		}

		String operName = operNameInput.getText().toString().trim();
		if (TextUtils.isEmpty(operName)) {
			ToastUtil.show(this, R.string.enter_department_staff_alert_message, Toast.LENGTH_SHORT);
			operNameInput.setSelection(operNameInput.length());
			operNameInput.requestFocus();
			return null;
		}

		if (!TextUtils.isEmpty(operName)) {
			report.setOperName(operName);
			reportInfo.setOperName(operName);
		} else {
			report.setOperName("");
			reportInfo.setOperName("");
		}

		String operIdno;
		// The certificate type tag is checked the same way as the currency tag before the
		// certificate number is read.
		if (operCertiTypeButton.getTag() == null) {
			ToastUtil.show(this, R.string.select_staff_certificate_category_alert_message, Toast.LENGTH_SHORT);
			operCertiTypeButton.setFocusable(true);
			operCertiTypeButton.requestFocus();
			return null;
		} else if (TextUtils.isEmpty(operCertiTypeButton.getTag().toString()
				.trim())) {
			ToastUtil.show(this, R.string.select_staff_certificate_category_alert_message, Toast.LENGTH_SHORT);
			operCertiTypeButton.setFocusable(true);
			operCertiTypeButton.requestFocus();
			return null;
		} else if (operCertiTypeButton.getTag() != null) {
			report.setOperCertiType(Integer.parseInt(operCertiTypeButton
					.getTag().toString().trim()));
			reportInfo.setOperCertiType(Integer.parseInt(operCertiTypeButton
					.getTag().toString().trim()));
		}

		operIdno = operIdnoInput.getText().toString().trim();
		if (TextUtils.isEmpty(operIdno)) {
			ToastUtil.show(this, R.string.enter_staff_certificate_number_alert_message, Toast.LENGTH_SHORT);
			operIdnoInput.setSelection(operIdnoInput.length());
			operIdnoInput.requestFocus();
			return null;
		} else if (operCertiTypeButton.getText().equals("身份证")) {
			if (!ValidationUtil.isIdCard(operIdno)) {
				ToastUtil.show(this, R.string.enter_legal_bankcard_or_id_alert_message, Toast.LENGTH_SHORT);
				operIdnoInput.setSelection(operIdnoInput.length());
				operIdnoInput.requestFocus();
				return null;
			}
		}

		if (!TextUtils.isEmpty(operIdno)) {
			report.setOperIdno(operIdno);
			reportInfo.setOperIdno(operIdno);
		} else {
			report.setOperIdno("");
			reportInfo.setOperIdno("");
		}

		String operPhone = operPhoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(operPhone)) {
			ToastUtil.show(this, R.string.enter_staff_mobile_phone_number_alert_message, Toast.LENGTH_SHORT);
			operPhoneInput.setSelection(operPhoneInput.length());
			operPhoneInput.requestFocus();
			return null;
		} else if (!ValidationUtil.isPhoneNumber(operPhone)) {
			ToastUtil.show(this, R.string.enter_legal_mobile_phone_number_alert_message,
					Toast.LENGTH_SHORT);
			operPhoneInput.setSelection(operPhoneInput.length());
			operPhoneInput.requestFocus();
			return null;
		}

		if (!TextUtils.isEmpty(operPhone)) {
			report.setOperPhone(operPhone);
			reportInfo.setOperPhone(operPhone);
		} else {
			report.setOperPhone("");
			reportInfo.setOperPhone("");
		}

		return reportInfo;
	}

	/**
	 * 显示预览页面
	 * 
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void loadPreviewPage() {
		// With no report loaded, the preview is left as it was.
		if (report == null) {
			return;
		}

		// The report is serialized to JSON at this moment and handed to the page bridge, so the
		// preview shows any edits the form has written into report before page 2 was opened.
		String json = JSON.toJSONString(report);
		reportWebView.getSettings().setUseWideViewPort(true);// 设定支持viewport
		reportWebView.getSettings().setLoadWithOverviewMode(true); // 自适应
		reportWebView.getSettings().setJavaScriptEnabled(true);
		reportWebView.getSettings().setSaveFormData(false);
		reportWebView.getSettings().setSavePassword(false);
		reportWebView.getSettings().setSupportZoom(false);
		reportWebView.getSettings().setPluginsEnabled(true);
		reportWebView.getSettings().setLightTouchEnabled(true);
		reportWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		reportWebView.getSettings().setAllowFileAccess(true);
		reportWebView.getSettings().setBuiltInZoomControls(false);
		reportWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// The bridge object is exposed to page scripts under the name methodCallHandler; the local
		// asset page is then loaded with JavaScript enabled.
		reportWebView.addJavascriptInterface(new JsFormBridge(this, this, json),
				"methodCallHandler");
		reportWebView.loadUrl("file:///android_asset/report.html");
		reportWebView.setWebViewClient(new ReportWebViewClient(this));
	}

	/**
	 * 确认退出
	 * 
	 */
	private void confirmExit() {
		String title = getResources().getString(R.string.close_report_confirm_message_title);
		String message = getResources().getString(R.string.close_report_confirm_message_body);

		// The dialog cannot be cancelled with back or outside taps, so the user has to pick one of
		// its buttons.
		MessageDialog dialog = new MessageDialog(this, title, message);
		dialog.setPrimaryListener(new BackClickListener(this));
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void initViews() {
		backButton = (ImageButton) super.findViewById(R.id.btn_header_back);
		headerActionButton = (ImageButton) super
				.findViewById(R.id.btn_header_action);
		noteButton = (Button) super.findViewById(R.id.btn_header_note);
		titleView = (TextView) super.findViewById(R.id.tv_header_title);

		tabInfoButton = (TextView) super.findViewById(R.id.ll_tabbutton_info);
		tabFilesButton = (TextView) super.findViewById(R.id.ll_tabbutton_files);
		tabPreviewButton = (TextView) super
				.findViewById(R.id.ll_tabbutton_preview);
		tabInfoIndicator = (ImageView) super
				.findViewById(R.id.iv_tabpage_indicator_info);
		tabFilesIndicator = (ImageView) super
				.findViewById(R.id.iv_tabpage_indicator_files);
		tabPreviewIndicator = (ImageView) super
				.findViewById(R.id.iv_tabpage_indicator_preview);
		contentFlipper = (ViewFlipper) super
				.findViewById(R.id.vf_report_flipper);
		infoPage = (LinearLayout) super.findViewById(R.id.ll_tabpage_info);
		filesPage = (LinearLayout) super.findViewById(R.id.ll_tabpage_files);
		previewPage = (LinearLayout) super
				.findViewById(R.id.ll_tabpage_preview);

		orgaCodeView = (TextView) super.findViewById(R.id.tv_orga_code);
		orgaNameView = (TextView) super.findViewById(R.id.tv_orga_name);
		formStateView = (TextView) super.findViewById(R.id.tv_form_state);
		instTypeView = (TextView) super.findViewById(R.id.tv_inst_type);
		corpNameView = (TextView) super.findViewById(R.id.tv_corp_name);
		corpCertiTypeView = (TextView) super
				.findViewById(R.id.tv_corp_certitype);
		corpIdnoView = (TextView) super.findViewById(R.id.tv_corp_idno);
		corpPhoneInput = (EditText) super.findViewById(R.id.et_corp_phone);
		corpPhoneClearButton = (ImageButton) super
				.findViewById(R.id.btn_corp_phone_clear);
		approveOrganView = (TextView) super
				.findViewById(R.id.tv_approve_organ_name);
		approveNoInput = (EditText) super.findViewById(R.id.et_approve_no);
		approveNoClearButton = (ImageButton) super
				.findViewById(R.id.btn_approve_no_clear);
		regionalismView = (TextView) super.findViewById(R.id.tv_regionalism);
		orgaTelInput = (EditText) super.findViewById(R.id.et_orga_tel);
		orgaTelClearButton = (ImageButton) super
				.findViewById(R.id.btn_orga_tel_clear);
		orgaNopInput = (EditText) super.findViewById(R.id.et_orga_nop);
		orgaNopClearButton = (ImageButton) super
				.findViewById(R.id.btn_orga_nop_clear);
		regiAddressView = (TextView) super.findViewById(R.id.tv_regi_address);
		busiScopeInput = (EditText) super.findViewById(R.id.et_busi_scope);
		busiScopeClearButton = (ImageButton) super
				.findViewById(R.id.btn_business_scope_clear);
		mainlyDepCodeView = (TextView) super
				.findViewById(R.id.tv_mainly_dep_code);
		mainlyDepNameView = (TextView) super
				.findViewById(R.id.tv_mainly_dep_name);
		regiCapitalInput = (EditText) super.findViewById(R.id.et_regi_capital);
		regiCapitalClearButton = (ImageButton) super
				.findViewById(R.id.btn_regi_capital_clear);
		currencyButton = (Button) super.findViewById(R.id.btn_currency_type);
		currencyPickButton = (ImageButton) super
				.findViewById(R.id.btn_currency_pick);
		isWadeAirtightView = (TextView) super
				.findViewById(R.id.tv_iswade_airtight);
		operNameInput = (EditText) super.findViewById(R.id.et_oper_name);
		operNameClearButton = (ImageButton) super
				.findViewById(R.id.btn_department_staff_clear);
		operCertiTypeButton = (Button) super
				.findViewById(R.id.btn_oper_certitype);
		operCertiTypePickButton = (ImageButton) super
				.findViewById(R.id.btn_staff_certificate_type_pick);
		operIdnoInput = (EditText) super.findViewById(R.id.et_oper_idno);
		operIdnoClearButton = (ImageButton) super
				.findViewById(R.id.btn_staff_certificate_number_clear);
		operPhoneInput = (EditText) super.findViewById(R.id.et_oper_phone);
		operPhoneClearButton = (ImageButton) super
				.findViewById(R.id.btn_staff_mobile_phone_number_clear);
		handleInstiView = (TextView) super.findViewById(R.id.tv_handle_insti);
		validDateView = (TextView) super.findViewById(R.id.tv_valid_date);
		headerSubmitButton = (Button) super
				.findViewById(R.id.btn_report_header_bottom);
		infoScrollView = (ScrollView) super
				.findViewById(R.id.sv_report_info_body);

		attachSubmitButton = (Button) super
				.findViewById(R.id.btn_report_attach_bottom);
		approveFilesList = (ListViewForScrollView) super
				.findViewById(R.id.lvs_approve_files);
		operFilesList = (ListViewForScrollView) super
				.findViewById(R.id.lvs_oper_files);
		approveFilesAddLayout = (LinearLayout) super
				.findViewById(R.id.ll_approve_upload);
		operFilesAddLayout = (LinearLayout) super
				.findViewById(R.id.ll_oper_upload);
		approveFilesAddButton = (ImageButton) super
				.findViewById(R.id.btn_approve_add);
		operFilesAddButton = (ImageButton) super
				.findViewById(R.id.btn_oper_add);

		previewScrollView = (ScrollView) super
				.findViewById(R.id.sv_review_preview_body);

		reportWebView = (WebView) super.findViewById(R.id.wv_report);
		approvalCommentView = (TextView) super
				.findViewById(R.id.tv_approval_comment);
		saveButton = (Button) super.findViewById(R.id.btn_review_header_bottom);
		previewButton = (ImageButton) super
				.findViewById(R.id.ibtn_reviewpreview_btn);

		// The three data services are built here, so refreshData, fillForm and the picker clicks
		// can only run after this method.
		reportRepo = new AnnualReportService(this);
		attachRepo = new ReportService(this);
		paramRepo = new ParameterService(this);

		// This detector reports to the activity's own gesture callbacks, of which only onFling
		// acts.
		gestureDetector = new GestureDetector(this);
	}

	@Override
	protected void initData() {
		backButton.setOnClickListener(this);
		noteButton.setOnClickListener(this);
		corpPhoneClearButton.setOnClickListener(this);
		approveNoClearButton.setOnClickListener(this);
		orgaTelClearButton.setOnClickListener(this);
		orgaNopClearButton.setOnClickListener(this);
		busiScopeClearButton.setOnClickListener(this);
		regiCapitalClearButton.setOnClickListener(this);
		operNameClearButton.setOnClickListener(this);
		operIdnoClearButton.setOnClickListener(this);
		operPhoneClearButton.setOnClickListener(this);
		operCertiTypePickButton.setOnClickListener(this);
		currencyPickButton.setOnClickListener(this);
		tabInfoButton.setOnClickListener(this);
		tabFilesButton.setOnClickListener(this);
		tabPreviewButton.setOnClickListener(this);
		// The flipper, every page and both scroll views use the same touch listener, so a fling is
		// detected whichever child the finger lands on.
		contentFlipper.setOnTouchListener(this);
		// Being long-clickable lets the flipper claim the down event in its own touch handling
		// when onTouch returns false, so the move and up events that follow still reach the
		// detector and a fling can be seen.
		contentFlipper.setLongClickable(true);
		infoPage.setOnTouchListener(this);
		filesPage.setOnTouchListener(this);
		previewPage.setOnTouchListener(this);
		infoScrollView.setOnTouchListener(this);
		previewScrollView.setOnTouchListener(this);
		currencyButton.setOnClickListener(this);
		operCertiTypeButton.setOnClickListener(this);
		headerSubmitButton.setOnClickListener(this);
		attachSubmitButton.setOnClickListener(this);
		approveFilesAddLayout.setOnClickListener(this);
		operFilesAddLayout.setOnClickListener(this);
		approveFilesAddButton.setOnClickListener(this);
		operFilesAddButton.setOnClickListener(this);
		approveFilesList
				.setOnItemClickListener(new ApproveFileItemClickListener(this));
		operFilesList
				.setOnItemClickListener(new OperCardNoFileItemClickListener(
						this));
		saveButton.setOnClickListener(this);
		reportWebView.setOnTouchListener(this);
		previewButton.setOnClickListener(this);
		// Long presses on the web view go to a separate listener instead of the default web view
		// handling.
		reportWebView.setOnLongClickListener(new ItemLongClickBlocker(this));
	}

	@Override
	public void onBackPressed() {
		// States 0 and 2 ask for confirmation before leaving; other states, or no report, close at
		// once. Unlike the header back button, this path does not check busy.
		if (report != null
				&& (report.getState() == 0 || report.getState() == 2)) {
			confirmExit();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			if (!busy) {
				if (report != null
						&& (report.getState() == 0 || report.getState() == 2)) {
					confirmExit();
				} else {
					finish();
				}
			}
			break;

		case R.id.ll_tabbutton_info:
			// selectTab changes the page first; the loader runs only if a move happened and that
			// page's flag is still false.
			if (!busy && selectTab(R.id.ll_tabbutton_info) && !infoLoaded) {
				loadBasicInfo();
			}
			break;
		case R.id.ll_tabbutton_files:
			if (!busy && selectTab(R.id.ll_tabbutton_files) && !filesLoaded) {
				loadApproveFiles();
			}
			break;
		case R.id.ll_tabbutton_preview:
			if (!busy && selectTab(R.id.ll_tabbutton_preview) && !commentLoaded) {
				loadApprovalComment();
			}
			break;

		// These clear buttons only focus their field through focusEditText; they do not erase any
		// text.
		case R.id.btn_corp_phone_clear:
			focusEditText(corpPhoneInput);
			break;
		case R.id.btn_approve_no_clear:
			focusEditText(approveNoInput);
			break;
		case R.id.btn_orga_tel_clear:
			focusEditText(orgaTelInput);
			break;
		case R.id.btn_orga_nop_clear:
			focusEditText(orgaNopInput);
			break;
		case R.id.btn_business_scope_clear:
			focusEditText(busiScopeInput);
			break;
		case R.id.btn_regi_capital_clear:
			focusEditText(regiCapitalInput);
			break;
		// The currency button and its pick icon open the same picker with every currency
		// dictionary entry, and the picker writes the choice back to currencyButton.
		case R.id.btn_currency_type:
			if (!busy) {
				List<ParameterInfo> paramList = paramRepo
						.getParametersByType(DictType.CurrencyTypes.getCode());
				showParamPicker(currencyButton, paramList);
			}
			break;
		case R.id.btn_currency_pick:
			if (!busy) {
				List<ParameterInfo> paramList = paramRepo
						.getParametersByType(DictType.CurrencyTypes.getCode());
				showParamPicker(currencyButton, paramList);
			}
			break;
		case R.id.btn_department_staff_clear:
			focusEditText(operNameInput);
			break;
		case R.id.btn_staff_certificate_number_clear:
			focusEditText(operIdnoInput);
			break;
		case R.id.btn_staff_mobile_phone_number_clear:
			focusEditText(operPhoneInput);
			break;

		case R.id.btn_report_header_bottom:
			if (!busy) {
				// The checks below match collectFormData but write only into report. A blank
				// company phone leaves the earlier value in report here, whereas collectFormData
				// stores an empty string. Passing every check moves to the files page.
				if (report == null) {
					ToastUtil.show(this, R.string.warn_form_is_not_loaded,
							Toast.LENGTH_SHORT);
					return;
				}

				String corpPhone = corpPhoneInput.getText().toString().trim();
				if (!TextUtils.isEmpty(corpPhone)) {
					if (!ValidationUtil.isPhoneNumber(corpPhone)) {
						ToastUtil.show(this, R.string.enter_legal_mobile_phone_number_alert_message,
								Toast.LENGTH_SHORT);
						corpPhoneInput.setSelection(corpPhoneInput.length());
						corpPhoneInput.requestFocus();
						return;
					}
				}

				if (!TextUtils.isEmpty(corpPhone)) {
					report.setCorpPhone(corpPhone);
				}

				String approveNo = approveNoInput.getText().toString().trim();
				if (TextUtils.isEmpty(approveNo)) {
					ToastUtil.show(this, R.string.enter_approval_no_alert_message, Toast.LENGTH_SHORT);
					approveNoInput.setSelection(approveNoInput.length());
					approveNoInput.requestFocus();
					return;
				}

				if (!TextUtils.isEmpty(approveNo)) {
					report.setApproveNo(approveNo);
				}

				String orgaTel = orgaTelInput.getText().toString().trim();
				if (TextUtils.isEmpty(orgaTel)) {
					ToastUtil.show(this, R.string.enter_company_contact_telephone_alert_message, Toast.LENGTH_SHORT);
					orgaTelInput.setSelection(orgaTelInput.length());
					orgaTelInput.requestFocus();
					return;
				}

				if (!TextUtils.isEmpty(orgaTel)) {
					report.setOrgaTel(orgaTel);
				}

				String orgaNop = orgaNopInput.getText().toString().trim();
				if (TextUtils.isEmpty(orgaNop)) {
					ToastUtil.show(this, R.string.enter_registered_personnel_number_alert_message, Toast.LENGTH_SHORT);
					orgaNopInput.setSelection(orgaNopInput.length());
					orgaNopInput.requestFocus();
					return;
				}

				if (!TextUtils.isEmpty(orgaNop)) {
					try {
						report.setOrgaNop(Long.parseLong(orgaNop));
					} catch (NumberFormatException e) {
						ToastUtil.show(this, R.string.enter_registered_personnel_number_alert_message, Toast.LENGTH_SHORT);
						orgaNopInput.setSelection(orgaNopInput.length());
						orgaNopInput.requestFocus();
						return;
					}
				}

				String busiScope = busiScopeInput.getText().toString().trim();
				if (TextUtils.isEmpty(busiScope)) {
					ToastUtil.show(this, R.string.enter_business_scope_alert_message, Toast.LENGTH_SHORT);
					busiScopeInput.setSelection(busiScopeInput.length());
					busiScopeInput.requestFocus();
					return;
				}

				if (!TextUtils.isEmpty(busiScope)) {
					report.setBusiScope(busiScope);
				}

				String regiCapital = regiCapitalInput.getText().toString()
						.trim();
				if (TextUtils.isEmpty(regiCapital)) {
					ToastUtil.show(this, R.string.enter_registered_capital_alert_message, Toast.LENGTH_SHORT);
					regiCapitalInput.setSelection(regiCapitalInput.length());
					return;
				}

				if (!TextUtils.isEmpty(regiCapital)) {
					try {
						report.setRegiCapital(Double.parseDouble(regiCapital));
					} catch (NumberFormatException e) {
						ToastUtil.show(this, R.string.enter_registered_capital_alert_message, Toast.LENGTH_SHORT);
						regiCapitalInput.setSelection(regiCapitalInput.length());
						return;
					}
				}

				if (currencyButton.getTag() == null) {
					ToastUtil.show(this, R.string.select_currency_type_alert_message, Toast.LENGTH_SHORT);
					currencyButton.setFocusable(true);
					return;
				} else if (TextUtils.isEmpty(currencyButton.getTag()
						.toString().trim())) {
					ToastUtil.show(this, R.string.select_currency_type_alert_message,
							Toast.LENGTH_SHORT);
					currencyButton.setFocusable(true);
					return;
				} else if (currencyButton.getTag() != null) {
					report.setCurrencyType(Integer.parseInt(currencyButton
							.getTag().toString().trim()));
				}

				String operName = operNameInput.getText().toString().trim();
				if (TextUtils.isEmpty(operName)) {
					ToastUtil.show(this, R.string.enter_department_staff_alert_message, Toast.LENGTH_SHORT);
					operNameInput.setSelection(operNameInput.length());
					operNameInput.requestFocus();
					return;
				}

				if (!TextUtils.isEmpty(operName)) {
					report.setOperName(operName);
				}

				if (operCertiTypeButton.getTag() == null) {
					ToastUtil.show(this, R.string.select_staff_certificate_category_alert_message, Toast.LENGTH_SHORT);
					operCertiTypeButton.setFocusable(true);
					operCertiTypeButton.requestFocus();
					return;
				} else if (TextUtils.isEmpty(operCertiTypeButton.getTag()
						.toString().trim())) {
					ToastUtil.show(this, R.string.select_staff_certificate_category_alert_message,
							Toast.LENGTH_SHORT);
					operCertiTypeButton.setFocusable(true);
					operCertiTypeButton.requestFocus();
					return;
				} else if (operCertiTypeButton.getTag() != null) {
					report.setOperCertiType(Integer
							.parseInt(operCertiTypeButton.getTag().toString()
									.trim()));
				}

				String operIdno = operIdnoInput.getText().toString().trim();
				if (TextUtils.isEmpty(operIdno)) {
					ToastUtil.show(this, R.string.enter_staff_certificate_number_alert_message, Toast.LENGTH_SHORT);
					operIdnoInput.setSelection(operIdnoInput.length());
					operIdnoInput.requestFocus();
					return;
				} else if (operCertiTypeButton.getText().equals("身份证")) {
					if (!ValidationUtil.isIdCard(operIdno)) {
						ToastUtil.show(this, R.string.enter_legal_bankcard_or_id_alert_message,
								Toast.LENGTH_SHORT);
						operIdnoInput.setSelection(operIdnoInput.length());
						operIdnoInput.requestFocus();
						return;
					}
				}

				if (!TextUtils.isEmpty(operIdno)) {
					report.setOperIdno(operIdno);
				}

				String operPhone = operPhoneInput.getText().toString().trim();
				if (TextUtils.isEmpty(operPhone)) {
					ToastUtil.show(this, R.string.enter_staff_mobile_phone_number_alert_message, Toast.LENGTH_SHORT);
					operPhoneInput.setSelection(operPhoneInput.length());
					operPhoneInput.requestFocus();
					return;
				} else if (!ValidationUtil.isPhoneNumber(operPhone)) {
					ToastUtil.show(this, R.string.enter_legal_mobile_phone_number_alert_message,
							Toast.LENGTH_SHORT);
					operPhoneInput.setSelection(operPhoneInput.length());
					operPhoneInput.requestFocus();
					return;
				}

				if (!TextUtils.isEmpty(operPhone)) {
					report.setOperPhone(operPhone);
				}

				switchPage(1);
			}
			break;
		case R.id.btn_report_attach_bottom:
			if (!busy) {
				// In read-only states the button only moves to the preview page; nothing is
				// checked or uploaded.
				if (report != null
						&& (report.getState() == 1
								|| report.getState() == 3
								|| report.getState() == 4
								|| report.getState() == 5
								|| report.getState() == 6)) {
					switchPage(2);
					return;
				}

				// Both lists must be non-empty; when either list is null its check is skipped. If
				// nothing is waiting for upload, the button simply moves to the preview page.
				if (approveFiles != null && approveFiles.size() <= 0
						&& operFiles != null && operFiles.size() <= 0) {
					ToastUtil.show(this, R.string.warn_attachments_required, Toast.LENGTH_SHORT);
					return;
				} else if (approveFiles != null && approveFiles.size() <= 0) {
					ToastUtil.show(this, R.string.warn_approve_files_required, Toast.LENGTH_SHORT);
					return;
				} else if (operFiles != null && operFiles.size() <= 0) {
					ToastUtil.show(this, R.string.warn_oper_files_required, Toast.LENGTH_SHORT);
					return;
				}

				boolean hasUnuploadedFiles = hasUnuploadedFiles(approveFiles)
						|| hasUnuploadedFiles(operFiles);
				if (hasUnuploadedFiles) {
					// An upload needs a known phone, a report id other than -1 and a network
					// connection. The button is disabled and greyed, and busy is set, only once
					// all three pass.
					if (TextUtils.isEmpty(userPhone)) {
						ToastUtil.show(this,
								R.string.cannot_get_phone_number_please_login,
								Toast.LENGTH_SHORT);
						return;
					} else if (reportId == -1) {
						ToastUtil.show(this,
								R.string.cannot_get_report_id_please_report,
								Toast.LENGTH_SHORT);
						return;
					}

					if (!NetworkUtil.isNetworkAvailable(this, true)) {
						ToastUtil.show(this, R.string.warn_unuploaded_files_left,
								Toast.LENGTH_SHORT);
						return;
					}
				} else {
					switchPage(2);
					return;
				}

				attachSubmitButton.setClickable(false);
				attachSubmitButton.setEnabled(false);
				attachSubmitButton.setBackgroundResource(R.drawable.btn_6e7782);
				busy = true;
				workThread = new AttachUploadAllThread(this);
				workThread.start();
			}
			break;
		case R.id.btn_review_header_bottom:
			if (!busy) {
				if (report == null) {
					ToastUtil.show(this, R.string.warn_form_is_not_loaded, Toast.LENGTH_SHORT);
					return;
				}

				// A null result means a form field failed and its toast has already been shown, so
				// the form page is brought back to show it.
				SimpleReportInfo reportInfo = collectFormData();
				if (reportInfo == null) {
					switchPage(0);
					return;
				}
				reportInfo.setId(report.getId());

				// When the stored report has no positive business type, the outgoing copy gets 24;
				// the stored report itself keeps its value.
				if (report.getBusiType() <= 0) {
					reportInfo.setBusiType(24);
				}

				if (approveFiles != null && approveFiles.size() <= 0
						&& operFiles != null && operFiles.size() <= 0) {
					ToastUtil.show(this, R.string.warn_attachments_required, Toast.LENGTH_SHORT);
					switchPage(1);
					return;
				} else if (approveFiles != null && approveFiles.size() <= 0) {
					ToastUtil.show(this, R.string.warn_approve_files_required, Toast.LENGTH_SHORT);
					switchPage(1);
					return;
				} else if (operFiles != null && operFiles.size() <= 0) {
					ToastUtil.show(this, R.string.warn_oper_files_required, Toast.LENGTH_SHORT);
					switchPage(1);
					return;
				}

				boolean hasUnuploadedFiles = hasUnuploadedFiles(approveFiles)
						|| hasUnuploadedFiles(operFiles);
				// The report is submitted only when every attachment has left state 0; otherwise
				// the files page is shown so the remaining uploads can be done first.
				if (hasUnuploadedFiles) {
					ToastUtil.show(this, R.string.warn_unuploaded_files_left,
							Toast.LENGTH_SHORT);
					switchPage(1);
					return;
				}

				submitReport(reportInfo, buildAttachInfoList());
			}
			break;
		case R.id.btn_header_note:
			if (!busy) {
				View curView = contentFlipper.getCurrentView();
				// The current page is passed as an index (0 info, 1 files, 2 preview) under
				// ENTER_TYPE; an unknown page falls back to 0.
				int tabIndex = 0;
				if (curView != null) {
					switch (curView.getId()) {
					case R.id.ll_tabpage_files:
						tabIndex = 1;
						break;
					case R.id.ll_tabpage_preview:
						tabIndex = 2;
						break;
					}
				}

				Intent intent = new Intent(this, NotesActivity.class);
				intent.putExtra("ENTER_TYPE", tabIndex);
				startActivity(intent);
			}
			break;

		case R.id.btn_approve_add:
			if (!busy) {
				Intent intent = new Intent(this, AlbumActivity.class);
				// The album screen is told which list it is filling and how many files that list
				// already holds; a null list counts as 0.
				intent.putExtra("ENTER_TYPE", FileType.ApproveFiles.getCode());
				intent.putExtra("SELECTED_NUM",
						approveFiles != null ? approveFiles.size() : 0);
				startActivity(intent);
			}
			break;
		case R.id.ll_approve_upload:
			if (!busy) {
				Intent intent = new Intent(this, AlbumActivity.class);
				intent.putExtra("ENTER_TYPE", FileType.ApproveFiles.getCode());
				intent.putExtra("SELECTED_NUM",
						approveFiles != null ? approveFiles.size() : 0);
				startActivity(intent);
			}
			break;
		case R.id.btn_oper_add:
			if (!busy) {
				Intent intent = new Intent(this, AlbumActivity.class);
				intent.putExtra("ENTER_TYPE", FileType.OperCardNoFiles.getCode());
				intent.putExtra("SELECTED_NUM",
						operFiles != null ? operFiles.size() : 0);
				startActivity(intent);
			}
			break;
		case R.id.ll_oper_upload:
			if (!busy) {
				Intent intent = new Intent(this, AlbumActivity.class);
				intent.putExtra("ENTER_TYPE", FileType.OperCardNoFiles.getCode());
				intent.putExtra("SELECTED_NUM",
						operFiles != null ? operFiles.size() : 0);
				startActivity(intent);
			}
			break;

		case R.id.ibtn_reviewpreview_btn:
			// The report is serialized at click time, so the full-screen preview shows its current
			// in-memory state.
			if (!busy && report != null) {
				String json = JSON.toJSONString(report);
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("ENTER_TYPE", json);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before the content view is set. The extras are
		// read before super.onCreate, so the fields they set are ready before any base-class setup
		// runs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reportdetail);

		readIntentExtras();
		super.onCreate(savedInstanceState);

		IntentFilter imageFilter = new IntentFilter(
				"com.renviza.kddocs.update.selectpicture");
		// The receiver is registered for the local action before setupUi runs.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				pictureReceiver, imageFilter);

		// setupUi uses view fields and services that initViews assigns, so it has to stay after
		// super.onCreate.
		setupUi();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				pictureReceiver);

		// The web view is hidden, taken out of its parent and emptied before destroy is called on
		// it, so no view still holds it when it is destroyed.
		if (reportWebView != null) {
			reportWebView.getSettings().setBuiltInZoomControls(true);
			reportWebView.setVisibility(View.GONE);
			ViewGroup parent = (ViewGroup) reportWebView.getParent();
			if (parent != null) {
				parent.removeView(reportWebView);
			}
			reportWebView.removeAllViews();
			((ViewGroup) getWindow().getDecorView()).removeAllViews();
			reportWebView.destroy();
		}

		super.onDestroy();

		// Set after the base-class teardown. The loading dialog is dismissed here, because a
		// background thread interrupted below may never get to dismiss it.
		destroyed = true;
		if (LoadingDialog.isDialogShowing()) {
			LoadingDialog.dismissDialog();
		}

		if (backgroundTask != null) {
			backgroundTask.shutdown();
		}

		// interrupt only signals the thread; anything it is blocked on has to react to the
		// interrupt or to the destroyed flag.
		if (workThread != null && workThread.isAlive()) {
			workThread.interrupt();
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		// A swipe counts only if the horizontal distance is over 150 pixels and the horizontal
		// speed is over 200. For example, a swipe from x=500 to x=300 at -800 pixels per second
		// moves forward; from x=300 to x=500 it moves back; a 100-pixel swipe does nothing.
		if (e1 == null || e2 == null) {
			return result;
		} else if ((e1.getX() - e2.getX() > 150)
				&& (Math.abs(velocityX) > 200)) {
			result = flipPage(true);
		} else if ((e2.getX() - e1.getX() > 150)
				&& (Math.abs(velocityX) > 200)) {
			result = flipPage(false);
		}

		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls return the new intent, but readIntentExtras is not run again, so
		// reportId, enterType and orgaCode keep their earlier values.
		setIntent(intent);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = true;
		// On the web view, a press and release that moves no more than 3 pixels on each axis and
		// lasts no more than 300 ms is a tap and opens the full-screen preview. For example, a
		// press at (100,200) released at (102,201) after 150 ms is a tap, while a release at
		// (110,200) is not.
		if (v.getId() == R.id.wv_report) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = event.getX();
				touchDownY = event.getY();
				touchDownTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
				float moveTouchX = event.getX();
				float moveTouchY = event.getY();
				long touchingTime = System.currentTimeMillis();
				if (Math.abs(touchDownX - moveTouchX) > 3
						|| Math.abs(touchDownY - moveTouchY) > 3
						|| (touchingTime - touchDownTime) > 300) {
					// A drag or long press leaves the switch and goes to the gesture detector, so
					// a fling that starts on the web view can still change pages.
					break;
				}

				if (!busy && report != null) {
					String json = JSON.toJSONString(report);
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("ENTER_TYPE", json);
					startActivity(intent);
				}

				// A tap is consumed here and never reaches the gesture detector. A down event on
				// the web view falls through to the detector, so a fling starting there can still
				// be recognised.
				return result;
			}
		}

		// Every other touch, and every down event, is passed to the detector, and its result is
		// returned as whether the touch was handled.
		result = gestureDetector.onTouchEvent(event);
		return result;
	}
}
