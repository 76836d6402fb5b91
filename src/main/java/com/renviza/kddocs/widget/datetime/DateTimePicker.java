package com.renviza.kddocs.widget.datetime;

import android.view.View;
import android.widget.NumberPicker;

import com.renviza.kddocs.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date (and time) picker over the wheels of R.layout.time_picker: platform NumberPickers with the
 * ids year, month, day, hour and min. Months are zero-based on input, like Calendar.MONTH, and
 * getSelectedTime() gives "yyyy-MM-dd HH:mm" (DateUtil.parseDate reads it). Without showTime the
 * hour and minute wheels are hidden and the time part keeps the value last set (00:00 by default).
 * The year wheel spans YEARS_BACK years before the current year (setCurrentYear) to YEARS_AHEAD
 * after it, widened to take in the year set.
 */
public class DateTimePicker implements NumberPicker.OnValueChangeListener {

	private static final int YEARS_BACK = 30;
	private static final int YEARS_AHEAD = 10;
	private static int currentYear = Calendar.getInstance().get(Calendar.YEAR);

	/**
	 * The height in pixels that the dialog hands in (the Query filter passes the whole display's).
	 * It is not applied to the view: as a minimum it would push the dialog's buttons off the
	 * screen, and the wheels size themselves.
	 */
	public int height;

	private final View view;
	private final boolean showTime;
	private final NumberPicker yearPicker;
	private final NumberPicker monthPicker;
	private final NumberPicker dayPicker;
	private final NumberPicker hourPicker;
	private final NumberPicker minutePicker;

	public DateTimePicker(View view, boolean showTime) {
		this.view = view;
		this.showTime = showTime;
		yearPicker = setupWheel(R.id.year, currentYear - YEARS_BACK, currentYear + YEARS_AHEAD);
		monthPicker = setupWheel(R.id.month, 1, 12);
		dayPicker = setupWheel(R.id.day, 1, 31);
		hourPicker = setupWheel(R.id.hour, 0, 23);
		minutePicker = setupWheel(R.id.min, 0, 59);
		hourPicker.setDisplayedValues(twoDigits(24));
		minutePicker.setDisplayedValues(twoDigits(60));
		yearPicker.setOnValueChangedListener(this);
		monthPicker.setOnValueChangedListener(this);
		yearPicker.setValue(currentYear);
		updateDayRange();
		// The hour and minute wheels sit in one group, hidden as a whole.
		((View) hourPicker.getParent()).setVisibility(showTime ? View.VISIBLE : View.GONE);
	}

	/**
	 * options = {showTime, rangeMode}. The wheels are the same in both modes; the dialog decides
	 * which date to start from.
	 */
	public DateTimePicker(View view, boolean[] options) {
		this(view, options != null && options.length > 0 && options[0]);
	}

	public static void setCurrentYear(int year) {
		currentYear = year;
	}

	public void setDate(int year, int month, int day) {
		yearPicker.setMinValue(Math.min(year, currentYear - YEARS_BACK));
		yearPicker.setMaxValue(Math.max(year, currentYear + YEARS_AHEAD));
		yearPicker.setValue(year);
		monthPicker.setValue(month + 1);
		updateDayRange();
		// A day past the month's end is clamped (the wheel would wrap it round).
		dayPicker.setValue(Math.min(day, dayPicker.getMaxValue()));
	}

	public void setDateTime(int year, int month, int day, int hour, int minute) {
		setDate(year, month, day);
		hourPicker.setValue(hour);
		minutePicker.setValue(minute);
	}

	public String getSelectedTime() {
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", yearPicker.getValue(),
				monthPicker.getValue(), dayPicker.getValue(), hourPicker.getValue(),
				minutePicker.getValue());
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		updateDayRange();
	}

	private void updateDayRange() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	private NumberPicker setupWheel(int id, int min, int max) {
		NumberPicker picker = (NumberPicker) view.findViewById(id);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		return picker;
	}

	private static String[] twoDigits(int count) {
		String[] values = new String[count];
		for (int i = 0; i < count; i++)
			values[i] = String.format(Locale.US, "%02d", i);
		return values;
	}
}
