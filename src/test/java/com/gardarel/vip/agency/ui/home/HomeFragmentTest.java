/*
 * Drives the main screen under Robolectric with the app's global state seeded first. setUp grants
 * runtime permissions and stores a chosen city in both App.dataSharedPreferences and App.cityId,
 * and signIn fills App.userInfo the way a login would. The first test waits for the home lists and
 * the banner pager to fill, then checks their contents, what the banner and rules button launch,
 * and the unread badge after a new-session broadcast. The second test clicks the
 * recommend-customer entry signed out and then signed in, and next reads each launched screen.
 */
package com.gardarel.vip.agency.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.House;
import com.gardarel.vip.agency.model.HouseDynamic;
import com.gardarel.vip.agency.model.NoticeVo;
import com.gardarel.vip.agency.model.UserInfo;
import com.gardarel.vip.agency.ui.activity.CustomerAddActivity;
import com.gardarel.vip.agency.ui.activity.LoginActivity;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.ui.activity.RecommendeDrulesActivity;
import com.gardarel.vip.agency.ui.activity.WebActivity;

/** 首页：广告、最新公告、楼盘动态、推荐楼盘，入口按钮，未读消息数 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// Permissions are granted on the application shadow before any activity is built, so
		// checks made during setup already see them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
		// 选过城市（CitySelectActivity 存下的）
		App.dataSharedPreferences.edit().putString("cityName", "深圳市").putString("cityId", "440300").commit();
		// App.cityId is set next to the stored preference, so code reading either source sees the
		// same city.
		App.cityId = "440300";
	}

	/** 已登录：seeded 会员，如 LoginActivity 所存 */
	static void signIn() {
		App.userInfo = new UserInfo();
		App.userInfo.setUserid(1L);
		App.userInfo.setUsername("agent01");
		App.userInfo.setMobiletel("13800138000");
		App.userInfo.setUserUUID("5f0c8a4e-0001");
	}

	/**
	 * Returns the class name of the oldest started activity not yet read. Each call consumes one
	 * entry, so calls must follow the clicks in order.
	 */
	static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeTabShowsBannersNoticesNewsAndRecommendedProjects() throws Exception {
		signIn();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView houses = (ListView) main.findViewById(R.id.listHomeRecommHouse);
		final ListView notices = (ListView) main.findViewById(R.id.listInfomationDynamic);
		final ListView news = (ListView) main.findViewById(R.id.listHomeDynamic);
		final ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		// The condition covers all four views because each list and the pager fill on their own.
		// The news list must also hold rows, not just have an adapter.
		StandIn.waitFor(() -> houses.getAdapter() != null && notices.getAdapter() != null
				&& news.getAdapter().getCount() > 0 && pager.getAdapter() != null);

		assertEquals("宝安海景湾团购开启", ((TextView) main.findViewById(R.id.txtHomeNotice)).getText().toString());
		assertEquals(2, notices.getAdapter().getCount());
		assertEquals("五月优秀经纪人名单", ((NoticeVo) notices.getAdapter().getItem(1)).getTitle());
		assertEquals(2, news.getAdapter().getCount());
		assertEquals("南山云谷花园端午特惠", ((HouseDynamic) news.getAdapter().getItem(0)).getNewsTitle());
		assertEquals(3, houses.getAdapter().getCount());
		assertEquals("宝安海景湾", ((House) houses.getAdapter().getItem(1)).getProjectName());

		// 三张广告，首尾各多一页；点显示着的第一张（带链接）打开网页
		assertEquals(5, pager.getAdapter().getCount());
		// ViewPager lays its pages side by side, so the child whose left edge equals the scroll
		// offset is the page on screen. Clicking only that one starts a single web page.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				pager.getChildAt(i).performClick();
			}
		}
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://m.estate-portal.example/act/spring.html", web.getStringExtra("url"));

		main.findViewById(R.id.index_ll_guize).performClick();
		assertEquals(RecommendeDrulesActivity.class.getName(), next(main));

		// 新消息广播刷新未读数
		main.getSharedPreferences("OSGIPrefs.ini", Activity.MODE_PRIVATE).edit().putInt("unRread", 5).commit();
		// The count goes into OSGIPrefs.ini before the broadcast, so the badge refresh it triggers
		// has 5 to show. The action is the package name plus .IM_NEW_SESSION.
		main.sendBroadcast(new Intent(main.getPackageName() + ".IM_NEW_SESSION"));
		StandIn.waitFor(() -> main.findViewById(R.id.frameUnRead).getVisibility() == View.VISIBLE);
		assertEquals("5", ((TextView) main.findViewById(R.id.tvUnReadNums)).getText().toString());
	}

	@Test
	public void recommendACustomerAsksForSignInFirst() throws Exception {
		// Starts signed out, so the first click must open LoginActivity. signIn then changes only
		// App.userInfo on the same activity, and the second click opens CustomerAddActivity.
		App.userInfo = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.index_ll_tuijian).performClick();
		assertEquals(LoginActivity.class.getName(), next(main));

		signIn();
		main.findViewById(R.id.index_ll_tuijian).performClick();
		assertEquals(CustomerAddActivity.class.getName(), next(main));
	}
}
