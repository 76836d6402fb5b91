/*
 * String checks and helpers: extension stripping, phone and ID-number format checks with a
 * weighted check character, an MD5 hex digest, and an email pattern.
 */
package com.renviza.util;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtil {
	/**
	 * Eighteen weights, of which computeIdCheckCode uses only the first 17.
	 */
	private static final int[] idWeights = new int[] { 7, 9, 10, 5, 8, 4, 2, 1,
			6, 3, 7, 9, 10, 5, 8, 4, 2, 1 };

	private static final int[] checkCodes = new int[] { 1, 0, 88, 9, 8, 7, 6,
			5, 4, 3, 2 };

	public static String stripFileExtension(String path) {
		if (path != null && path.length() > 0) {
			int dot = path.lastIndexOf('.');
			// A dot that is the last character, or no dot at all, returns the path unchanged; for
			// example, "a/b.txt" gives "a/b" and "name." stays "name.".
			if (dot > -1 && dot < (path.length() - 1)) {
				return path.substring(0, dot);
			}
		}
		return path;
	}

	/**
	 * 验证手机号合法性
	 * 
	 * @param mobile
	 * @return
	 */
	public static boolean isPhoneNumber(String mobile) {
		Pattern pattern;
		Matcher matcher;
		// Matches 11 digits: a 1, then 3 or 5 plus any digit, 4 plus 5 or 7, or 7 or 8 plus any
		// digit, then 8 more digits.
		String PATTERN = "^(1(([35][0-9])|([4][57])|[78][0-9]))\\d{8}$";

		pattern = Pattern.compile(PATTERN);
		matcher = pattern.matcher(mobile);
		return matcher.matches();
	}

	/**
	 * MD5加密
	 * 
	 * @param string
	 * @return
	 */
	public static String md5(String string) {
		if (string == null) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		try {
			// md5 加密
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(string.getBytes());
			byte[] bytes = md5.digest();

			int n = 0;
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xff turns a signed byte into 0..255 before converting it to hex.
				n = bytes[i] & 0xff;
				String fstr = Integer.toHexString(n);
				// Pads single-digit hex, so 0x0a becomes "0a" and the digest stays 32 characters.
				if (fstr.length() < 2) {
					fstr = "0" + fstr;
				}
				sb.append(fstr);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// If the digest fails, the buffer may be empty, and an empty string is returned.
		return sb.toString().toUpperCase();
	}

	public static boolean isIdCard(String idCard) {
		// Requires 18 characters: 6 digits, a 19xx or 20xx year, month 01-12, day 01-31, 3 digits,
		// then a digit or X/x.
		String pattern = "^\\d{6}((19)|(20))\\d{2}((0[1-9])|(1[012]))(0[1-9]|[12][0-9]|3[01])\\d{3}([0-9]|X|x)$";
		if (idCard.matches(pattern)) {
			// The final character is uppercased, so a lowercase x compares equal to the computed
			// "X".
			String check = idCard.substring(17, 18).toUpperCase(Locale.getDefault());
			if (check.equals(computeIdCheckCode(idCard))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A shared static buffer that each call overwrites.
	 */
	private static int[] digits = new int[18];

	public static String computeIdCheckCode(String idCard) {
		// An 18-character input drops its check character; any length other than 17 or 18 skips
		// the sum, leaves the index at 0 and returns "1".
		if (idCard.length() == 18) {
			idCard = idCard.substring(0, 17);
		}

		int checkIndex = 0;

		if (idCard.length() == 17) {
			// 保存本次数据到数字数组
			for (int i = 0; i < 17; i++) {
				String digit = idCard.substring(i, i + 1);
				digits[i] = Integer.parseInt(digit);
			}

			int sum = 0;

			// 计算sum
			for (int i = 0; i < 17; i++) {
				sum += idWeights[i] * digits[i];
			}

			// For example, a weighted sum of 35 gives 35 % 11 = 2; checkCodes[2] is 88, so the
			// result is "X".
			checkIndex = sum % 11;

		}

		return checkCodes[checkIndex] == 88 ? "X" : String.valueOf(checkCodes[checkIndex]);
	}

	// 邮箱
	// -----------------------------------------------
	private static final Pattern emailPattern = Pattern
			.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
}
