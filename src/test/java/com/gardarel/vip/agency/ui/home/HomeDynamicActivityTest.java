/*
 * Checks the project news page. It loads a first page of 12 items, and its footer button adds a
 * second page of one more. The city stored in preferences limits the news to that city. Clicking
 * an item opens DetailActivity with a type and an id, and the detail's project section opens
 * HouseDetailActivity with that project's id and name.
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

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.HouseDynamic;
import com.gardarel.vip.agency.ui.activity.DetailActivity;
import com.gardarel.vip.agency.ui.activity.HomeDynamicActivity;
import com.gardarel.vip.agency.ui.activity.HouseDetailActivity;

/** 楼盘动态：分页列表，点一条看详情，再进楼盘 */
@RunWith(RobolectricTestRunner.class)
public class HomeDynamicActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// The page reads cityName from preferences, so it is committed before the page is built.
		// News from another city is therefore not listed.
		App.dataSharedPreferences.edit().putString("cityName", "深圳市").commit();
	}

	@Test
	public void projectNewsPageOpenOneThenItsProject() throws Exception {
		HomeDynamicActivity dynamics = Robolectric.buildActivity(HomeDynamicActivity.class).setup().get();
		final ListView list = (ListView) dynamics.findViewById(R.id.ddlvHomeDynamic);
		// The first page holds 12 items.
		StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		// The footer button requests the next page. The second page adds one item, for 13 in all.
		dynamics.findViewById(R.id.drop_down_list_footer_button).performClick();
		// 第二页：深圳楼盘最早的一条（广州楼盘的动态不在其中）
		StandIn.waitFor(() -> list.getAdapter().getCount() == 13);
		// Position 11 is the last item of the first page.
		assertEquals("南山云谷花园样板间开放", ((HouseDynamic) list.getItemAtPosition(11)).getNewsTitle());

		// The item at position 1 is expected to open detail type 2 for news id 12.
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(dynamics).getNextStartedActivity();
		assertEquals(2, open.getIntExtra("detail_type", 0));
		assertEquals(12L, open.getLongExtra("detail_id", 0));

		final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
		final TextView title = (TextView) detail.findViewById(R.id.txtNoticeDetailTitle);
		StandIn.waitFor(() -> title.getText().length() > 0);
		assertEquals("南山云谷花园端午特惠", title.getText().toString());
		assertEquals("南山云谷花园", ((TextView) detail.findViewById(R.id.txtDetailHouseTitle)).getText().toString());
		assertEquals("65000元/平", ((TextView) detail.findViewById(R.id.txtDetailHousePrice)).getText().toString());

		detail.findViewById(R.id.relDetailHouse).performClick();
		Intent house = shadowOf(detail).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName(), house.getComponent().getClassName());
		// The project id and name come from the news detail's project.
		assertEquals(101L, house.getLongExtra("projectId", 0));
		assertEquals("南山云谷花园", house.getStringExtra("projectName"));
	}
}
