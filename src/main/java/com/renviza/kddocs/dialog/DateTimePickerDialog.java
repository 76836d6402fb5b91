/*
 * Centered, cancelable dialog that shows a date or date-time picker seeded from a starting date.
 * Callers set the title, picker height and result listener before showing it; onCreate then
 * inflates the layout, finds the views, attaches confirm, close and cancel listeners and builds
 * the picker. Those listeners hold this dialog and read its package-visible picker and
 * resultListener fields; only confirm reports a value, and the other two just dismiss.
 */
package com.renviza.kddocs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renviza.kddocs.R;
import com.renviza.kddocs.widget.datetime.DateTimePicker;

import java.util.Calendar;
import java.util.Date;

public class DateTimePickerDialog extends Dialog {
    public TextView titleView = null;
    private ImageButton closeButton = null;
    private Button confirmButton = null;
    private Button cancelButton = null;
    private LinearLayout pickerContainer = null;
    DateTimePicker picker = null;
    private Context context = null;
    /**
     * Null means the picker opens at the current moment.
     */
    private Date initialDate = null;
    private boolean showTime = false;
    private boolean rangeMode = true;
    /**
     * Copied onto the picker in setupPicker during onCreate, so later changes have no effect.
     */
    private int pickerHeight = 420;
    private String title = null;

    /**
     * Read when confirm is clicked, so it may be set before or after showing; null means confirm
     * only dismisses.
     */
    DateSelectListener resultListener;

    public DateTimePickerDialog(Context context, Date date, boolean showTime) {
        super(context, R.style.filter_dialog);
        this.context = context;
        this.initialDate = date;

        this.showTime = showTime;

        this.rangeMode = true;

        // 动画
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);

        // 设置窗口弹出位置
        window.setGravity(Gravity.CENTER); // 居中

        setCancelable(true);
        setCanceledOnTouchOutside(true); // 设置可以通过关闭返回 和
        // 点击屏幕之外的地方
    }

    private void bindViews() {
        this.titleView = ((TextView) super.findViewById(R.id.dialog_title));
        this.closeButton = ((ImageButton) super.findViewById(R.id.dialog_close_button));
        this.confirmButton = ((Button) super.findViewById(R.id.dialog_confirm_button));
        this.cancelButton = ((Button) super.findViewById(R.id.dialog_cancel_button));
        this.pickerContainer = ((LinearLayout) super.findViewById(R.id.dialog_picker_container));
    }

    private void setupPicker() {
        // An empty title, or the text null in any letter case, is skipped, leaving the layout's
        // own title text.
        if (!TextUtils.isEmpty(this.title) && !this.title.toLowerCase().equals("null")) {
            this.titleView.setText(this.title);
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.time_picker, null);
        if (!this.rangeMode) {
            this.picker = new DateTimePicker(view, new boolean[]{this.showTime,
                    this.rangeMode});
        } else {
            this.picker = new DateTimePicker(view, this.showTime);
        }
        this.picker.height = this.pickerHeight;
        // Seeds from initialDate or, when it is null, from the current moment; month is Calendar's
        // zero-based value and is passed on unchanged.
        Calendar calendar = Calendar.getInstance();
        if (this.initialDate == null) {
            calendar.setTime(new Date());
        } else {
            calendar.setTime(this.initialDate);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The picker's static current year always comes from today's clock, not from initialDate.
        DateTimePicker.setCurrentYear(Calendar.getInstance().get(
                Calendar.YEAR));
        // Hour and minute are passed only when showTime is set; otherwise only year, month and day
        // are passed.
        if (this.showTime) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            if (this.rangeMode) {
                this.picker.setDateTime(year, month, day, hour, minute);
            } else {
                Calendar cal = Calendar.getInstance();
                int curYear = cal.get(Calendar.YEAR);
                int curMonth = cal.get(Calendar.MONTH);
                int curDay = cal.get(Calendar.DAY_OF_MONTH);
                this.picker.setDateTime(curYear, curMonth, curDay, hour, minute);
            }
        } else {
            this.picker.setDate(year, month, day);
        }
        this.pickerContainer.addView(view);
    }

    private void bindListeners() {
        this.closeButton.setOnClickListener(new DatePickerCloseListener(this));
        this.confirmButton.setOnClickListener(new DatePickerConfirmListener(
                this));
        this.cancelButton.setOnClickListener(new DatePickerCancelListener(this));
    }

    public void setPickerHeight(int height) {
        this.pickerHeight = height;
    }

    public void setResultListener(DateSelectListener listener) {
        this.resultListener = listener;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    /**
     * bindViews must run first because the other two dereference the view fields it fills;
     * setupPicker reads title and pickerHeight, so their setters belong before show().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 布局
        setContentView(R.layout.date_time_picker_dialog_default);

        bindViews();
        bindListeners();
        setupPicker();
    }
}
