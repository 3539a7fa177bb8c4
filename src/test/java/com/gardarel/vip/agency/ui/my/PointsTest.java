/*
 * Opens the points web pages in Robolectric and checks how each WebView is set up. The points test
 * waits for the tab's points value before clicking, because the page URL is built from
 * App.userInfo and that total. pointsPages covers the popup page's in-place link loading, the
 * detail list and the earn page.
 */
package com.gardarel.vip.agency.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.ui.activity.InintegralActivity;
import com.gardarel.vip.agency.ui.activity.IntegralDetailActivity;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.ui.activity.MakeIntegralActivity;
import com.gardarel.vip.agency.ui.activity.MyIntegralActivity;

/** 积分：从"我的"打开积分页（App.userInfo 的积分地址带上用户与积分），页面脚本可关闭它；积分明细与赚积分页 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@Test
	public void points() throws Exception {
		Agent.seeded();
		final MainActivity main = Agent.myTab();
		StandIn.waitFor(() -> "120".equals(((TextView) main.findViewById(R.id.txtIntegral)).getText().toString()));
		main.findViewById(R.id.relIntegral).performClick();
		MyIntegralActivity points = Robolectric.buildActivity(MyIntegralActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		WebView page = (WebView) points.findViewById(R.id.myWebView);
		// The URL adds the app name, user id 1, the total of 120 and the Android source to the
		// score page address.
		assertEquals("http://wx.service.example/weixin-web/page/app/score.html?appName=vip&userId=1&scoreTotal=120&source=Android",
				shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		((MyIntegralActivity) shadowOf(page).getJavascriptInterface("android")).showToast();
		assertTrue(points.isFinishing());
	}

	private static String title(Activity page) {
		return ((TextView) page.findViewById(R.id.txtTitle)).getText().toString();
	}

	@Test
	public void pointsPages() throws Exception {
		Agent.seeded();
		InintegralActivity popup = Robolectric.buildActivity(InintegralActivity.class).setup().get();
		WebView popupPage = (WebView) popup.findViewById(R.id.myWebView);
		assertTrue(popupPage.getSettings().getJavaScriptEnabled());
		// 页面里的链接在本页打开，不跳到浏览器
		shadowOf(popupPage).getWebViewClient().shouldOverrideUrlLoading(popupPage, "http://wx.service.example/weixin-web/page/app/score.html");
		assertEquals("http://wx.service.example/weixin-web/page/app/score.html", shadowOf(popupPage).getLastLoadedUrl());

		// Focus is granted and the main looper idled before the list is read, so posted loading
		// work has run.
		IntegralDetailActivity detail = Robolectric.buildActivity(IntegralDetailActivity.class).setup().windowFocusChanged(true).get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("积分明细", title(detail));
		ListView list = (ListView) detail.findViewById(R.id.lsvIntegralDetail);
		// Header and footer views are subtracted so only the 5 data rows are counted.
		assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("我不去", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txtUseway)).getText().toString());

		MakeIntegralActivity make = Robolectric.buildActivity(MakeIntegralActivity.class).setup().windowFocusChanged(true).get();
		// The earn page shows the same title text as the detail page, plus a visible right-hand
		// button.
		assertEquals("积分明细", title(make));
		assertTrue(make.findViewById(R.id.btnCustomerRight).isShown());
	}
}
