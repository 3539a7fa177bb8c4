/*
 * Checks the login screen in three ways: the input checks run in order, and a successful sign-in
 * stores the user and the encrypted account and registers for push. The next screen is chosen by
 * the opener's extras and by the saved city. signIn and next are shared with the other member
 * tests. signIn builds the screen with optional extras, types the credentials and clicks login,
 * and next waits for the first Intent the screen starts.
 */
package com.gardarel.vip.agency.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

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
import com.gardarel.vip.agency.ui.activity.CitySelectActivity;
import com.gardarel.vip.agency.ui.activity.LoginActivity;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

/** 登录：依次校验输入，登录成功保存用户和账号、注册推送，进入"我的"（从引导页来进首页，未选城市先选城市） */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		App.userInfo = null;
		// Push registration is reset before each test, so pushAccount reflects only the current
		// test's sign-in.
		XGPushManager.unregisterPush(RuntimeEnvironment.getApplication());
		// With a city saved, a sign-in goes to the main screen; one test removes it to reach city
		// choice.
		App.dataSharedPreferences.edit().putString("cityName", "深圳市").commit();
	}

	/** 打开登录页（extras 为打开者带的参数），输入并点"登录" */
	static LoginActivity signIn(Bundle extras, String username, String password) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		// Null extras means a plain launch with no opener flags.
		if (extras != null) {
			intent.putExtras(extras);
		}
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.edtLoginAccount)).setText(username);
		((EditText) login.findViewById(R.id.edtLoginPasswd)).setText(password);
		// The click only starts the sign-in, so callers must wait, through next or a toast, before
		// asserting results.
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	static Intent next(final LoginActivity login) throws Exception {
		// The shadow consumes the Intent it returns, so a second call waits for a further start.
		return StandIn.waitFor(() -> shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void signIn() throws Exception {
		Bundle fromMy = new Bundle();
		// The MyFragment flag makes the sign-in land on the My tab through FORM_GOTO_MY.
		fromMy.putBoolean("MyFragment", true);
		LoginActivity login = signIn(fromMy, "agent01", "abc123");
		Intent next = next(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(MainActivity.FORM_GOTO_MY, next.getIntExtra(MainActivity.FORM_TYPE, 0));
		assertTrue(login.isFinishing());
		assertEquals("张三", App.userInfo.getTruename());
		assertEquals("agent01", ((UserInfo) SharePreferenceUtil.getInstance().getObjectValue(login, "userInfo")).getUsername());
		// Username and password are read back decrypted by key, so the sign-in saved both through
		// ApkplusUtil.
		assertEquals("agent01", ApkplusUtil.getDecryptString("username"));
		assertEquals("abc123", ApkplusUtil.getDecryptString("passwd"));
		assertEquals("agent01", StandIn.pushAccount());
		List<String> services = new ArrayList<String>();
		// Every started service Intent is drained, since the push service need not be the first
		// one started.
		for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			services.add(s.getComponent().getClassName());
		}
		// The XG push service must be among them, which shows that sign-in started push.
		assertTrue(services.contains(XGPushService.class.getName()));
	}

	@Test
	public void fromTheGuideToTheDefaultTabWithoutACityToCityChoice() throws Exception {
		Bundle fromGuide = new Bundle();
		fromGuide.putString("guide", "guide");
		// Coming from the guide, the main screen opens without FORM_TYPE and so shows its default
		// tab.
		Intent next = next(signIn(fromGuide, "13800138000", "abc123"));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.hasExtra(MainActivity.FORM_TYPE));

		// Removing the saved city sends the next sign-in to city choice instead of the main
		// screen.
		App.dataSharedPreferences.edit().remove("cityName").commit();
		next = next(signIn(null, "agent01", "abc123"));
		assertEquals(CitySelectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("intent_where", 0));
	}

	@Test
	public void checksRunInOrderEachWithItsToastAndAWrongPasswordShowsTheReason() throws Exception {
		// Each row holds username, password and expected toast. The rows follow the check order:
		// an empty name, then disallowed characters, then a five-character password below the
		// 6-character minimum, then a wrong password for an existing account.
		String[][] cases = {
				{ "", "abc", "请输入用户名" },
				{ "张三", "abc", "用户名只能包括字母,数字和下划线" },
				{ "agent01", "abc12", "请输入6-20位密码" },
				{ "agent01", "wrong1", "密码错误" } };
		for (String[] c : cases) {
			final LoginActivity login = signIn(null, c[0], c[1]);
			// c is effectively final in the enhanced for loop, so the lambda may capture it.
			StandIn.waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
			assertNull(shadowOf(login).getNextStartedActivity());
			assertFalse(login.isFinishing());
		}
		// No case signs in, so the static user stays null from setUp.
		assertNull(App.userInfo);
	}
}
