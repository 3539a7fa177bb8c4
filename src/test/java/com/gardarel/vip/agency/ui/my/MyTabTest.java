package com.gardarel.vip.agency.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

/** "我的"：登录后显示经纪人信息（getAgencyInfo 刷新）和各入口；未登录时显示登录、注册 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	private static String opens(MainActivity main, int entry) {
		main.findViewById(entry).performClick();
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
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
		assertEquals(LoginActivity.class.getName(), opens(main, R.id.layoutMyMessage));
	}
}
