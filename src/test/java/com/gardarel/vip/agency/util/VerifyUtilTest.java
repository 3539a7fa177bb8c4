/*
 * Plain JUnit checks of the input rules in VerifyUtil and IdcardValidator: mobile numbers,
 * password length, user names, ID cards, amount formatting and digit strings.
 */
package com.gardarel.vip.agency.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** 注册、登录、实名与提现所依赖的输入规则 */
public class VerifyUtilTest {

	@Test
	public void mobileIsElevenDigitsStartingWith13To19() {
		// A valid number has exactly 11 digits and a second digit from 3 to 9; "128…", 10 digits,
		// a letter and null are all rejected, and null gives false rather than an exception.
		assertTrue(VerifyUtil.checkPhone("13800138000"));
		assertTrue(VerifyUtil.checkPhone("19912345678"));
		assertFalse(VerifyUtil.checkPhone("12800138000"));
		assertFalse(VerifyUtil.checkPhone("1380013800"));
		assertFalse(VerifyUtil.checkPhone("1380013800a"));
		assertFalse(VerifyUtil.checkPhone(null));
	}

	@Test
	public void passwordIsSixToTwentyCharacters() {
		// Both ends are inclusive: 6 and 20 characters pass, while 5 and 21 fail.
		assertTrue(VerifyUtil.checkPasswd("abc123"));
		assertTrue(VerifyUtil.checkPasswd("12345678901234567890"));
		assertFalse(VerifyUtil.checkPasswd("abc12"));
		assertFalse(VerifyUtil.checkPasswd("123456789012345678901"));
	}

	@Test
	public void userNameRules() {
		// checkUserName accepts mixed Chinese and letters but rejects "zhang_3"; goCheckUserName
		// also allows digits but rejects a space or an underscore.
		assertTrue(VerifyUtil.checkUserName("张三abc"));
		assertFalse(VerifyUtil.checkUserName("zhang_3"));
		assertTrue(VerifyUtil.goCheckUserName("张三abc9"));
		assertFalse(VerifyUtil.goCheckUserName("张 三"));
		assertFalse(VerifyUtil.goCheckUserName("abc_1"));
	}

	@Test
	public void idCardChecksProvinceBirthdayAndCheckDigit() {
		// The check digit X is accepted in either case; a wrong check digit, a changed first two
		// digits and a 30 February birthday all fail.
		assertTrue(VerifyUtil.checkIdCard("11010519491231002X"));
		assertTrue(VerifyUtil.checkIdCard("11010519491231002x"));
		assertFalse(VerifyUtil.checkIdCard("110105194912310021"));
		assertFalse(VerifyUtil.checkIdCard("990105194912310025"));
		assertFalse(VerifyUtil.checkIdCard("110105194902300023"));
		// The 15-digit form with a valid date passes, while 16 digits fail.
		assertTrue(VerifyUtil.checkIdCard("110105491231002"));
		assertFalse(VerifyUtil.checkIdCard("1101054912310021"));
		IdcardValidator validator = new IdcardValidator();
		// Conversion inserts "19" before the two-digit year and appends the computed check digit,
		// giving the 18-digit number above; month 13 gives null.
		assertEquals("11010519491231002X", validator.convertIdcarBy15bit("110105491231002"));
		assertNull(validator.convertIdcarBy15bit("110105491331002"));
	}

	@Test
	public void amountsAndDigits() {
		// FormatAmount groups thousands with commas and always shows two decimals; 0.005000001
		// rounds up to 0.01.
		assertEquals("1,234.50", VerifyUtil.FormatAmount(1234.5));
		assertEquals("0.00", VerifyUtil.FormatAmount(0));
		assertEquals("0.01", VerifyUtil.FormatAmount(0.005000001));
		assertTrue(VerifyUtil.isNumeric("6222020200112233"));
		// isNumeric accepts only digits, so a space fails, and an empty string is false.
		assertFalse(VerifyUtil.isNumeric("6222 0202"));
		assertFalse(VerifyUtil.isNumeric(""));
	}
}
