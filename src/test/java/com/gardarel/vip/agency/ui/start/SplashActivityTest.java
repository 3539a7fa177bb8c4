/*
 * Checks where SplashActivity goes after its version check. appVersion sets the version the
 * package manager reports and marks that version's guide as seen, so the guide never takes part
 * here. With no saved city the splash goes to the city choice, and with one it goes to
 * MainActivity. Versions below the one in the update dialog (1.0) get an update dialog. Cancelling
 * an optional update moves on, while cancelling a forced one closes the splash.
 */
package com.gardarel.vip.agency.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.ui.activity.CitySelectActivity;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.ui.activity.SplashActivity;

/** 启动：检查版本，没有新版本时进入选城市或主页；有新版本时弹出更新框 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		appVersion("1.0");
	}

	/**
	 * Changes the PackageInfo the shadow package manager keeps for this app, so the app under test
	 * reads the new versionName.
	 */
	private static void appVersion(String versionName) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = versionName;
		App.dataSharedPreferences.edit().putString("guide", versionName).commit(); // 这个版本的引导页已看过
	}

	private static Intent next(final SplashActivity splash) throws Exception {
		// getNextStartedActivity returns null until the splash moves on, so waitFor polls it.
		return StandIn.waitFor(() -> shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void startMovesOnToCityChoiceThenToMainOnceACityIsSaved() throws Exception {
		// No city is saved yet, so the city choice opens with intent_where 4.
		Intent next = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
		assertEquals(CitySelectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("intent_where", 0));

		App.dataSharedPreferences.edit().putString("cityName", "深圳市").commit();
		next = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void newerVersionOffersUpdateOptionalMovesOnForcedCloses() throws Exception {
		App.dataSharedPreferences.edit().putString("cityName", "深圳市").commit();
		appVersion("0.9");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The version check is asynchronous, so this waits for the dialog to appear.
		AlertDialog dialog = StandIn.waitFor(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("版本更新   1.0", ((TextView) dialog.findViewById(R.id.txtDialogTitle)).getText().toString());
		dialog.findViewById(R.id.txtDialogCancel).performClick();
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());

		// 0.7 跳过了强制更新的 0.8：不更新就关闭
		ShadowAlertDialog.reset();
		appVersion("0.7");
		final SplashActivity forced = Robolectric.buildActivity(SplashActivity.class).setup().get();
		dialog = StandIn.waitFor(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		dialog.findViewById(R.id.txtDialogCancel).performClick();
		// Cancelling the forced update finishes the splash instead of starting another screen.
		assertTrue(forced.isFinishing());
	}
}
