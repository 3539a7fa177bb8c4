/*
 * Input checks for phone numbers, passwords, names, ID numbers and digit strings, plus amount
 * formatting. Every check returns false for null, and checkIdCard sends 15- and 18-character input
 * to the matching IdcardValidator method.
 */
package com.gardarel.vip.agency.util;

import java.text.DecimalFormat;

/**
 * 输入校验工具
 */
public class VerifyUtil {

	/**
	 * 手机号码：1开头，第二位3-9，共11位数字
	 */
	public static boolean checkPhone(String phone) {
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 密码：6-20个字符
	 */
	public static boolean checkPasswd(String passwd) {
		return passwd != null && passwd.length() >= 6 && passwd.length() <= 20;
	}

	/**
	 * 是否含有中文；含有中文返回 true（用户名、微信号不能含中文）
	 */
	public static boolean checkUserName(String userName) {
		// The range U+4E00 to U+9FA5 covers the common CJK ideographs; matches needs the whole
		// string to match, hence the .* on both sides.
		return userName != null && userName.matches(".*[\\u4e00-\\u9fa5].*");
	}

	/**
	 * 姓名只能由字母、数字和中文组成；符合返回 true
	 */
	public static boolean goCheckUserName(String userName) {
		return userName != null && userName.matches("^[A-Za-z0-9\\u4e00-\\u9fa5]+$");
	}

	/**
	 * 身份证号码（15位或18位，含地区码、出生日期与18位校验码检查）
	 */
	public static boolean checkIdCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		IdcardValidator validator = new IdcardValidator();
		if (idCard.length() == 15) {
			return validator.isValidate15Idcard(idCard);
		}
		if (idCard.length() == 18) {
			return validator.isValidate18Idcard(idCard);
		}
		return false;
	}

	/**
	 * 是否全为数字（至少一位）
	 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("^[0-9]+$");
	}

	/**
	 * 金额保留两位小数，带千分位，如 1234.5 -> "1,234.50"
	 */
	public static String FormatAmount(double amount) {
		// A new DecimalFormat is built on each call with the default locale's symbols and
		// HALF_EVEN rounding; e.g. 0.125 gives "0.12".
		return new DecimalFormat("#,##0.00").format(amount);
	}
}
