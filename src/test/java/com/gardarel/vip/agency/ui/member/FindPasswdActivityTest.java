/*
 * Walks password recovery end to end. An agent is signed up, and the recovery screen is reached
 * from the login screen's forgot-password link. A picture code and then an SMS code are entered,
 * and a new password is set. The LoginActivityTest helpers then confirm that the old password
 * fails and the new one signs in. A second test covers an unregistered mobile and a wrong SMS
 * code. The find field holds the recovery screen built in setUp and is reused by requestSmsCode.
 */
package com.gardarel.vip.agency.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.ui.activity.FindPasswdActivity;
import com.gardarel.vip.agency.ui.activity.FindPasswdSettingActivity;
import com.gardarel.vip.agency.ui.activity.LoginActivity;
import com.gardarel.vip.agency.ui.activity.MainActivity;

/** 找回密码：图片验证码 → 短信验证码 → 核对 → 设置新密码 → 回到登录，新密码能登录、旧密码不能 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswdActivityTest {

	/**
	 * Rebuilt before each test from the Intent the login screen starts, so each test begins on a
	 * fresh recovery screen.
	 */
	private FindPasswdActivity find;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		App.userInfo = null;
		// A saved city lets the later sign-in go to the main screen rather than to city choice, as
		// LoginActivityTest shows.
		App.dataSharedPreferences.edit().putString("cityName", "深圳市").commit();
		// 登录页的"忘记密码"
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.txtForgetPasswd).performClick();
		// The Intent the link actually started is used, so the recovery screen receives whatever
		// extras the login screen passes.
		find = Robolectric.buildActivity(FindPasswdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	/** 输入手机号，过图片验证码，等短信验证码发出（或被拒） */
	private void requestSmsCode(String phone) throws Exception {
		((EditText) find.findViewById(R.id.edtFindPwdMobileNumber)).setText(phone);
		find.findViewById(R.id.btnFindPwdMobileVerify).performClick();
		// RegisterActivityTest.enterPictureCode answers the picture-code dialog that the verify
		// click opened, for this phone.
		RegisterActivityTest.enterPictureCode(ShadowDialog.getLatestDialog(), phone, null);
	}

	@Test
	public void passwordRecovery() throws Exception {
		// signUp creates an account whose mobile number serves as both the login name and the
		// recovery key.
		String phone = StandIn.signUp("old123").getMobiletel();
		requestSmsCode(phone);
		StandIn.waitFor(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) find.findViewById(R.id.edtFindPwdVerifyCode)).setText(StandIn.code(phone));
		// The code typed just before comes from StandIn.code for this phone, so this click passes
		// the check and the next screen starts.
		find.findViewById(R.id.btnFindPwdNext).performClick();
		Intent next = StandIn.waitFor(() -> shadowOf(find).getNextStartedActivity());
		// The setting screen learns which account to change from the mobiletel extra.
		assertEquals(phone, next.getStringExtra("mobiletel"));

		final FindPasswdSettingActivity setting = Robolectric.buildActivity(FindPasswdSettingActivity.class, next).setup().get();
		((EditText) setting.findViewById(R.id.edtFindPwdNew)).setText("new456");
		((EditText) setting.findViewById(R.id.edtFindPwdNewConfirm)).setText("new456");
		setting.findViewById(R.id.btnFindPwdDone).performClick();
		// waitFor yields the Intent once saving completes and the setting screen starts another
		// screen.
		next = StandIn.waitFor(() -> shadowOf(setting).getNextStartedActivity());
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		// The same phone with the old password must be refused, which proves the old password was
		// replaced.
		LoginActivityTest.signIn(null, phone, "old123");
		StandIn.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		next = LoginActivityTest.next(LoginActivityTest.signIn(null, phone, "new456"));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(phone, App.userInfo.getMobiletel());
	}

	@Test
	public void anUnregisteredMobileOrAWrongSmsCodeIsRefused() throws Exception {
		// freshMobile gives a number with no account, so sending the SMS code is refused.
		requestSmsCode(StandIn.freshMobile());
		StandIn.waitFor(() -> "此手机没有被注册".equals(ShadowToast.getTextOfLatestToast()));

		// This number signs in successfully in LoginActivityTest, so it is registered and the SMS
		// is sent.
		requestSmsCode("13800138000");
		StandIn.waitFor(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) find.findViewById(R.id.edtFindPwdVerifyCode)).setText("000000");
		find.findViewById(R.id.btnFindPwdNext).performClick();
		StandIn.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Null confirms the wrong code did not advance to the setting screen.
		assertNull(shadowOf(find).getNextStartedActivity());
	}
}
