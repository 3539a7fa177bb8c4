/*
 * Checks the commission history screen, its version list and one opened version. Both screens show
 * rules as HTML given to loadDataWithBaseURL, which the rules helper reads back. HousePages builds
 * the opening intent and runs the shared recommend check on each screen. App.userInfo is cleared
 * in setUp and again before the second screen, so both start signed out.
 */
package com.gardarel.vip.agency.ui.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.HistoryHouseCommission;
import com.gardarel.vip.agency.ui.activity.HistoryHouseCommissionActivity;
import com.gardarel.vip.agency.ui.activity.HouseCommissionActivity;

/** 楼盘佣金：当前规则，历史版本列表，打开一个版本的规则 */
@RunWith(RobolectricTestRunner.class)
public class HouseCommissionRulesTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		App.userInfo = null;
	}

	@Test
	public void currentRulesThenVersionsThenOneVersion() throws Exception {
		final HistoryHouseCommissionActivity page = Robolectric.buildActivity(HistoryHouseCommissionActivity.class,
				HousePages.opener(HistoryHouseCommissionActivity.class)).setup().get();
		// The current rules are the HTML data of the WebView's latest loadDataWithBaseURL call.
		assertEquals("<p>成交佣金：总房款的1.5%</p><p>带看奖励：每组200元</p>", rules(page.findViewById(R.id.wvHouseCom)));

		// radio_right switches to the version list. The wait counts visible child rows, not
		// adapter items, because the rows are read through getChildAt.
		page.findViewById(R.id.radio_right).performClick();
		final ListView versions = page.findViewById(R.id.ltHistoryHouseCommision);
		StandIn.waitFor(() -> versions.getChildCount() == 2);
		assertEquals("活动开始时间 2026-07-01", ((TextView) versions.getChildAt(0).findViewById(R.id.txtStartDate)).getText().toString());
		assertEquals("活动有效期限 2026-01-01-2026-06-30", ((TextView) versions.getChildAt(1).findViewById(R.id.txtEndDate)).getText().toString());

		// Clicking the second row passes that version as a serializable extra holding its version
		// id and project id.
		versions.performItemClick(versions.getChildAt(1), 1, 1);
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(HouseCommissionActivity.class.getName(), open.getComponent().getClassName());
		HistoryHouseCommission version = (HistoryHouseCommission) open.getSerializableExtra("historyHouseCommissionNow");
		assertEquals(501L, version.getVipVersionId());
		assertEquals(101L, version.getProjectId());
		HousePages.recommendSignsInFirst(page);

		// Resets the user so the second screen starts signed out like the first, whatever the
		// helper call above left in App.userInfo.
		App.userInfo = null;
		HouseCommissionActivity one = Robolectric.buildActivity(HouseCommissionActivity.class, open).setup().get();
		assertEquals("<p>成交佣金：总房款的1.2%</p><p>带看奖励：每组100元</p>", rules(one.findViewById(R.id.wvHouseCom)));
		HousePages.recommendSignsInFirst(one);
	}

	private static String rules(final WebView view) throws Exception {
		// The lambda yields null until the WebView has had a loadDataWithBaseURL call, then the
		// data string of the latest one, and StandIn.waitFor returns that value.
		return StandIn.waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() == null ? null
				: shadowOf(view).getLastLoadDataWithBaseURL().data);
	}
}
