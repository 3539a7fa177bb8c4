/*
 * Covers the group-buying list, an offer's detail page and that page's buttons, all while signed
 * out at first. The list is waited on by raw adapter count, page two is loaded through the footer,
 * and a row click yields the intent that builds HouseGroupDetailActivity. On the detail page the
 * show-house, address and recommend buttons are clicked in turn, each launch read from the detail
 * shadow. Signing in through HomeFragmentTest.signIn changes the recommend button's outcome.
 */
package com.gardarel.vip.agency.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.ProjectGrouponVo;
import com.gardarel.vip.agency.ui.activity.BDMapSearchActivity;
import com.gardarel.vip.agency.ui.activity.CustomerAddActivity;
import com.gardarel.vip.agency.ui.activity.HouseDetailActivity;
import com.gardarel.vip.agency.ui.activity.HouseGroupDetailActivity;
import com.gardarel.vip.agency.ui.activity.HouseGroupListActivity;
import com.gardarel.vip.agency.ui.activity.LoginActivity;

/** 楼盘团购：分页列表，点一条看团购详情，详情里的楼盘、地图、推荐客户按钮 */
@RunWith(RobolectricTestRunner.class)
public class HouseGroupListActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// Only the city name is stored and App.userInfo is cleared, so the recommend button first
		// takes the signed-out path.
		App.dataSharedPreferences.edit().putString("cityName", "深圳市").commit();
		App.userInfo = null;
	}

	@Test
	public void groupBuyingListThenOfferWithItsButtons() throws Exception {
		HouseGroupListActivity groups = Robolectric.buildActivity(HouseGroupListActivity.class).setup().get();
		final ListView list = (ListView) groups.findViewById(R.id.lsvHouseGroup);
		// The raw adapter count is compared here, header and footer views included. It goes from 5
		// to 6 after the footer button loads the next page.
		StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		groups.findViewById(R.id.drop_down_list_footer_button).performClick();
		StandIn.waitFor(() -> list.getAdapter().getCount() == 6);
		assertEquals("团购送车位", ((ProjectGrouponVo) list.getItemAtPosition(4)).getGrouponFavorable());

		// A null view still reaches the item listener. Position 1 is the offer whose project name
		// carries its district in brackets.
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(groups).getNextStartedActivity();
		assertEquals(HouseGroupDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("龙岗大运新城[龙岗区]", open.getStringExtra("projectName"));

		final HouseGroupDetailActivity detail = Robolectric.buildActivity(HouseGroupDetailActivity.class, open).setup().get();
		final TextView favorable = (TextView) detail.findViewById(R.id.txtGroupFavorable);
		StandIn.waitFor(() -> "团购享9.5折".equals(favorable.getText().toString()));
		assertEquals("18人报名", ((TextView) detail.findViewById(R.id.txtGroupApplyCount)).getText().toString());
		assertEquals("深圳市龙岗区大运路88号", ((TextView) detail.findViewById(R.id.txtAddress)).getText().toString());

		detail.findViewById(R.id.txtShowHouse).performClick();
		// Only the project id extra of the show-house launch is checked.
		assertEquals(109L, shadowOf(detail).getNextStartedActivity().getLongExtra("projectId", 0));
		detail.findViewById(R.id.txtAddress).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(BDMapSearchActivity.class.getName(), map.getComponent().getClassName());
		// The address button starts the map screen with the offer's latitude, compared within
		// 1e-9.
		assertEquals(22.7, map.getDoubleExtra("gpsLatitude", 0), 1e-9);
		// 推荐客户：未登录先登录
		detail.findViewById(R.id.txtHouseRemark).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		HomeFragmentTest.signIn();
		detail.findViewById(R.id.txtHouseRemark).performClick();
		Intent recommend = shadowOf(detail).getNextStartedActivity();
		assertEquals(CustomerAddActivity.class.getName(), recommend.getComponent().getClassName());
		// The list passed the name with its bracketed district, while this intent carries the bare
		// name.
		assertEquals("龙岗大运新城", recommend.getStringExtra("projectName"));
	}
}
