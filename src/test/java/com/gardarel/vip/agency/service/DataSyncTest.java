/*
 * Robolectric test of the data sync that app startup launches. It starts SplashActivity, runs the
 * started SynDataService by hand and waits on the StandIn backend. It checks the city list, two
 * dictionaries and the download address against stubs/server/data.json, and the default city and
 * its areas saved when no city is stored. Last, it checks that the downloaded loading picture
 * becomes the splash background once the guide version is recorded. runSync is public static so
 * other tests can reuse it.
 */
package com.gardarel.vip.agency.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dao.CityAddressDao;
import com.gardarel.vip.agency.dao.FlexValueDao;
import com.gardarel.vip.agency.model.Area;
import com.gardarel.vip.agency.ui.activity.SplashActivity;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.Tools;

/** 数据同步：App 启动的同步服务把城市、字典、启动图、下载地址存到本地，没有城市时按定位（替身：默认城市）选城市 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {

	@Before
	public void setUp() throws Exception {
		// Starts the backend once for the whole run; later calls return at once.
		StandIn.start();
	}

	/** 运行 App.onCreate 启动的同步服务（Robolectric 不自动运行服务），等到定位的城市保存好 */
	public static void runSync() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent started = shadowOf(app).getNextStartedService();
		// getNextStartedService takes the next queued service start, which must be the sync
		// service.
		assertEquals(SynDataService.class.getName(), started.getComponent().getClassName());
		// startCommand(0, 1) delivers the intent with no flags and start id 1.
		Robolectric.buildService(SynDataService.class, started).create().startCommand(0, 1);
		// Waits only for the saved city; other results may still be arriving, so later checks wait
		// for their own data.
		StandIn.waitFor(() -> App.dataSharedPreferences.contains("cityName"));
	}

	@Test
	public void dataSync() throws Exception {
		// Mounted external storage lets the loading picture be written to its directory on the
		// card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 第一次启动：闪屏与同步服务同时开始
		Robolectric.buildActivity(SplashActivity.class).setup();
		runSync();
		Application app = RuntimeEnvironment.getApplication();
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));

		List<String> cities = new ArrayList<>();
		JSONArray rows = data.getJSONArray("cities");
		for (int i = 0; i < rows.length(); i++) {
			// Only rows of type C are cities; the DAO must return their names in the file's order.
			if ("C".equals(rows.getJSONObject(i).getString("type"))) {
				cities.add(rows.getJSONObject(i).getString("addressName"));
			}
		}
		assertEquals(cities, CityAddressDao.getInstance(app).queryOrCityAddress());

		// Dictionaries arrive separately, so the test waits until one is non-empty before
		// comparing.
		StandIn.waitFor(() -> !new FlexValueDao(app).queryOrStringList("cus_state").isEmpty());
		assertEquals("[报备, 到访, 待认购确认, 认购, 签约, 到账, 结佣, 失效]", new FlexValueDao(app).queryOrStringList("cus_state").toString());
		assertEquals("{0-20000=2万以下, 20000-40000=2-4万, 40000-=4万以上}",
				new FlexValueDao(app).queryOrFlexValueMap("Project_averagePrice_1", "project", true).toString());

		// waitFor returns the first non-null value, here the stored download address.
		assertEquals(data.getJSONObject("configs").getString("jifang_rec"), StandIn.waitFor(
				() -> app.getSharedPreferences("BerchanaIM", 0).getString("app_download_url", null)));

		// 没有保存城市：定位替身没有城市，取默认城市，保存它和它的区域
		assertEquals(IConstant.DEFAULT_CITY, App.dataSharedPreferences.getString("cityName", ""));
		assertEquals("440300", App.dataSharedPreferences.getString("cityId", ""));
		@SuppressWarnings("unchecked")
		List<Area> areas = (List<Area>) SharePreferenceUtil.getInstance().getObjectValue(app, "cityArea");
		assertEquals(5, areas.size());
		assertEquals("南山区", areas.get(0).getAddressName());

		// 启动图下载到存储卡；看过引导页（GuideActivity 记下版本）之后，下次启动的闪屏用它作窗口背景
		File loading = new File(IConstant.LOADING_TEMP_DIR, "loadingjf.png");
		StandIn.waitFor(loading::exists);
		assertEquals("3", App.dataSharedPreferences.getString("appLodingId", ""));
		// Storing the current version name under guide marks the guide as seen, the condition the
		// next splash needs before it uses the picture.
		App.dataSharedPreferences.edit().putString("guide", Tools.getAppVersionName(app)).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The window background must be a bitmap drawable built from the downloaded file.
		BitmapDrawable background = (BitmapDrawable) splash.getWindow().getDecorView().getBackground();
		assertEquals(64, background.getBitmap().getWidth());
	}
}
