/*
 * Drives registration end to end under Robolectric. setUp reaches RegisterActivity through the
 * login page's register button. Each test types a mobile number, passes the picture-code dialog,
 * gets or types an SMS code and submits the profile through fillIn. signUp checks that the new
 * member is signed in and stored in memory, in preferences, in the encrypted credentials and as
 * the push account. The second test checks the refusal toast for a wrong picture code, a wrong SMS
 * code and an already registered number, and that no page is started after the refusal.
 */
package com.gardarel.vip.agency.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.UserInfo;
import com.gardarel.vip.agency.ui.activity.LoginActivity;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.ui.activity.RegisterActivity;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;

/** 注册：手机号 → 图片验证码 → 短信验证码 → 填写资料（带推荐码）→ 注册并登录，进入"我的" */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	/**
	 * Rebuilt in setUp for every test, so state from one test never reaches another.
	 */
	private RegisterActivity register;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		App.dataSharedPreferences.edit().putString("cityName", "深圳市").commit();
		// 登录页的"注册"打开注册页
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnRegiter).performClick();
		// Built from the exact intent the login click started, so any extras that intent carries
		// are kept.
		register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	private void type(int id, String text) {
		((EditText) register.findViewById(id)).setText(text);
	}

	/** 验证码框里的图片由 WebView 打开（替它取一次），输入图片验证码并确定 */
	static void enterPictureCode(Dialog dialog, String phone, String code) throws Exception {
		// Robolectric's WebView only records the URL it is given. The picture URL is therefore
		// opened here and read, as the dialog's WebView would do, so the request happens before a
		// code is typed.
		try (InputStream picture = new URL(shadowOf((WebView) dialog.findViewById(R.id.verification_verweb)).getLastLoadedUrl()).openStream()) {
			picture.read();
		}
		((EditText) dialog.findViewById(R.id.verification_ver_edit)).setText(code != null ? code : StandIn.code(phone));
		// With a null code the correct one from StandIn.code(phone) is typed; a given value such
		// as "0000" is typed instead to cause a refusal.
		dialog.findViewById(R.id.verification_sure_bt).performClick();
	}

	/**
	 * Completes the form with fixed data: nickname 李四, inviter code agent01 and matching passwords
	 * abc456. It then submits, so only the SMS code differs between calls.
	 */
	private void fillIn(String smsCode) {
		type(R.id.edtMobileVerifyCode, smsCode);
		type(R.id.edtRegisterNickname, "李四");
		type(R.id.edtRegisterInviteCode, "agent01"); // 分享页告诉好友的推荐码：张三的用户名
		type(R.id.edtRegisterPasswd, "abc456");
		type(R.id.edtRegisterConfirmPasswd, "abc456");
		register.findViewById(R.id.btnRegDone).performClick();
	}

	@Test
	public void signUp() throws Exception {
		final String phone = StandIn.freshMobile();
		type(R.id.edtMobileNumber, phone);
		register.findViewById(R.id.btnMobileNumber).performClick();
		// The send button opens the picture-code dialog; it is taken before any other dialog can
		// appear.
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// 图片验证码地址带着手机号，不写进日志
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains(phone));
		}
		enterPictureCode(dialog, phone, null);
		// The request finishes asynchronously, and the dialog closes only after the picture code
		// is accepted.
		StandIn.waitFor(() -> !dialog.isShowing());
		assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
		// During the resend countdown the button label ends in 秒 instead of showing its normal
		// text.
		assertTrue(((Button) register.findViewById(R.id.btnMobileNumber)).getText().toString().endsWith("秒"));

		// 短信到达，验证码自动填入
		StandIn.receiveSms("【VIP经纪人】您的验证码为" + StandIn.code(phone) + "，请勿泄露。");
		String smsCode = ((EditText) register.findViewById(R.id.edtMobileVerifyCode)).getText().toString();
		assertEquals(StandIn.code(phone), smsCode);

		fillIn(smsCode);
		// Given a value supplier, waitFor hands back the intent once the page has started one.
		Intent next = StandIn.waitFor(() -> shadowOf(register).getNextStartedActivity());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(MainActivity.FORM_GOTO_MY, next.getIntExtra(MainActivity.FORM_TYPE, 0));
		assertEquals(phone, App.userInfo.getMobiletel());
		assertEquals("李四", App.userInfo.getTruename());
		// 张三 is the member behind invite code agent01, so the inviter is resolved from the code
		// that was typed.
		assertEquals("张三", App.userInfo.getInviterName());
		assertEquals(phone, ((UserInfo) SharePreferenceUtil.getInstance().getObjectValue(register, "userInfo")).getMobiletel());
		// Credentials are stored through ApkplusUtil under username and passwd and are read back
		// decrypted; the username is the mobile number.
		assertEquals(phone, ApkplusUtil.getDecryptString("username"));
		assertEquals("abc456", ApkplusUtil.getDecryptString("passwd"));
		assertEquals(phone, StandIn.pushAccount());
	}

	@Test
	public void wrongCodesAndATakenMobileAreRefusedWithTheReason() throws Exception {
		String phone = StandIn.freshMobile();
		type(R.id.edtMobileNumber, phone);
		register.findViewById(R.id.btnMobileNumber).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		enterPictureCode(dialog, phone, "0000");
		StandIn.waitFor(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong picture code keeps the dialog open so the user can try again.
		assertTrue(dialog.isShowing());

		// 换一张图片后输对
		enterPictureCode(dialog, phone, null);
		StandIn.waitFor(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		// 000000 is not the code sent, so submission is refused with 验证码错误.
		fillIn("000000");
		StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		// 已注册的手机号
		type(R.id.edtMobileNumber, "13800138000");
		register.findViewById(R.id.btnMobileNumber).performClick();
		enterPictureCode(ShadowDialog.getLatestDialog(), "13800138000", null);
		StandIn.waitFor(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The SMS code is correct here, so the taken number is the only reason for the refusal.
		fillIn(StandIn.code("13800138000"));
		StandIn.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		// A refused registration starts no page and leaves the register page open.
		assertNull(shadowOf(register).getNextStartedActivity());
		assertFalse(register.isFinishing());
	}
}
