/*
 * Checks which tab the main screen shows for the extras it is opened with, that the customer tab
 * needs a signed-in user, and that two back presses close every open main screen. open builds the
 * Intent with at most one int extra. shownTab idles the main looper before asking the fragment
 * manager for the fragment in the tab area. signIn puts a minimal user into the static
 * App.userInfo.
 */
package com.gardarel.vip.agency.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;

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
import com.gardarel.vip.agency.ui.activity.LoginActivity;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.ui.fragment.CustomerFragment;
import com.gardarel.vip.agency.ui.fragment.HomeFragment;
import com.gardarel.vip.agency.ui.fragment.HouseFragment;
import com.gardarel.vip.agency.ui.fragment.MyFragment;

/** 主界面：按打开者带来的参数显示标签；未登录点"客户"去登录；两秒内连按两次返回退出所有页面 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		App.userInfo = null;
	}

	private static MainActivity open(String key, int value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		// A null key opens the screen with no extras, the plain launch case.
		if (key != null) {
			Bundle extras = new Bundle();
			extras.putInt(key, value);
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static Fragment shownTab(MainActivity main) {
		// Fragment transactions run through the main looper, so idling first makes
		// findFragmentById see the tab just chosen.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.tabContent);
	}

	private static void signIn() {
		App.userInfo = new UserInfo();
		// Only the user id is set, and that is enough for the signed-in paths here.
		App.userInfo.setUserid(1L);
	}

	@Test
	public void mainScreen() throws Exception {
		signIn();
		// 主界面之上登录后，LoginActivity 再开一个主界面，停在"我的"
		MainActivity first = open(null, 0);
		// Two main screens are open at once so the back-key check can show that the exit closes
		// both, not only the one on top.
		MainActivity main = open(MainActivity.FORM_TYPE, MainActivity.FORM_GOTO_MY);
		assertTrue(shownTab(main) instanceof MyFragment);
		assertTrue(((RadioButton) main.findViewById(R.id.radio_my)).isChecked());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// No clock time passes between the two dispatches, so the second press falls inside the
		// exit window.
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		assertFalse(first.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
		// The earlier screen finishing too shows that the exit reaches every open main screen, not
		// only the one receiving the key.
		assertTrue(first.isFinishing());
	}

	@Test
	public void openersExtrasChooseTheTab() throws Exception {
		signIn();
		// 选城市从房源来（CitySelectActivity）、首页"全部楼盘"进房源；"我的"里点客户状态进客户
		assertTrue(shownTab(open(MainActivity.FORM_TYPE, 2)) instanceof HouseFragment);
		assertTrue(shownTab(open("fromMy", 2)) instanceof HouseFragment);
		MainActivity main = open("fromMy", 1);
		assertTrue(shownTab(main) instanceof CustomerFragment);
		assertTrue(((RadioButton) main.findViewById(R.id.radio_customer)).isChecked());
		// With no extras the home tab is shown.
		assertTrue(shownTab(open(null, 0)) instanceof HomeFragment);
	}

	@Test
	public void customerTabWithoutSignInAsksToSignIn() throws Exception {
		MainActivity main = open(null, 0);
		// No user is signed in here, because setUp cleared App.userInfo.
		main.findViewById(R.id.radio_customer).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The refused switch leaves the home fragment in place.
		assertTrue(shownTab(main) instanceof HomeFragment);
	}
}
