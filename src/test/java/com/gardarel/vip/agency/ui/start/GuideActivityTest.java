/*
 * Covers the guide screens, which SplashActivity opens when the "guide" preference does not record
 * them as seen. Both tests reach the last of the three pages through guideToLastPage, then press
 * one of its two buttons. The second test also checks that the guide is skipped after one pass. It
 * then shows that an empty "guide" value brings the guide back.
 */
package com.gardarel.vip.agency.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.ui.activity.CitySelectActivity;
import com.gardarel.vip.agency.ui.activity.GuideActivity;
import com.gardarel.vip.agency.ui.activity.LoginActivity;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.ui.activity.SplashActivity;

/** 引导页：新装（或新版本）启动时翻看三张图，最后一页"立即体验"去登录，"随便看看"去选城市或主页 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Before
	public void setUp() throws Exception {
		// No "guide" value is stored, so the splash is expected to open the guide.
		StandIn.start();
	}

	/**
	 * The splash moves on asynchronously, so this polls until the activity has started something
	 * and returns that intent.
	 */
	private static Intent next(final android.app.Activity activity) throws Exception {
		return StandIn.waitFor(() -> shadowOf(activity).getNextStartedActivity());
	}

	/** 从闪屏打开引导页，翻到最后一页 */
	private static GuideActivity guideToLastPage() throws Exception {
		Intent open = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
		assertEquals(GuideActivity.class.getName(), open.getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, open).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPagerGuide);
		assertEquals(3, pager.getAdapter().getCount());
		// Checks that the experience button is hidden on pages 0 and 1 before turning to pages 1
		// and 2; after the loop the pager is on page 2, the last one.
		for (int page = 1; page < 3; page++) {
			assertEquals(View.GONE, guide.findViewById(R.id.btnExperience).getVisibility());
			pager.setCurrentItem(page);
		}
		assertEquals(View.VISIBLE, guide.findViewById(R.id.btnExperience).getVisibility());
		assertEquals(View.VISIBLE, guide.findViewById(R.id.linearGuide).getVisibility());
		return guide;
	}

	@Test
	public void guide() throws Exception {
		GuideActivity guide = guideToLastPage();
		guide.findViewById(R.id.btnExperience).performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// LoginActivity is told it came from the guide through a "guide" extra whose value is also
		// "guide".
		assertEquals("guide", next.getStringExtra("guide"));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void lookAroundOpensCityChoiceOrMainAndGuideShowsOnlyOncePerVersion() throws Exception {
		GuideActivity guide = guideToLastPage();
		guide.findViewById(R.id.txtGuide).performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(CitySelectActivity.class.getName(), next.getComponent().getClassName());
		// This is the same intent_where value the splash passes when no city is saved (see
		// SplashActivityTest).
		assertEquals(4, next.getIntExtra("intent_where", 0));
		assertTrue(guide.isFinishing());

		// 看过引导页后再启动：直接去选城市
		next = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
		assertEquals(CitySelectActivity.class.getName(), next.getComponent().getClassName());

		// 已选过城市：随便看看进入主页
		App.dataSharedPreferences.edit().putString("guide", "").putString("cityName", "深圳市").commit();
		guide = guideToLastPage();
		guide.findViewById(R.id.txtGuide).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}
}
