/*
 * Checks the city picker over the data that DataSyncTest.runSync stores locally. It covers row
 * order, the letter bar jump, and what picking a city saves and starts. open builds the picker for
 * an INTENT_WHERE entry point and waits out the locating placeholder. rows reads every row's city
 * label, and pick clicks a named row and then waits for either a started screen or a toast. Each
 * test begins with StandIn.start() and a fresh sync, so the expected rows come from the same data
 * every time.
 */
package com.gardarel.vip.agency.ui.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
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
import com.gardarel.vip.agency.model.Area;
import com.gardarel.vip.agency.service.DataSyncTest;
import com.gardarel.vip.agency.ui.activity.CitySelectActivity;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.widget.CitySideBar;

/** 选城市：同步到本地的城市按拼音列出（定位城市、热门城市在前），选中有区域的城市后保存并进入主页 */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		DataSyncTest.runSync();
	}

	private static CitySelectActivity open(int where) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CitySelectActivity.class);
		intent.putExtra(CitySelectActivity.INTENT_WHERE, where);
		final CitySelectActivity city = Robolectric.buildActivity(CitySelectActivity.class, intent).setup().get();
		// Row 0 shows a locating placeholder at first; the wait ends only when the list is
		// non-empty and row 0 has been replaced by the location result.
		StandIn.waitFor(() -> !rows(city).isEmpty() && !rows(city).get(0).equals("正在定位城市..."));
		return city;
	}

	private static List<String> rows(CitySelectActivity city) {
		ListView list = (ListView) city.findViewById(R.id.listCity);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView inflates a fresh row for each index, so labels can
			// be read without the list being laid out or scrolled.
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtCityItem)).getText().toString());
		}
		return rows;
	}

	private static Intent pick(CitySelectActivity city, String name) throws Exception {
		ShadowToast.reset();
		// lastIndexOf selects the city's entry in the alphabetical part, because the leading group
		// lists the same cities earlier; for example the last 广州市 is at index 12.
		shadowOf((ListView) city.findViewById(R.id.listCity)).performItemClick(rows(city).lastIndexOf(name));
		// Because toasts were reset first, only a toast from this click can end the wait. pick
		// returns null when the click showed a toast instead of starting a screen.
		StandIn.waitFor(() -> shadowOf(city).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
		return shadowOf(city).getNextStartedActivity();
	}

	@Test
	public void cityChoice() throws Exception {
		CitySelectActivity city = open(CitySelectActivity.INTENT_SPLASH);
		// Index 0 is the location row, here the no-location message, and indexes 1 to 6 are the
		// leading group. The alphabetical part runs from index 7 to 17.
		assertEquals("[无法获取当前所在城市, 深圳市, 广州市, 北京市, 上海市, 东莞市, 惠州市, 北京市, 重庆市, 长沙市, 成都市, "
				+ "东莞市, 广州市, 惠州市, 南京市, 深圳市, 上海市, 厦门市]", rows(city).toString());

		// 字母条按到 G：列表跳到 G 开头的第一个城市
		CitySideBar bar = (CitySideBar) city.findViewById(R.id.sidrCharBar);
		// The bar is taken as 27 equal slots: the hot slot, then A to Z. G is slot 7, so a touch
		// at 7.5/27 of the height lands mid-slot.
		float y = bar.getHeight() * 7.5f / 27; // 热、A…G
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The first G city, the second 广州市, is at index 12. Before it come 1 location row, 6
		// leading rows and 5 cities from B to D.
		assertEquals(12, ((ListView) city.findViewById(R.id.listCity)).getFirstVisiblePosition());

		Intent next = pick(city, "广州市");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Entered from the splash, the main screen is started with no extras, unlike the house
		// entry in the next test.
		assertNull(next.getExtras());
		assertEquals("广州市", App.dataSharedPreferences.getString("cityName", ""));
		assertEquals("440100", App.dataSharedPreferences.getString("cityId", ""));
		@SuppressWarnings("unchecked")
		List<Area> areas = (List<Area>) SharePreferenceUtil.getInstance().getObjectValue(city, "cityArea");
		assertEquals("天河区", areas.get(0).getAddressName());
		assertEquals(3, areas.size());
	}

	@Test
	public void cityWithoutAreasOrNoLocatedCityStaysAndFromHouseScreenMainGetsFormId() throws Exception {
		CitySelectActivity city = open(CitySelectActivity.INTENT_HOUSE);
		// With no located city, that row only shows a toast and starts nothing, so pick returns
		// null.
		assertNull(pick(city, "无法获取当前所在城市"));
		assertEquals("没有获取到当前所在城市", ShadowToast.getTextOfLatestToast());

		assertNull(pick(city, "惠州市"));
		assertEquals("该城市暂没有数据区", ShadowToast.getTextOfLatestToast());
		// A city without areas is refused too. The picker stays open and the stored city name
		// keeps its earlier value.
		assertFalse(city.isFinishing());
		assertEquals("深圳市", App.dataSharedPreferences.getString("cityName", ""));

		Intent next = pick(city, "深圳市");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Opened with INTENT_HOUSE, the picker starts the main screen with form_id 2.
		assertEquals(2, next.getIntExtra("form_id", 0));
	}
}
