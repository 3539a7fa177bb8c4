/*
 * Drives the main screen's "my" tab in Robolectric, with StandIn started before each test. The
 * signed-in test reads name, rank and points, then compares the customer-progress strip with
 * totals fetched from the customer-list endpoint, and then clicks every entry to check which
 * activity it starts. The signed-out test clears App.userInfo first, so the tab renders its
 * sign-in and sign-up block. Both tests share opens and texts. opens reads Robolectric's
 * started-activity queue, so each click is read back before the next one.
 */
package com.gardarel.vip.agency.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.ui.activity.LoginActivity;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.ui.activity.MoreActivity;
import com.gardarel.vip.agency.ui.activity.MyEarningActivity;
import com.gardarel.vip.agency.ui.activity.MyIntegralActivity;
import com.gardarel.vip.agency.ui.activity.MyInviteFriendsActivity;
import com.gardarel.vip.agency.ui.activity.MyMessageListlActivity;
import com.gardarel.vip.agency.ui.activity.MyPersonDataActivity;
import com.gardarel.vip.agency.ui.activity.MyShareActivity;
import com.gardarel.vip.agency.ui.activity.MyUseBackActivity;
import com.gardarel.vip.agency.ui.activity.RegisterActivity;
import com.gardarel.vip.agency.ui.activity.WebAllActivity;
import com.gardarel.vip.agency.util.HttpClientUtil;

/** "我的"：登录后显示经纪人信息（getAgencyInfo 刷新）和各入口；未登录时显示登录、注册 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/**
	 * Clicks the view with the given id and returns the class name of the activity it launched.
	 * getNextStartedActivity removes the intent it returns from Robolectric's queue, so a later
	 * call sees only later launches.
	 */
	private static String opens(MainActivity main, int entry) {
		main.findViewById(entry).performClick();
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Depth-first walk that appends the text of every TextView under view, in child order, and
	 * returns the same list. Views that are neither TextView nor ViewGroup add nothing. The order
	 * matters because the strip assertion compares a whole ordered list.
	 */
	private static List<String> texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/** 客户列表按这个状态筛出的报备数（替身里经纪人 1 的） */
	private static String listed(String orderStatus) throws Exception {
		// LinkedHashMap keeps the form fields in insertion order. The query uses agency 1 and a
		// single order status, the same filter the customer list applies. data.total is turned
		// into a string so it can be compared with the strip's TextView text.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("agencyId", "1");
		params.put("orderStatus", orderStatus);
		return String.valueOf(new JSONObject(HttpClientUtil.post("agency/customer/selectFilingOrSaleList", params, null))
				.getJSONObject("data").getInt("total"));
	}

	@Test
	public void myTab() throws Exception {
		Agent.seeded();
		final MainActivity main = Agent.myTab();
		assertEquals("张三", ((TextView) main.findViewById(R.id.txtMyName)).getText().toString());
		assertEquals("等级:普通经纪人", ((TextView) main.findViewById(R.id.txtMyRank)).getText().toString());
		// 积分只来自 getAgencyInfo 的回答，它同时刷新 App.userInfo（带积分页面地址）
		StandIn.waitFor(() -> "120".equals(((TextView) main.findViewById(R.id.txtIntegral)).getText().toString()));
		assertTrue(App.userInfo.getScoreUrl().startsWith("http://wx.service.example/"));
		// 客户进展（字典 my_cus_statis）：横线，各状态的客户数（同客户列表按该状态筛出的），状态名
		final ViewGroup strip = (ViewGroup) main.findViewById(R.id.linearMyStatus);
		// The lambda yields null while the strip has no children, so the wait does not end before
		// the tab has built it. The result is the strip's texts in view order.
		List<String> shown = StandIn.waitFor(() -> strip.getChildCount() == 0 ? null : texts(strip, new ArrayList<String>()));
		// Expected order: the divider's empty text, then the counts for statuses 4, 6, 7, 8 and 9
		// as the customer list reports them, then the five status names.
		assertEquals(Arrays.asList("", listed("4"), listed("6"), listed("7"), listed("8"), listed("9"),
				"已到访", "已认购", "已签约", "房款到账", "已结佣"), shown);

		assertEquals(MyPersonDataActivity.class.getName(), opens(main, R.id.imgMyAvatar));
		assertEquals(MyPersonDataActivity.class.getName(), opens(main, R.id.layoutMyInfo));
		assertEquals(MyEarningActivity.class.getName(), opens(main, R.id.layoutMyincome));
		assertEquals(MyShareActivity.class.getName(), opens(main, R.id.layoutMyshere));
		assertEquals(MyInviteFriendsActivity.class.getName(), opens(main, R.id.layoutMyTeam));
		assertEquals(MyMessageListlActivity.class.getName(), opens(main, R.id.layoutMyMessage));
		assertEquals(MoreActivity.class.getName(), opens(main, R.id.layoutMymore));
		assertEquals(MyUseBackActivity.class.getName(), opens(main, R.id.layoutMyAdvise));
		assertEquals(MyIntegralActivity.class.getName(), opens(main, R.id.relIntegral));
		// 推荐应用：系统配置 jifang_rec 的地址
		Intent web = StandIn.waitFor(() -> {
			main.findViewById(R.id.layoutCommendApp).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			return next.getStringExtra("url").isEmpty() ? null : next;
		});
		assertEquals(WebAllActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("推荐应用", web.getStringExtra("title"));
		assertEquals("http://wx.service.example/weixin-web/page/app/download-jf.html", web.getStringExtra("url"));
	}

	@Test
	public void signedOutOffersSignInAndSignUp() throws Exception {
		// Cleared before the tab is built so it renders the signed-out state.
		App.userInfo = null;
		MainActivity main = Agent.myTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.linearMyNoLogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.linearMyLogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.btnExit).getVisibility());
		main.findViewById(R.id.btnMyLogin).performClick();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("MyFragment", false));
		assertEquals(RegisterActivity.class.getName(), opens(main, R.id.btnRegisters));
		// While signed out, the message entry opens the login screen instead of the message list.
		assertEquals(LoginActivity.class.getName(), opens(main, R.id.layoutMyMessage));
	}
}
