/*
 * Loads project 101 in HouseDetailActivity and checks what it shows: price, commission text, tags,
 * consultant count and the photo pager. It then clicks each entry in turn and checks the launched
 * intent. open performs one click and pops that launch from the detail shadow, and assertProject
 * checks the project extras most entries share. The signed-out and signed-in paths of the
 * add-customer entry, the chat launch and the share chooser with its shortened link come last.
 * Their order matters because every launch is consumed from one queue.
 */
package com.gardarel.vip.agency.ui.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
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
import com.gardarel.vip.agency.model.HouseService;
import com.gardarel.vip.agency.model.UserInfo;
import com.gardarel.vip.agency.ui.activity.BDMapSearchActivity;
import com.gardarel.vip.agency.ui.activity.CustomerAddActivity;
import com.gardarel.vip.agency.ui.activity.HistoryHouseCommissionActivity;
import com.gardarel.vip.agency.ui.activity.HouseDetailActivity;
import com.gardarel.vip.agency.ui.activity.HouseDynamicActivity;
import com.gardarel.vip.agency.ui.activity.HouseMoreDetailActivity;
import com.gardarel.vip.agency.ui.activity.HousePhotosActivity;
import com.gardarel.vip.agency.ui.activity.HouseSalePointActivity;
import com.gardarel.vip.agency.ui.activity.HouseServiceListActivity;
import com.gardarel.vip.agency.ui.activity.HouseTypeActivity;
import com.gardarel.vip.agency.ui.activity.LoginActivity;

/** 楼盘详情：轮播图、标签、均价、佣金、专属服务，各入口带着楼盘打开各页，分享短链接，微聊顾问 */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest {

	private HouseDetailActivity detail;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/**
	 * Clicks the view, pops the next started activity and checks its class before returning it.
	 * Each call must therefore match exactly one launch.
	 */
	private Intent open(int id, Class<?> screen) {
		detail.findViewById(id).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** 楼盘 id、名称、热线、能否报备和服务人员：大多数入口都带上这些 */
	private static void assertProject(Intent next) {
		assertEquals(101L, next.getLongExtra("projectId", 0));
		assertEquals("南山云谷花园", next.getStringExtra("projectName"));
		assertEquals("0755-86001001", next.getStringExtra("telPhoneNo"));
		assertEquals(1, next.getIntExtra("canFiling", 0));
		assertEquals(4, ((List<?>) next.getSerializableExtra("houseServiceList")).size());
	}

	@Test
	public void projectDetail() throws Exception {
		App.userInfo = null;
		Intent start = new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class)
				.putExtra("projectId", 101L).putExtra("projectName", "南山云谷花园");
		detail = Robolectric.buildActivity(HouseDetailActivity.class, start).setup().get();
		final TextView service = (TextView) detail.findViewById(R.id.txtHouseService);
		// The condition needs both the service label and the price text, so neither check below
		// reads an unfilled view.
		StandIn.waitFor(() -> "专属服务（4）".equals(service.getText().toString())
				&& ((TextView) detail.findViewById(R.id.txtHoursePrice)).getText().length() > 0);

		assertEquals("均价 65000元/㎡", ((TextView) detail.findViewById(R.id.txtHoursePrice)).getText().toString());
		assertEquals("成交佣金：总房款的1.5%", ((TextView) detail.findViewById(R.id.txtCommDesc)).getText().toString());
		ViewGroup tags = (ViewGroup) detail.findViewById(R.id.gridHouseMark);
		assertEquals(3, tags.getChildCount());
		assertEquals("品牌开发商", ((TextView) tags.getChildAt(1)).getText().toString());
		// The page's embedded consultant list shows 3 rows while the label and the extra count 4.
		assertEquals(3, ((ListView) detail.findViewById(R.id.lsvHouseService)).getAdapter().getCount());

		// 轮播图：三张，滑到第三张，点它看相册
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
		// Three pages, one per image, with no extra edge pages.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2, false);
		// Idling the main looper runs the page-change work before the indicator is read. The
		// checked radio button id equals the page index, 2.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, ((RadioGroup) detail.findViewById(R.id.rdGroup)).getCheckedRadioButtonId());
		// Clicks the child whose left edge matches the scroll offset, which after the jump is the
		// third image.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				pager.getChildAt(i).performClick();
			}
		}
		Intent photos = shadowOf(detail).getNextStartedActivity();
		assertEquals(HousePhotosActivity.class.getName(), photos.getComponent().getClassName());
		// currIndex carries the clicked page, 2, and the project extras come along too.
		assertEquals(2, photos.getIntExtra("currIndex", -1));
		assertProject(photos);

		assertProject(open(R.id.linearHouseType, HouseTypeActivity.class));
		assertProject(open(R.id.linearHouseFeatures, HouseSalePointActivity.class));
		assertProject(open(R.id.linearHouseIntro, HouseMoreDetailActivity.class));
		assertProject(open(R.id.linearHouseDynamic, HouseDynamicActivity.class));
		assertProject(open(R.id.linearCommissionRule, HistoryHouseCommissionActivity.class));
		// The map entry carries coordinates and the name rather than the full project set, so
		// assertProject is not used.
		Intent map = open(R.id.linearHouseMap, BDMapSearchActivity.class);
		assertEquals(22.533, map.getDoubleExtra("gpsLatitude", 0), 1e-9);
		assertEquals(113.93, map.getDoubleExtra("gpsLongitude", 0), 1e-9);
		assertEquals("南山云谷花园", map.getStringExtra("projectName"));
		Intent services = open(R.id.txtHouseService, HouseServiceListActivity.class);
		assertEquals("南山云谷花园", services.getStringExtra("projectName"));
		// The extra list keeps its order, so its first element is the consultant later used for
		// chat.
		assertEquals("李娜", ((List<HouseService>) services.getSerializableExtra("houseServiceList")).get(0).getPersonName());

		// 录入客户：未登录先去登录，登录后进入录入
		Intent login = open(R.id.txtHouseRec, LoginActivity.class);
		assertEquals(detail.getString(R.string.login_dialog_desc), ShadowToast.getTextOfLatestToast());
		assertEquals(101L, login.getLongExtra("projectId", 0));
		// Setting App.userInfo on the live activity is enough for the next click to open
		// CustomerAddActivity.
		App.userInfo = new UserInfo();
		App.userInfo.setUserid(1L);
		App.userInfo.setUsername("agent01");
		Intent add = open(R.id.txtHouseRec, CustomerAddActivity.class);
		assertEquals(101L, add.getLongExtra("projectId", 0));
		assertEquals("南山云谷花园", add.getStringExtra("projectName"));

		// 微聊：第一个顾问
		detail.findViewById(R.id.txtImChat).performClick();
		Intent im = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.gardarel.im.ui.activity.SplashActivity", im.getComponent().getClassName());
		assertEquals("李娜", im.getStringExtra("friUserName"));
		assertEquals("agent01", im.getStringExtra("username"));

		// 分享：长链接经短链接服务变短，分享框里是短链接
		detail.findViewById(R.id.imbShare).performClick();
		// The chooser is read from the application's started-activity queue, and the wait is
		// needed because the link is shortened before sharing.
		Intent chooser = StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("南山云谷花园", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The price shows as 65000.0, a double turned into text, followed by the tags. The regex
		// requires the text to end with a short link after a space.
		assertTrue(text, text.startsWith("南山区 65000.0元/m² 地铁沿线 品牌开发商 精装修 "));
		assertTrue(text, text.matches(".* http://t\\.cn/R\\w+"));
	}
}
