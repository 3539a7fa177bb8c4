/*
 * Checks both ways of changing the account mobile number for a freshly registered member. choose
 * walks from the personal data page through the chooser to one of the two change pages. smsCode
 * passes the picture-code dialog and types the SMS code for a given number. The old-number route
 * verifies the current number and then the new one on the same page. The password route refuses a
 * wrong password before accepting the right one. Each route ends by signing in with the new number
 * and the unchanged password, which proves the server holds the change.
 */
package com.gardarel.vip.agency.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.UserInfo;
import com.gardarel.vip.agency.ui.activity.MyChangeAccount1Activity;
import com.gardarel.vip.agency.ui.activity.MyChangeAccount2Activity;
import com.gardarel.vip.agency.ui.activity.MyChangeAccountActivity;
import com.gardarel.vip.agency.ui.activity.MyPersonDataActivity;

/** 修改手机号（账号）：经原手机短信验证，或经登录密码；之后用新手机号登录 */
@RunWith(RobolectricTestRunner.class)
public class MobileChangeTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/** 个人资料页点手机行，再在选择页点一种方式 */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T choose(int way, Class<T> page) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPersonDataActivity.class).putExtras(new Bundle());
		MyPersonDataActivity data = Robolectric.buildActivity(MyPersonDataActivity.class, intent).setup().get();
		data.findViewById(R.id.relMobile).performClick();
		MyChangeAccountActivity chooser = Robolectric.buildActivity(MyChangeAccountActivity.class,
				shadowOf(data).getNextStartedActivity()).setup().get();
		chooser.findViewById(way).performClick();
		assertTrue(chooser.isFinishing());
		Intent next = shadowOf(chooser).getNextStartedActivity();
		assertEquals(page.getName(), next.getComponent().getClassName());
		return (T) Robolectric.buildActivity(page, next).setup().get();
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** 点获取验证码，填图片验证码后短信发出；填入短信验证码 */
	private static void smsCode(final Activity page, String phone) throws Exception {
		page.findViewById(R.id.bt_verify).performClick();
		Agent.enterPictureCode(phone);
		StandIn.waitFor(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(text(page, R.id.bt_verify).endsWith("秒后重新获取")); // 倒计时中不可再点
		assertFalse(page.findViewById(R.id.bt_verify).isClickable());
		ShadowToast.reset();
		((EditText) page.findViewById(R.id.et_verify_code)).setText(StandIn.code(phone));
	}

	@Test
	public void mobileChangeThroughOldMobile() throws Exception {
		String old = Agent.fresh().getMobiletel();
		final MyChangeAccount1Activity change = choose(R.id.ll_old_account, MyChangeAccount1Activity.class);
		// The first step shows the current number and locks it against editing.
		assertEquals(old, text(change, R.id.et_phone));
		assertFalse(change.findViewById(R.id.et_phone).isEnabled());
		smsCode(change, old);
		change.findViewById(R.id.btn_done).performClick();
		// A correct code for the old number switches the same page to the second step: the field
		// is enabled and cleared, and the button label is reset.
		StandIn.waitFor(() -> "请输入新手机号".equals(text(change, R.id.tv_hint)));
		assertTrue(change.findViewById(R.id.et_phone).isEnabled());
		assertEquals("", text(change, R.id.et_phone));
		assertEquals("获取验证码", text(change, R.id.bt_verify));

		String mobile = StandIn.freshMobile();
		((EditText) change.findViewById(R.id.et_phone)).setText(mobile);
		smsCode(change, mobile);
		change.findViewById(R.id.btn_done).performClick();
		StandIn.waitFor(change::isFinishing);
		assertEquals("修改手机号码成功", ShadowToast.getTextOfLatestToast());
		assertEquals(mobile, App.userInfo.getMobiletel());
		// Logging in with the new number and the old password abc123 shows that the server moved
		// the account.
		Agent.signInWith(mobile, "abc123");
	}

	@Test
	public void mobileChangeByPasswordRefusesAWrongOne() throws Exception {
		UserInfo me = Agent.fresh();
		final MyChangeAccount2Activity change = choose(R.id.ll_new_account, MyChangeAccount2Activity.class);
		String mobile = StandIn.freshMobile();
		((EditText) change.findViewById(R.id.et_phone)).setText(mobile);
		smsCode(change, mobile);
		((EditText) change.findViewById(R.id.et_pwd)).setText("abc999");
		change.findViewById(R.id.btn_done).performClick();
		// A wrong password is refused, and the server still holds the old number.
		StandIn.waitFor(() -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(me.getMobiletel(), Agent.onStandIn(me).getMobiletel());

		((EditText) change.findViewById(R.id.et_pwd)).setText("abc123");
		change.findViewById(R.id.btn_done).performClick();
		StandIn.waitFor(change::isFinishing);
		assertEquals("修改手机号码成功", ShadowToast.getTextOfLatestToast());
		assertEquals(mobile, App.userInfo.getMobiletel());
		Agent.signInWith(mobile, "abc123");
	}
}
