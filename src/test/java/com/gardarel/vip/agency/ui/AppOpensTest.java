/*
 * Drives the app launch under Robolectric. It seeds a city name and a guide value in the app's
 * data preferences, then polls until the splash screen starts the main screen. It builds the main
 * screen from that same intent and clicks each bottom tab in turn. After each click, shownTab
 * drains the main looper and then reads which fragment fills the tab container.
 */
package com.gardarel.vip.agency.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.UserInfo;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.ui.activity.SplashActivity;
import com.gardarel.vip.agency.ui.fragment.CustomerFragment;
import com.gardarel.vip.agency.ui.fragment.HomeFragment;
import com.gardarel.vip.agency.ui.fragment.HouseFragment;
import com.gardarel.vip.agency.ui.fragment.MyFragment;

/** 应用启动：闪屏之后进入主页，四个标签点击切换 */
@RunWith(RobolectricTestRunner.class)
public class AppOpensTest {

	@Test
	public void appOpensOnMainScreenWithFourTabs() throws Exception {
		StandIn.start();
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		// commit() writes synchronously, unlike apply(), so both values are stored before the
		// splash activity is built and reads them.
		App.dataSharedPreferences.edit().putString("cityName", "深圳市").putString("guide", "1.0").commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = null;
		// Polls at most 200 times. Each pass sleeps 50 ms of real time and advances the main
		// looper by 100 ms, so both delayed main-thread work and background work get time to run.
		// That allows about 10 s of real time and 20 s of looper time; if nothing has started by
		// then, next stays null and the assertion below throws.
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// A UserInfo with userid 1 is put in the static App.userInfo before the main screen is
		// created, so that screen starts with a user present.
		App.userInfo = new UserInfo();
		App.userInfo.setUserid(1L);
		// Building from the intent the splash started keeps any extras the splash put on it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(shownTab(main) instanceof HomeFragment);
		main.findViewById(R.id.radio_houses).performClick();
		assertTrue(shownTab(main) instanceof HouseFragment);
		main.findViewById(R.id.radio_customer).performClick();
		assertTrue(shownTab(main) instanceof CustomerFragment);
		main.findViewById(R.id.radio_my).performClick();
		assertTrue(shownTab(main) instanceof MyFragment);
		main.findViewById(R.id.radio_home).performClick();
		assertTrue(shownTab(main) instanceof HomeFragment);
	}

	private Fragment shownTab(MainActivity main) {
		// A tab click posts its fragment transaction to the main thread, so the looper must be
		// idled before the container is queried, or the previous tab's fragment would still be
		// found.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.tabContent);
	}
}
