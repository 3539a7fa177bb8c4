/*
 * Runs one long scenario on the houses tab of MainActivity. First it seeds the chosen city and its
 * areas, runs the sync service by hand and waits for the property-type dictionary. Paging, a
 * failed load, refresh, the area, type and price filters, name search, opening a row, the city
 * button and a tab round trip follow in order, each step starting from the list state the one
 * before left. main and list are set inside the test and used by rows, choose and pullDown.
 */
package com.gardarel.vip.agency.ui.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dao.FlexValueDao;
import com.gardarel.vip.agency.model.Area;
import com.gardarel.vip.agency.model.House;
import com.gardarel.vip.agency.service.SynDataService;
import com.gardarel.vip.agency.ui.activity.CitySelectActivity;
import com.gardarel.vip.agency.ui.activity.HouseDetailActivity;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.widget.DropDownListView;

/** 楼盘列表：所选城市的楼盘分页、下拉刷新、加载更多，按区域、类型和价格筛选，按名称搜索，选城市，打开详情，换标签回来 */
@RunWith(RobolectricTestRunner.class)
public class HouseListTest {

	private MainActivity main;
	private DropDownListView list;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/**
	 * Builds an area with a name and numeric id, in the form stored under cityArea.
	 */
	private static Area area(int id, String name) {
		Area a = new Area(name);
		a.setAddressId(id);
		return a;
	}

	private List<String> rows() {
		List<String> names = new ArrayList<String>();
		// Walks positions from the end of the headers to the start of the footers and maps each to
		// its project name. With one header and one footer around 10 houses, that is positions 1
		// to 10.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			names.add(((House) list.getItemAtPosition(i)).getProjectName());
		}
		return names;
	}

	private List<String> waitRows(final int count) throws Exception {
		// Waits for the row count, then reads the rows again for the caller's checks.
		StandIn.waitFor(() -> rows().size() == count);
		return rows();
	}

	/** 打开筛选标签，在弹出的下拉列表里点一项 */
	private void choose(int tab, int item) {
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.layoutHouseTopMenu);
		// Tab n is child 2n of the menu layout, so tabs 0, 1 and 2 are children 0, 2 and 4. Child
		// 2 later shows the chosen type.
		tabs.getChildAt(tab * 2).performClick();
		// The options come from the latest popup window, so this must run right after the tab
		// click opens it.
		ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		// A row view is built from the adapter and clicked, which selects that option.
		options.getAdapter().getView(item, null, options).performClick();
	}

	private void pullDown() {
		long t = SystemClock.uptimeMillis();
		// Events go through dispatchTouchEvent with one timestamp, dragging from y 0 to 2000.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	@Test
	public void projectList() throws Exception {
		// 选过城市（CitySelectActivity 存下城市和它的区域），启动时的同步服务把字典存进本地库
		Application app = RuntimeEnvironment.getApplication();
		App.dataSharedPreferences.edit().putString("cityName", "深圳市").putString("cityId", "440300").commit();
		SharePreferenceUtil.getInstance().setObjectValue(app, "cityArea", new ArrayList<Area>(Arrays.asList(
				area(440305, "南山区"), area(440304, "福田区"), area(440303, "罗湖区"), area(440306, "宝安区"), area(440307, "龙岗区"))));
		// Picks up the sync service the app started and runs it by hand, then waits for 3
		// property-type values in the local store.
		Intent sync = shadowOf(app).getNextStartedService();
		Robolectric.buildService(SynDataService.class, sync).create().startCommand(0, 1);
		StandIn.waitFor(() -> new FlexValueDao(app).queryOrFlexValueList("Project_propertyType").size() == 3);

		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio_houses).performClick();
		// The lambda returns the view itself, null until the houses tab has inflated it.
		StandIn.waitFor(() -> main.findViewById(R.id.listSuspend));
		list = (DropDownListView) main.findViewById(R.id.listSuspend);
		assertEquals(10, waitRows(10).size());
		// 10 rows show while the total reads 11, so one project is left for page 2.
		assertEquals("共有 11 个符合要求的项目", ((TextView) main.findViewById(R.id.txtTotalHouse)).getText().toString());

		// 服务器不可用时加载更多：底部按钮复原，可以再点；再点加载的仍是第 2 页
		final View more = main.findViewById(R.id.drop_down_list_footer_button);
		// The failed request must leave the page number alone, so the next click below still adds
		// page 2 as row 11.
		StandIn.unavailable(() -> {
			more.performClick();
			return StandIn.waitFor(() -> more.isEnabled());
		});
		assertEquals(10, rows().size());

		// 加载更多：第 2 页接在后面；下拉刷新：回到第 1 页
		more.performClick();
		assertEquals("宝安中心商铺", waitRows(11).get(10));
		pullDown();
		assertEquals(10, waitRows(10).size());

		// 区域 南山区，再类型 公寓
		choose(0, 1);
		// Area option 1 keeps the two 南山 projects, and type option 2 then narrows them to one.
		assertEquals(Arrays.asList("南山云谷花园", "南山科技园公馆"), waitRows(2));
		choose(1, 2);
		assertEquals(Arrays.asList("南山科技园公馆"), waitRows(1));
		assertEquals("公寓", ((TextView) ((ViewGroup) main.findViewById(R.id.layoutHouseTopMenu)).getChildAt(2)).getText().toString());
		// 深圳的价格档：2万以下 → 没有楼盘，提示并显示空图
		choose(2, 1);
		// An empty result shows the no_match_condition toast and makes the empty image visible.
		waitRows(0);
		assertEquals(main.getString(R.string.no_match_condition), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.imgHouseNo).getVisibility());

		// 按名称搜索（清掉筛选）
		main.findViewById(R.id.btnCustomerRight).performClick();
		((EditText) main.findViewById(R.id.edtHouseSearch)).setText("宝安");
		main.findViewById(R.id.imgbtnHouseSearch).performClick();
		assertEquals(Arrays.asList("宝安海景湾", "宝安西乡花城", "宝安中心商铺"), waitRows(3));

		// 一行打开楼盘详情
		list.performItemClick(null, 2, 2);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(108L, detail.getLongExtra("projectId", 0));
		assertEquals("宝安西乡花城", detail.getStringExtra("projectName"));

		// 城市按钮打开选城市
		main.findViewById(R.id.txtCity).performClick();
		Intent city = shadowOf(main).getNextStartedActivity();
		assertEquals(CitySelectActivity.class.getName(), city.getComponent().getClassName());
		// The city screen is told where it was opened from through intent_where, here 2.
		assertEquals(2, city.getIntExtra("intent_where", 0));

		// 换到主页再回来：同一个列表重新加载
		main.findViewById(R.id.radio_home).performClick();
		// Idling lets the switch to the home tab finish before switching back.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.radio_houses).performClick();
		// Waits until the list is shown and the latest dialog is closed. The same search result is
		// then expected, so the search term survives the round trip.
		StandIn.waitFor(() -> list.isShown() && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("宝安海景湾", "宝安西乡花城", "宝安中心商铺"), rows());
	}
}
