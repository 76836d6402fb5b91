/*
 * Bottom-anchored, full-width sheet for editing a FilterInfo: a start date, an end date and three
 * check boxes. onCreate finds the views and attaches listeners, then populate copies the filter
 * into them. Each date button keeps its value as epoch milliseconds in its tag and as a Date in
 * startDate or endDate. The date buttons open a DateTimePickerDialog whose callback rewrites that
 * pair, and confirm writes the tags and check boxes back into the same FilterInfo.
 */
package com.renviza.kddocs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.renviza.kddocs.R;
import com.renviza.kddocs.model.FilterInfo;
import com.renviza.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class FilterDialog extends Dialog {
	Context context = null;
	private Button confirmButton = null;
	Button startDateButton = null;
	Button endDateButton = null;
	CheckBox yearlyCheck = null;
	CheckBox changeCheck = null;
	CheckBox exchangeCheck = null;
	
	Date startDate = null;
	Date endDate = null;
	
	FilterInfo filter = null;
	
	FilterResultListener resultListener;
	
	/**
	 * Passed to each date picker this dialog opens, so it must be set before a date button is
	 * clicked.
	 */
	int pickerHeight = 420;
	
	public FilterDialog(Context context, FilterInfo filter) {
		super(context, R.style.bottom_dialog);
		this.context = context;
		this.filter = filter;
		
		// 动画
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnimFromBottom);
        
        // 设置窗口弹出位置
        window.setGravity(Gravity.BOTTOM); // 底部
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); // 宽屏

        setCancelable(true);
        setCanceledOnTouchOutside(true); // 设置可以通过关闭返回 和 点击屏幕之外的地方
	}
	
	private void bindViews() {
		this.confirmButton = (Button)findViewById(R.id.filter_confirm_button);
		this.startDateButton = (Button)findViewById(R.id.filter_start_date);
		this.endDateButton = (Button)findViewById(R.id.filter_end_date);
		this.yearlyCheck = (CheckBox)findViewById(R.id.filter_year_check);
		this.changeCheck = (CheckBox)findViewById(R.id.filter_change_check);
		this.exchangeCheck = (CheckBox)findViewById(R.id.filter_exchange_check);
	}
	
	/**
	 * Does nothing when filter is null, leaving the buttons with their layout text, no tags and
	 * null dates.
	 */
	private void populate() {
		if (this.filter != null) {
			Long sTime = this.filter.getStartTime();
			
			// A null or non-positive start time counts as unset and gets the default below.
			if (this.filter.getStartTime() != null && this.filter.getStartTime() > 0) {
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(sTime);
				this.startDate = cal.getTime();
				
				this.startDateButton.setText(DateUtil.formatDateWithPattern(sTime, 9));
				this.startDateButton.setTag(sTime);
			} else {
				// Default start is today's month and day one year back, at 00:00:00.000.
				Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
				
				cal.set(Calendar.YEAR, year - 1);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				this.startDate = cal.getTime();
				
				this.startDateButton.setText(DateUtil.formatDateWithPattern(this.startDate.getTime(), 9));
				this.startDateButton.setTag(this.startDate.getTime());
			}
			
			Long eTime = this.filter.getEndTime();
			if (this.filter.getEndTime() != null && this.filter.getEndTime() > 0) {
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(eTime);
				this.endDate = cal.getTime();
	
				this.endDateButton.setText(DateUtil.formatDateWithPattern(eTime, 9));
				this.endDateButton.setTag(eTime);
			} else {
				// Default end is the current moment; endDate stays null, so the end picker then
				// also opens at the current time.
				Date date = new Date();
				this.endDateButton.setText(DateUtil.formatDateWithPattern(date.getTime(), 9));
				this.endDateButton.setTag(date.getTime());
			}
	
			this.yearlyCheck.setChecked(this.filter.getIsYearlyChecked());
			this.changeCheck.setChecked(this.filter.getIsChangeChecked());
			this.exchangeCheck.setChecked(this.filter.getIsExchangeChecked());
		}
	}
	
	private void bindListeners() {
		this.confirmButton.setOnClickListener(new FilterConfirmListener(this));
		this.startDateButton.setOnClickListener(new FilterStartDateClickListener(this));
		this.endDateButton.setOnClickListener(new FilterEndDateClickListener(this));
	}
	
	public void setPickerHeight(int height) {
		this.pickerHeight = height;
	}
	
	public void setResultListener(FilterResultListener listener) {
		this.resultListener = listener;
	}
	
	/**
	 * populate must run after bindViews, since it writes into the buttons and check boxes found
	 * there.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 布局
	    setContentView(R.layout.filter_default);
	    
	    bindViews();
	    bindListeners();
	    
	    populate();
	}
}
