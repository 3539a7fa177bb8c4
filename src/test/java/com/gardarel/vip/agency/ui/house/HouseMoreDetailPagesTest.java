/*
 * Opens three project pages in turn with the same project extras: the more-detail page, the
 * selling-points page and the news page. For each page it waits for loaded text, checks the fields
 * shown, then runs the shared recommend-customer check from HousePages. The two private helpers
 * read a TextView's text and collect the list rows that carry a content view.
 */
package com.gardarel.vip.agency.ui.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.view.View;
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
import com.gardarel.vip.agency.ui.activity.HouseDynamicActivity;
import com.gardarel.vip.agency.ui.activity.HouseMoreDetailActivity;
import com.gardarel.vip.agency.ui.activity.HouseSalePointActivity;

/** 楼盘更多详情、楼盘卖点、楼盘动态 */
@RunWith(RobolectricTestRunner.class)
public class HouseMoreDetailPagesTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// App.userInfo is static and shared across tests, so it is cleared to keep one test's
		// sign-in from leaking into the next.
		App.userInfo = null;
	}

	@Test
	public void moreDetailSalePointsAndNewsOfTheProject() throws Exception {
		final HouseMoreDetailActivity detail = Robolectric.buildActivity(HouseMoreDetailActivity.class,
				HousePages.opener(HouseMoreDetailActivity.class)).setup().get();
		// The page fills its fields after loading, so the other fields are asserted only once the
		// developer name has appeared.
		StandIn.waitFor(() -> text(detail, R.id.txtDeveloperName).equals("深圳云谷置业有限公司"));
		assertEquals("住宅", text(detail, R.id.txtTenementType));
		assertEquals("2026-03-01", text(detail, R.id.txtOpenDate));
		assertEquals("35.5%", text(detail, R.id.txtGreeningRate));
		assertEquals("4.8元/㎡", text(detail, R.id.txtPropertyFee));
		// trim makes the check ignore leading or trailing whitespace around the description.
		assertEquals("项目位于南山科技园北区，紧邻地铁2号线，周边配套成熟。", text(detail, R.id.txtProjectDesc).trim());
		HousePages.recommendSignsInFirst(detail);

		// recommendSignsInFirst leaves a signed-in user in App.userInfo, so the user is cleared
		// before each following page is built.
		App.userInfo = null;
		final HouseSalePointActivity salePoint = Robolectric.buildActivity(HouseSalePointActivity.class,
				HousePages.opener(HouseSalePointActivity.class)).setup().get();
		StandIn.waitFor(() -> text(salePoint, R.id.txtHouseSalePoint).contains("地铁口200米"));
		assertTrue(text(salePoint, R.id.txtHouseSalePoint).contains("精装交付，拎包入住"));
		HousePages.recommendSignsInFirst(salePoint);

		App.userInfo = null;
		final HouseDynamicActivity news = Robolectric.buildActivity(HouseDynamicActivity.class,
				HousePages.opener(HouseDynamicActivity.class)).setup().get();
		final ListView list = news.findViewById(R.id.lsvHouseDynamic);
		// The lambda yields null until exactly two content rows are laid out, and the non-null
		// list it then yields is what waitFor hands back here.
		List<View> rows = StandIn.waitFor(() -> rows(list).size() == 2 ? rows(list) : null);
		assertEquals("B户型加推88套", ((TextView) rows.get(0).findViewById(R.id.txtTitle)).getText().toString());
		// startsWith lets the date cell carry extra text after the day.
		assertTrue(((TextView) rows.get(0).findViewById(R.id.txtDate)).getText().toString().startsWith("2026-12-10"));
		assertEquals("本周六B户型加推88套，认购即享9.8折。", ((TextView) rows.get(0).findViewById(R.id.txtContent)).getText().toString().trim());
		assertEquals("样板间开放", ((TextView) rows.get(1).findViewById(R.id.txtTitle)).getText().toString());
		HousePages.recommendSignsInFirst(news);
	}

	/**
	 * The cast is unchecked, so the id must name a TextView on that page: another view type throws
	 * ClassCastException and a missing id throws NullPointerException.
	 */
	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** 列表中显示出来的动态行 */
	private static List<View> rows(ListView list) {
		// getChildCount covers only the views currently laid out, and only children containing a
		// txtContent view are kept, so other child views of the list are left out.
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.txtContent) != null) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}
}
