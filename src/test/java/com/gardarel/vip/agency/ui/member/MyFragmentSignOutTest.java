/*
 * Checks sign-out from the My tab under Robolectric. The test signs in as agent01 with a bundle
 * marked as coming from the My tab and opens MainActivity with the intent that LoginActivityTest
 * yields. It then presses exit and confirms the dialog, and checks that the in-memory user, the
 * saved userInfo preference and StandIn's push account are gone while cityName is kept. Finally it
 * follows the intent the finishing MainActivity started and reopens it to check the not-logged-in
 * layout.
 */
package com.gardarel.vip.agency.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.util.SharePreferenceUtil;

/** 退出登录："我的"里点退出并确定：停止插件、注销推送、清除保存的用户，"我的"显示未登录 */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentSignOutTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// Seeded so the later assertion can show that sign-out leaves this preference untouched.
		App.dataSharedPreferences.edit().putString("cityName", "深圳市").commit();
	}

	private static MainActivity open(Intent intent) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Runs queued main-looper work so views changed by posted tasks are settled before the
		// caller reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void signOut() throws Exception {
		Bundle fromMy = new Bundle();
		fromMy.putBoolean("MyFragment", true);
		MainActivity main = open(LoginActivityTest.next(LoginActivityTest.signIn(fromMy, "agent01", "abc123")));
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnExit).getVisibility());

		main.findViewById(R.id.btnExit).performClick();
		// The exit click only shows a confirmation AlertDialog; nothing is cleared until its
		// confirm view is clicked.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.txtDialogConfirm).performClick();
		assertNull(App.userInfo);
		assertNull(SharePreferenceUtil.getInstance().getObjectValue(main, "userInfo"));
		assertNull(StandIn.pushAccount());
		assertEquals("深圳市", App.dataSharedPreferences.getString("cityName", ""));
		// MainActivity finishes itself and starts a fresh instance, which is followed below.
		assertTrue(main.isFinishing());

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.FORM_GOTO_MY, next.getIntExtra(MainActivity.FORM_TYPE, 0));
		main = open(next);
		assertEquals(View.VISIBLE, main.findViewById(R.id.linearMyNoLogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.btnExit).getVisibility());
	}
}
