/*
 * Checks two web screens with one helper. Each is built from an intent with a url extra, and its
 * WebView's last loaded URL must equal that extra. The title bar must show the expected text, and
 * clicking it must finish the activity. WebActivity gets no title extra and shows 详情, while
 * WebAllActivity is given one and shows it.
 */
package com.gardarel.vip.agency.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.ui.activity.WebActivity;
import com.gardarel.vip.agency.ui.activity.WebAllActivity;

/** 网页：显示给的链接，标题栏返回 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/** 打开页面，核对加载的链接和标题，点标题栏返回 */
	static void showsLinkAndGoesBack(Class<? extends Activity> screen, int web, Intent intent, String title) {
		// 窗口获得焦点时 BaseActivity 设置标题栏
		Activity activity = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
		// Compares against the intent's own extra, so callers set the url only once.
		assertEquals(intent.getStringExtra("url"), shadowOf((WebView) activity.findViewById(web)).getLastLoadedUrl());
		TextView titleBar = (TextView) activity.findViewById(R.id.txtTitle);
		assertEquals(title, titleBar.getText().toString());
		titleBar.performClick();
		// isFinishing turns true once finish() has been called, which is how the title-bar back
		// action is observed.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webPagesShowTheirLinkWithBackInTitleBar() throws Exception {
		// 首页广告（h5）打开 WebActivity；“我的”推荐应用打开 WebAllActivity
		Intent banner = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("url", "http://m.estate-portal.example/act/spring.html");
		showsLinkAndGoesBack(WebActivity.class, R.id.web, banner, "详情");
		Intent app = new Intent(RuntimeEnvironment.getApplication(), WebAllActivity.class)
				.putExtra("url", "http://wx.service.example/weixin-web/page/app/download-jf.html").putExtra("title", "推荐应用");
		showsLinkAndGoesBack(WebAllActivity.class, R.id.wvAll, app, "推荐应用");
	}
}
