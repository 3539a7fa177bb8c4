/*
 * Saves an account through ApkplusUtil.saveAccount and checks that the "passwd" preference holds
 * neither an empty value nor the plain password. getDecryptString then reads a key and returns the
 * original text, including Chinese characters.
 */
package com.gardarel.vip.agency.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.gardarel.vip.agency.app.App;

/** 账号密码以 3DES 加密保存，读取时解密 */
@RunWith(RobolectricTestRunner.class)
public class ApkplusUtilTest {

	@Test
	public void savedAccountIsEncryptedAndDecryptsBack() {
		ApkplusUtil.saveAccount("13800138000", "pass中文123");
		String stored = App.dataSharedPreferences.getString("passwd", "");
		assertFalse(stored.isEmpty());
		assertFalse(stored.contains("pass"));
		assertEquals("13800138000", ApkplusUtil.getDecryptString("username"));
		assertEquals("pass中文123", ApkplusUtil.getDecryptString("passwd"));
	}
}
