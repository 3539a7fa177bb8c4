/*
 * Stateless checks for 15- and 18-digit ID numbers: both test the digit pattern, the two-digit
 * region prefix and a real birth date, the 18-digit form also recomputes its weighted check
 * character, and the converter reuses these to build the 18-digit form.
 */
package com.gardarel.vip.agency.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验（15位与18位）
 * 
 * 18位：6位地址码 + 8位出生日期(yyyyMMdd) + 3位顺序码 + 1位校验码(ISO 7064 MOD 11-2)
 * 15位：6位地址码 + 6位出生日期(yyMMdd，19xx年) + 3位顺序码
 */
public class IdcardValidator {

	/** 省、自治区、直辖市代码 */
	private static final String[] PROVINCE_CODES = { "11", "12", "13", "14", "15", "21", "22",
			"23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46",
			"50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91" };

	/** 前17位的加权因子 */
	private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** 校验码：下标为加权和对11取余 */
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4',
			'3', '2' };

	/**
	 * 校验18位身份证号码（末位 X 大小写均可）
	 */
	public boolean isValidate18Idcard(String idcard) {
		if (idcard == null || !idcard.matches("^\\d{17}[0-9Xx]$")) {
			return false;
		}
		if (!isProvinceCode(idcard.substring(0, 2))) {
			return false;
		}
		// Characters 6 to 13 are the yyyyMMdd birth date.
		if (!isBirthday(idcard.substring(6, 14))) {
			return false;
		}
		return getCheckCode(idcard.substring(0, 17)) == Character.toUpperCase(idcard.charAt(17));
	}

	/**
	 * 校验15位身份证号码
	 */
	public boolean isValidate15Idcard(String idcard) {
		if (idcard == null || !idcard.matches("^\\d{15}$")) {
			return false;
		}
		if (!isProvinceCode(idcard.substring(0, 2))) {
			return false;
		}
		// Only a two-digit year is stored, so 850312 is checked as 19850312.
		return isBirthday("19" + idcard.substring(6, 12));
	}

	/**
	 * 15位号码转为18位（出生年份补“19”，末位补校验码）；不是合法的15位号码时返回 null
	 */
	public String convertIdcarBy15bit(String idcard) {
		if (!isValidate15Idcard(idcard)) {
			return null;
		}
		// Six address digits, then 19, then the remaining nine make 17 digits.
		String idcard17 = idcard.substring(0, 6) + "19" + idcard.substring(6);
		return idcard17 + getCheckCode(idcard17);
	}

	/** 前17位数字算出校验码 */
	private char getCheckCode(String idcard17) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idcard17.charAt(i) - '0') * POWER[i];
		}
		// A sum of 100 gives 100 % 11 = 1, so '0'; a remainder of 2 gives 'X'.
		return CHECK_CODES[sum % 11];
	}

	private boolean isProvinceCode(String code) {
		for (String c : PROVINCE_CODES) {
			if (c.equals(code)) {
				return true;
			}
		}
		return false;
	}

	/** yyyyMMdd 是真实存在的日期，且在1900年之后、不晚于今天 */
	private boolean isBirthday(String yyyyMMdd) {
		// A new formatter per call, since SimpleDateFormat keeps mutable state.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects impossible dates such as 19990230 instead of rolling them over.
		format.setLenient(false);
		try {
			Date birthday = format.parse(yyyyMMdd);
			// Strictly after, so 19000101 itself fails; today's date passes.
			return birthday.after(format.parse("19000101")) && !birthday.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
