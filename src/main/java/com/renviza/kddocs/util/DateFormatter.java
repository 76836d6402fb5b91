package com.renviza.kddocs.util;

import com.renviza.util.DateUtil;

/**
 * The date formats that lists and notifications show.
 */
public class DateFormatter {

	/** yyyy-MM-dd HH:mm */
	public static String formatDateTime(long time) {
		return DateUtil.formatDateWithPattern(time, 9);
	}

	/** HH:mm */
	public static String formatTime(long time) {
		return DateUtil.formatDateWithPattern(time, 17);
	}
}
