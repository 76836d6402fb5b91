/*
 * Shows one annual report for checking and lets the user edit some of its fields before handing
 * the updated object to a listener. onCreateView inflates the layout, and bindViews finds the
 * widgets and builds the three services. onActivityCreated then makes this fragment the click
 * listener of the pickers, clear buttons and save button. fillReport copies a report into the
 * widgets, turns stored codes into labels through ParameterService, and locks or unlocks editing
 * by report state. On save, onClick reloads the report, copies non-empty inputs onto it and passes
 * it to the AnnualReportListener from setSaveListener.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.greendao.AnnualReportInfo;
import com.calbedor.greendao.ParameterInfo;
import com.renviza.kddocs.dialog.ParameterListDialog;
import com.renviza.kddocs.service.BindService;
import com.renviza.kddocs.service.DictType;
import com.renviza.kddocs.service.ParameterService;
import com.renviza.kddocs.service.AnnualReportService;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.util.DateUtil;
import com.renviza.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VerifyFragment extends Fragment implements View.OnClickListener {
    // 年报编号
    private int reportId = -1;

    // 机构代码
    private TextView orgaCodeView;

    // 机构名称
    private TextView orgaNameView;

    // 状态
    private TextView stateView;

    // 机构型别
    private TextView instTypeView;

    // 单位（法人）名称
    private TextView corpNameView;

    // 单位（法人）证件类型
    private TextView certTypeView;

    // 单位（法人）证件号码
    private TextView corpIdnoView;

    // 单位（法人）固定电话
    private EditText corpPhoneInput;
    /**
     * Each clear button empties only its own input. fillReport hides all of them with GONE when
     * the report state locks editing.
     */
    private ImageButton corpPhoneClearButton;

    // 批准成立机关
    private TextView approveOrganView;

    // 批准成立文号
    private EditText approveNoInput;
    private ImageButton approveNoClearButton;

    // 行政区划
    private TextView regionalismView;

    /**
     * Shows the report's OrgaTel value. A non-empty trimmed entry replaces the stored value on
     * save.
     */
    private EditText orgaTelInput;
    private ImageButton orgaTelClearButton;

    /**
     * Holds the OrgaNop count as digits. fillReport leaves it blank unless the stored count is
     * above zero, and save parses it with Long.parseLong.
     */
    private EditText orgaNopInput;
    private ImageButton orgaNopClearButton;

    // 机构登记地址（住所）
    private TextView regiAddressView;

    // 经营范围
    private EditText busiScopeInput;
    private ImageButton busiScopeClearButton;

    // 所属主管部门编号
    private TextView mainlyDepCodeView;

    // 所属主管部门名称
    private TextView mainlyDepNameView;

    // 开办资金
    private EditText regiCapitalInput;
    /**
     * Empties the capital input. With the input blank, save keeps the stored capital.
     */
    private ImageButton regiCapitalClearButton;

    // 币种
    private Button currencyButton;
    /**
     * Clears both the text and the tag of currencyButton. Save reads only the tag, so clearing
     * only the text would still write the old code.
     */
    private ImageButton currencyClearButton;

    // 是否小微企业标志
    private TextView enterTypeView;

    // 操作员 名称
    private EditText operNameInput;
    private ImageButton operNameClearButton;

    // 操作员 证件类型
    private Button operCertiTypeButton;
    /**
     * Clears the operator certificate type picker's label and tag together, in the same way as
     * currencyClearButton.
     */
    private ImageButton operCertiClearButton;

    // 操作员 证件号码
    private EditText operIdnoInput;
    private ImageButton operIdnoClearButton;

    // 操作员 手机
    private EditText operPhoneInput;
    private ImageButton operPhoneClearButton;

    // 受理机关
    private TextView handleInstiView;

    // 有效期起止日期
    private TextView validDateView;

    // 年报服务类
    private AnnualReportService reportService = null;
    /**
     * Used only on save when no report has been filled. It finds the organization code bound to
     * the phone number kept in the "login" preferences.
     */
    private BindService bindService = null;
    /**
     * Resolves stored codes to dictionary labels in fillReport, keyed by a DictType code and the
     * stored value.
     */
    private ParameterService paramService = null;

    /**
     * Triggers the save path in onClick. fillReport never changes it, so it stays usable even in
     * the states that lock the inputs.
     */
    private Button saveButton;
    private ScrollView scrollView;

    // 事件接口
    private AnnualReportListener listener;

    /**
     * Sends each interactive widget's click to onClick, which tells them apart by view id. The
     * fields must already be set, so this runs from onActivityCreated, which the fragment
     * lifecycle calls after onCreateView has run bindViews. setOnClickListener also makes a view
     * clickable. A fillReport call made before this would therefore have its locked pickers made
     * clickable again.
     */
    private void bindClickListeners() {
        // 币种
        currencyButton.setOnClickListener(this);

        // 操作员 证件类型
        operCertiTypeButton.setOnClickListener(this);

        // 保存按钮
        saveButton.setOnClickListener(this);

        // 清除按钮
        corpPhoneClearButton.setOnClickListener(this);
        approveNoClearButton.setOnClickListener(this);
        orgaTelClearButton.setOnClickListener(this);
        orgaNopClearButton.setOnClickListener(this);
        busiScopeClearButton.setOnClickListener(this);
        regiCapitalClearButton.setOnClickListener(this);
        currencyClearButton.setOnClickListener(this);
        operNameClearButton.setOnClickListener(this);
        operCertiClearButton.setOnClickListener(this);
        operIdnoClearButton.setOnClickListener(this);
        operPhoneClearButton.setOnClickListener(this);
    }

    /**
     * Looks up each widget by id in the inflated fragment_verify layout and casts it to its widget
     * type, so each id there must name a view of that type. It also creates the three services
     * with the host activity. Both fillReport and onClick depend on onCreateView having run first.
     */
    private void bindViews(View layout) {
        orgaCodeView = (TextView) layout.findViewById(R.id.orgaCodeView);
        orgaNameView = (TextView) layout.findViewById(R.id.orgaNameView);
        stateView = (TextView) layout.findViewById(R.id.stateView);
        instTypeView = (TextView) layout.findViewById(R.id.instTypeView);
        corpNameView = (TextView) layout.findViewById(R.id.corpNameView);
        certTypeView = (TextView) layout.findViewById(R.id.certTypeView);
        corpIdnoView = (TextView) layout.findViewById(R.id.corpIdnoView);
        corpPhoneInput = (EditText) layout.findViewById(R.id.corpPhoneInput);
        corpPhoneClearButton = (ImageButton) layout.findViewById(R.id.corpPhoneClearButton);
        approveOrganView = (TextView) layout.findViewById(R.id.approveOrganView);
        approveNoInput = (EditText) layout.findViewById(R.id.approveNoInput);
        approveNoClearButton = (ImageButton) layout.findViewById(R.id.approveNoClearButton);
        regionalismView = (TextView) layout.findViewById(R.id.regionalismView);
        orgaTelInput = (EditText) layout.findViewById(R.id.orgaTelInput);
        orgaTelClearButton = (ImageButton) layout.findViewById(R.id.orgaTelClearButton);
        orgaNopInput = (EditText) layout.findViewById(R.id.orgaNopInput);
        orgaNopClearButton = (ImageButton) layout.findViewById(R.id.orgaNopClearButton);
        regiAddressView = (TextView) layout.findViewById(R.id.regiAddressView);
        busiScopeInput = (EditText) layout.findViewById(R.id.busiScopeInput);
        busiScopeClearButton = (ImageButton) layout.findViewById(R.id.busiScopeClearButton);
        mainlyDepCodeView = (TextView) layout.findViewById(R.id.mainlyDepCodeView);
        mainlyDepNameView = (TextView) layout.findViewById(R.id.mainlyDepNameView);
        regiCapitalInput = (EditText) layout.findViewById(R.id.regiCapitalInput);
        regiCapitalClearButton = (ImageButton) layout.findViewById(R.id.regiCapitalClearButton);
        currencyButton = (Button) layout.findViewById(R.id.currencyButton);
        currencyClearButton = (ImageButton) layout.findViewById(R.id.currencyClearButton);
        enterTypeView = (TextView) layout.findViewById(R.id.enterTypeView);
        operNameInput = (EditText) layout.findViewById(R.id.operNameInput);
        operNameClearButton = (ImageButton) layout.findViewById(R.id.operNameClearButton);
        operCertiTypeButton = (Button) layout.findViewById(R.id.operCertiTypeButton);
        operCertiClearButton = (ImageButton) layout.findViewById(R.id.operCertiClearButton);
        operIdnoInput = (EditText) layout.findViewById(R.id.operIdnoInput);
        operIdnoClearButton = (ImageButton) layout.findViewById(R.id.operIdnoClearButton);
        operPhoneInput = (EditText) layout.findViewById(R.id.operPhoneInput);
        operPhoneClearButton = (ImageButton) layout.findViewById(R.id.operPhoneClearButton);
        handleInstiView = (TextView) layout.findViewById(R.id.handleInstiView);
        validDateView = (TextView) layout.findViewById(R.id.validDateView);
        saveButton = (Button) layout.findViewById(R.id.saveButton);

        scrollView = (ScrollView) layout.findViewById(R.id.scrollView);

        reportService = new AnnualReportService(getActivity());
        bindService = new BindService(getActivity());
        paramService = new ParameterService(getActivity());
    }

    /**
     * Shows the options in a ParameterListDialog whose height is capped at half the display
     * height. For example, a 1920-pixel-tall display gives at most 960 pixels. The picked option
     * goes to a ParameterButtonBinder built around the button that opened the dialog.
     */
    private void showOptionDialog(Button dialogButton, List<ParameterInfo> params) {
        ParameterListDialog optionDialog = new ParameterListDialog(getActivity());

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        optionDialog.setMaxHeight(dm.heightPixels / 2);
        optionDialog.setParameters(params);
        optionDialog.setSelectListener(new ParameterButtonBinder(dialogButton));
        optionDialog.show();
    }

    /**
     * Copies a report into the widgets; a null report changes nothing, including reportId. Every
     * field is written, with a value or an empty string, so nothing from a report shown earlier
     * remains. Text values are trimmed, and a null or empty source gives an empty field. The
     * widgets and paramService come from bindViews, so this must only be called after
     * onCreateView.
     */
    public void fillReport(AnnualReportInfo report) {
        if (report != null) {
            // Keeping the id lets save reload this same report instead of falling back to the
            // bound organization's report for the current year.
            reportId = report.getId();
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

            // Coded fields show the dictionary label (paramKey) found by dictionary type and
            // stored code. With no entry or an empty label, the view is left blank rather than
            // showing the raw code.
            ParameterInfo stateParam = paramService.getParameter(DictType.FormStates.getCode(), report.getState());
            if (stateParam != null && !TextUtils.isEmpty(stateParam.getParamKey())) {
                stateView.setText(stateParam.getParamKey().trim());
            } else {
                stateView.setText("");
            }

            ParameterInfo instTypeParam = paramService.getParameter(DictType.InstTypes.getCode(), report.getOrgaType());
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

            ParameterInfo certTypeParam = paramService.getParameter(DictType.CertTypes.getCode(), report.getCorpCertiType());
            if (certTypeParam != null && !TextUtils.isEmpty(certTypeParam.getParamKey())) {
                certTypeView.setText(certTypeParam.getParamKey().trim());
            } else {
                certTypeView.setText("");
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

            // Zero or negative counts show as blank, so a stored 0 gives an empty input. Save
            // skips blank inputs, so that stored 0 is kept.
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

            // Only a capital above zero is shown, formatted by String.valueOf. So 12.5 shows as
            // "12.5" and 100 as "100.0".
            if (report.getRegiCapital() > 0) {
                regiCapitalInput.setText(String.valueOf(report.getRegiCapital()));
            } else {
                regiCapitalInput.setText("");
            }

            // The picker's text gets the label and its tag gets the raw currency code, because
            // save writes back the tag. When no label is found, the tag is cleared so that save
            // leaves the stored currency type unchanged.
            ParameterInfo currencyParam = paramService.getParameter(DictType.CurrencyTypes.getCode(), report.getCurrencyType());
            if (currencyParam != null && !TextUtils.isEmpty(currencyParam.getParamKey())) {
                currencyButton.setText(currencyParam.getParamKey().trim());
                currencyButton.setTag(report.getCurrencyType());
            } else {
                currencyButton.setText("");
                currencyButton.setTag(null);
            }

            ParameterInfo isMsmeParam = paramService.getParameter(DictType.EnteTypes.getCode(), report.getIsMsme());
            if (isMsmeParam != null && !TextUtils.isEmpty(isMsmeParam.getParamKey())) {
                enterTypeView.setText(isMsmeParam.getParamKey().trim());
            } else {
                enterTypeView.setText("");
            }

            if (!TextUtils.isEmpty(report.getOperName())) {
                operNameInput.setText(report.getOperName().trim());
            } else {
                operNameInput.setText("");
            }

            // Uses the same label-and-tag pairing as the currency picker. The operator certificate
            // type is looked up in the same CertTypes dictionary as the corporate certificate
            // type.
            ParameterInfo operCertiTypeParam = paramService.getParameter(DictType.CertTypes.getCode(), report.getOperCertiType());
            if (operCertiTypeParam != null && !TextUtils.isEmpty(operCertiTypeParam.getParamKey())) {
                operCertiTypeButton.setText(operCertiTypeParam.getParamKey().trim());
                operCertiTypeButton.setTag(report.getOperCertiType());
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

            // Each date is passed to DateUtil.formatDate as a long. Both dates give "自 begin 至
            // end", a single date is shown alone, and no dates give an empty view.
            String strBegin = null;
            String strEnd = null;
            if (report.getValidBeginDate() != null) {
                strBegin = DateUtil.formatDate(report.getValidBeginDate().longValue());
            }
            if (report.getValidEndDate() != null) {
                strEnd = DateUtil.formatDate(report.getValidEndDate().longValue());
            }
            if (strBegin != null && strEnd != null) {
                validDateView.setText("自 " + strBegin + " 至 " + strEnd);
            } else if (strBegin != null && strEnd == null) {
                validDateView.setText(strBegin);
            } else if (strBegin == null && strEnd != null) {
                validDateView.setText(strEnd);
            } else {
                validDateView.setText("");
            }

            // States 1, 3, 4, 5 and 6 lock editing: clear buttons are removed with GONE, text
            // inputs are disabled and pickers stop being clickable. Any other state unlocks them.
            // Both branches set every control, so showing an unlocked report after a locked one
            // restores editing. Read-only TextViews and the save button are not touched here.
            if (report.getState() == 1 || report.getState() == 3
                    || report.getState() == 4 || report.getState() == 5
                    || report.getState() == 6) {
                // 具备查看权限,但不具备编辑权限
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
                currencyClearButton.setVisibility(View.GONE);
                currencyButton.setClickable(false);
                operNameClearButton.setVisibility(View.GONE);
                operNameInput.setEnabled(false);
                operCertiClearButton.setVisibility(View.GONE);
                operCertiTypeButton.setClickable(false);
                operIdnoClearButton.setVisibility(View.GONE);
                operIdnoInput.setEnabled(false);
                operPhoneClearButton.setVisibility(View.GONE);
                operPhoneInput.setEnabled(false);
            } else {
                // 具备编辑权限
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
                currencyClearButton.setVisibility(View.VISIBLE);
                currencyButton.setClickable(true);
                operNameClearButton.setVisibility(View.VISIBLE);
                operNameInput.setEnabled(true);
                operCertiClearButton.setVisibility(View.VISIBLE);
                operCertiTypeButton.setClickable(true);
                operIdnoClearButton.setVisibility(View.VISIBLE);
                operIdnoInput.setEnabled(true);
                operPhoneClearButton.setVisibility(View.VISIBLE);
                operPhoneInput.setEnabled(true);
            }
        }
    }

    /**
     * Holds a single listener, and a later call replaces it. With none set, save still writes the
     * inputs onto the loaded report object but hands it to no one.
     */
    public void setSaveListener(AnnualReportListener listener) {
        this.listener = listener;
    }

    /**
     * Listeners are attached here, once the views found by bindViews in onCreateView exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindClickListeners();
    }

    /**
     * Dispatches on the clicked view's id. Picker buttons open a list dialog, and clear buttons
     * empty their field. The save button reloads the report, applies the inputs in a fixed order
     * and calls the listener. Other ids do nothing.
     */
    @Override
    public void onClick(View view) {
        int vid = view.getId();
        List<ParameterInfo> params = null;
        ParameterInfo param = null;
        AnnualReportInfo report = null;
        switch (vid) {
            // 币种
            case R.id.currencyButton:
                params = paramService.getParametersByType(DictType.CurrencyTypes.getCode());
                params = new ArrayList<ParameterInfo>();
                // Each option pairs a label (paramKey, the field fillReport also displays) with a
                // code string (paramValue). The dialog lists three currency options in this order.
                param = new ParameterInfo();
                param.setParamKey("人民币");
                param.setParamValue("156");
                params.add(param);
                param = new ParameterInfo();
                param.setParamKey("港元");
                param.setParamValue("344");
                params.add(param);
                param = new ParameterInfo();
                param.setParamKey("美元");
                param.setParamValue("840");
                params.add(param);
                showOptionDialog(currencyButton, params);
                break;
            // 操作员证件类型
            case R.id.operCertiTypeButton:
                params = paramService.getParametersByType(DictType.CertTypes.getCode());
                params = new ArrayList<ParameterInfo>();
                // Ten certificate type options follow, with codes "0" through "9" in list order.
                param = new ParameterInfo();
                param.setParamKey("身份证");
                param.setParamValue("0");
                params.add(param);
                param = new ParameterInfo();
                param.setParamKey("军人证");
                param.setParamValue("1");
                params.add(param);
                param = new ParameterInfo();
                param.setParamKey("警官证");
                param.setParamValue("2");
                params.add(param);
                param = new ParameterInfo();
                param.setParamKey("护照");
                param.setParamValue("3");
                params.add(param);
                param = new ParameterInfo();
                param.setParamKey("回乡证");
                param.setParamValue("4");
                params.add(param);
                param = new ParameterInfo();
                param.setParamKey("香港证");
                param.setParamValue("5");
                params.add(param);
                param = new ParameterInfo();
                param.setParamKey("台湾证");
                param.setParamValue("6");
                params.add(param);
                param = new ParameterInfo();
                param.setParamKey("澳门证");
                param.setParamValue("7");
                params.add(param);
                param = new ParameterInfo();
                param.setParamKey("外国ID");
                param.setParamValue("8");
                params.add(param);
                param = new ParameterInfo();
                param.setParamKey("退休证");
                param.setParamValue("9");
                params.add(param);
                showOptionDialog(operCertiTypeButton, params);
                break;
            // 清除: an emptied field, or a picker without a tag, keeps its stored value on save
            case R.id.corpPhoneClearButton:
                corpPhoneInput.setText("");
                break;
            case R.id.approveNoClearButton:
                approveNoInput.setText("");
                break;
            case R.id.orgaTelClearButton:
                orgaTelInput.setText("");
                break;
            case R.id.orgaNopClearButton:
                orgaNopInput.setText("");
                break;
            case R.id.busiScopeClearButton:
                busiScopeInput.setText("");
                break;
            case R.id.regiCapitalClearButton:
                regiCapitalInput.setText("");
                break;
            // Picker clears drop the tag as well as the text, because save reads the tag, not the
            // label.
            case R.id.currencyClearButton:
                currencyButton.setText("");
                currencyButton.setTag(null);
                break;
            case R.id.operNameClearButton:
                operNameInput.setText("");
                break;
            case R.id.operCertiClearButton:
                operCertiTypeButton.setText("");
                operCertiTypeButton.setTag(null);
                break;
            case R.id.operIdnoClearButton:
                operIdnoInput.setText("");
                break;
            case R.id.operPhoneClearButton:
                operPhoneInput.setText("");
                break;
            // 保存
            case R.id.saveButton:
                // A reportId of -1 means fillReport never received a report. The fallback reads
                // the phone number saved in the "login" preferences, defaulting to "". It then
                // finds the organization code bound to that number and loads that organization's
                // report for the current year. An empty code or a missing report leads to the
                // error toast, and nothing is handed on.
                if (reportId > -1) {
                    report = reportService.getReport(reportId);
                } else {
                    String phoneNum = new PreferencesHelper(
                            getActivity(), "login").getString("com.renviza.kddocs.phone", "");
                    String orgaCode = bindService.getBoundOrga(phoneNum);
                    if (!TextUtils.isEmpty(orgaCode)) {
                        report = reportService.getThisYearReport(orgaCode);
                    }
                }
                if (report == null) {
                    ToastUtil.show(getActivity(), R.string.loading_verify_info_error, Toast.LENGTH_SHORT);
                    return;
                }
                // Text inputs are trimmed before the emptiness test, so an input of only spaces
                // counts as empty and leaves the stored value.
                String corpPhone = corpPhoneInput.getText().toString().trim();
                if (!TextUtils.isEmpty(corpPhone)) {
                    report.setCorpPhone(corpPhone);
                }
                String approveNo = approveNoInput.getText().toString().trim();
                if (!TextUtils.isEmpty(approveNo)) {
                    report.setApproveNo(approveNo);
                }
                String orgaTel = orgaTelInput.getText().toString().trim();
                if (!TextUtils.isEmpty(orgaTel)) {
                    report.setOrgaTel(orgaTel);
                }
                // Long.parseLong also rejects values beyond the long range, such as
                // "99999999999999999999". A signed value such as "-5" parses and is stored. When
                // this branch returns, the setters above have already changed the report object,
                // but the object does not reach the listener.
                String orgaNop = orgaNopInput.getText().toString().trim();
                if (!TextUtils.isEmpty(orgaNop)) {
                    // The input must be a whole number. Any other text shows the field's message,
                    // and the edits are not handed on.
                    try {
                        report.setOrgaNop(Long.parseLong(orgaNop));
                    } catch (NumberFormatException e) {
                        ToastUtil.show(getActivity(), R.string.enter_registered_personnel_number_alert_message, Toast.LENGTH_SHORT);
                        return;
                    }
                }
                String busiScope = busiScopeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(busiScope)) {
                    report.setBusiScope(busiScope);
                }
                // Exponent forms also parse; for example, "1e3" gives 1000.0.
                String regiCapital = regiCapitalInput.getText().toString().trim();
                if (!TextUtils.isEmpty(regiCapital)) {
                    // The input must parse as a double, for example "100" or "12.5". Other text
                    // shows the field's message.
                    try {
                        report.setRegiCapital(Double.parseDouble(regiCapital));
                    } catch (NumberFormatException e) {
                        ToastUtil.show(getActivity(), R.string.enter_registered_capital_alert_message, Toast.LENGTH_SHORT);
                        return;
                    }
                }
                // Pickers are applied from their tags, which save parses with Integer.parseInt
                // after toString and trim. fillReport sets the tags from the stored codes, so a
                // tag must be an integer or its digits.
                if (currencyButton.getTag() != null) {
                    report.setCurrencyType(Integer.parseInt(currencyButton.getTag().toString().trim()));
                }
                String operName = operNameInput.getText().toString().trim();
                if (!TextUtils.isEmpty(operName)) {
                    report.setOperName(operName);
                }
                if (operCertiTypeButton.getTag() != null) {
                    report.setOperCertiType(Integer.parseInt(operCertiTypeButton.getTag().toString().trim()));
                }
                String operIdno = operIdnoInput.getText().toString().trim();
                if (!TextUtils.isEmpty(operIdno)) {
                    report.setOperIdno(operIdno);
                }
                String operPhone = operPhoneInput.getText().toString().trim();
                if (!TextUtils.isEmpty(operPhone)) {
                    report.setOperPhone(operPhone);
                }
                // The listener receives the updated report object. This method itself does not
                // write it anywhere.
                if (listener != null) {
                    listener.onSelected(report);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means layout_ attributes on the layout's root element are not
        // applied here. The widgets and services are bound again each time the view is created.
        View layout = inflater.inflate(R.layout.fragment_verify, null, false);
        bindViews(layout);
        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
