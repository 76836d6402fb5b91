/*
 * Formats millisecond times with fixed SimpleDateFormat patterns and parses minute-level date
 * strings. A shared static Calendar holds the time that each format call sets and then reads.
 */
package com.renviza.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	/**
	 * Every format method sets this shared calendar's time and then reads it back in the same
	 * call.
	 */
	public static Calendar calendar = Calendar.getInstance();

	/**
	 * Uses the same pattern as cfg 1 of formatDateWithPattern.
	 */
	public static String formatDate(long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		calendar.setTimeInMillis(date);
		return formatter.format(calendar.getTime());
	}

	/**
	 * 时间格式化 cfg: 1 = yyyy年MM月dd日 2 = "yyyy/MM/dd" 0 = yyyy/MM/dd HH:mm 3 = yyyy/MM/dd HH 4 = yyyy年MM月dd日 HH时 5 = HH 6 = yyyy-MM-dd 7 =
	 * yyyy/MM/dd HH:mm:ss 8 = yyyy-MM-dd HH 9 = yyyy-MM-dd HH:mm 10 = MM/dd HH:mm 11 = yyyy/MM/dd HH:mm:ss.SSS 12 = yyyy 13 = MM 14 = dd 15 =
	 * yyyy/MM 16 = yyyy年MM月 17 = HH:mm
	 * 
	 * @param date 毫秒 java.lang.System.currentTimeMillis()
	 */
	public static String formatDateWithPattern(long date, int cfg) {
		SimpleDateFormat formatter;
		// A cfg with no case falls to the default yyyy-MM-dd, the same output as cfg 6.
		switch (cfg) {
		case 1:
			formatter = new SimpleDateFormat("yyyy年MM月dd日");
			break;
		case 2:
			formatter = new SimpleDateFormat("yyyy/MM/dd");
			break;
		case 0:
			formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			break;
		case 3:
			formatter = new SimpleDateFormat("yyyy/MM/dd HH");
			break;
		case 4:
			formatter = new SimpleDateFormat("yyyy年MM月dd日 HH时");
			break;
		case 5:
			formatter = new SimpleDateFormat("HH");
			break;
		case 6:
			formatter = new SimpleDateFormat("yyyy-MM-dd");
			break;
		case 7:
			formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			break;
		case 8:
			formatter = new SimpleDateFormat("yyyy-MM-dd HH");
			break;
		case 9:
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			break;
		case 10:
			formatter = new SimpleDateFormat("MM/dd HH:mm");
			break;
		case 11:
			formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
			break;
		case 12:
			formatter = new SimpleDateFormat("yyyy");
			break;
		case 13:
			formatter = new SimpleDateFormat("MM");
			break;
		case 14:
			formatter = new SimpleDateFormat("dd");
			break;
		case 15:
			formatter = new SimpleDateFormat("yyyy/MM");
			break;
		case 16:
			formatter = new SimpleDateFormat("yyyy年MM月");
			break;
		case 17:
			formatter = new SimpleDateFormat("HH:mm");
			break;
		default:
			formatter = new SimpleDateFormat("yyyy-MM-dd");
			break;
		}
		calendar.setTimeInMillis(date);
		return formatter.format(calendar.getTime());
	}

	/**
	 * 字符串转换为日期格式
	 * 
	 * @param dateString
	 * @return
	 */
	public static Date parseDate(String dateString) {
		// A null dateString throws NullPointerException from contains, since that runs before any
		// parsing.
		Date date;
		try {
			// A dash sends the string to the yyyy-MM-dd HH:mm parser; anything else is parsed as
			// yyyy/MM/dd HH:mm.
			if (dateString.contains("-")) {
				date = parseMinuteDate(dateString);
			} else {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm");
				date = simpleDateFormat.parse(dateString);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			// On a parse failure the current time is returned, so callers cannot tell a bad input
			// from the present moment.
			date = new Date();
		}
		return date;
	}

	/**
	 * Catches its own ParseException, so the outer catch in parseDate only handles the
	 * slash-format path.
	 */
	private static Date parseMinuteDate(String dateString) {
		Date date;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			date = simpleDateFormat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}

	public static String formatTimestamp(long timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		// Zero or negative timestamps give a fixed placeholder string instead of a formatted date.
		if (timestamp > 0) {
			return sdf.format(new Date(timestamp));
		} else {
			return "1900-01-01 00:00:00";
		}
	}
}
