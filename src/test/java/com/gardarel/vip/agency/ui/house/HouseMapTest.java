/*
 * Drives the Baidu map search screen for one project. A fake last-known GPS fix becomes the user's
 * own location, and the project's coordinates and name arrive as Intent extras. Two
 * nearby-category clicks are then checked to leave only the latest category's POI overlay on the
 * map. Finally the bus-route button is checked to start the route-plan screen with a transit
 * direction URL that runs from that location to the project.
 */
package com.gardarel.vip.agency.ui.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.net.URLDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKPoiInfo;
import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.ui.activity.BDMapRoutePlanActivity;
import com.gardarel.vip.agency.ui.activity.BDMapSearchActivity;

/** 楼盘位置：周边检索按钮把检索结果放到地图上，公交路线从我的位置到楼盘 */
@RunWith(RobolectricTestRunner.class)
public class HouseMapTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@Test
	public void map() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.54);
		here.setLongitude(113.95);
		// Robolectric's LocationManager shadow returns this fix as the GPS last known location,
		// and its 22.54,113.95 reappears as the route origin in the URL asserted at the end.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// These extras carry the project's coordinates, which must reach both the POI overlay and
		// the route destination unchanged.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), BDMapSearchActivity.class)
				.putExtra("gpsLatitude", 22.533).putExtra("gpsLongitude", 113.93).putExtra("projectName", "南山云谷花园");
		BDMapSearchActivity map = Robolectric.buildActivity(BDMapSearchActivity.class, start).setup().get();
		MapView mapView = (MapView) map.findViewById(R.id.bdSearchMapView);

		// 周边：公交，再换学校（只留最新一类）
		map.findViewById(R.id.radioBDBus).performClick();
		// Idling the main looper runs the work posted by the click before the next click, so the
		// bus result cannot land after the school one.
		shadowOf(Looper.getMainLooper()).idle();
		map.findViewById(R.id.radioBDSchool).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A single overlay shows that the bus overlay was removed when the school category
		// replaced it.
		assertEquals(1, mapView.getOverlays().size());
		MKPoiInfo poi = ((PoiOverlay) mapView.getOverlays().get(0)).getPoi(0);
		assertEquals("学校", poi.name);
		// E6 values are degrees times one million, so 22.533 becomes 22533000 and 113.93 becomes
		// 113930000: the POI sits at the project's own position.
		assertEquals(22533000, poi.pt.getLatitudeE6());
		assertEquals(113930000, poi.pt.getLongitudeE6());

		map.findViewById(R.id.bdmapPathBus).performClick();
		Intent route = shadowOf(map).getNextStartedActivity();
		assertEquals(BDMapRoutePlanActivity.class.getName(), route.getComponent().getClassName());
		// The extra is URL-encoded, and decoding it lets the assertions compare the readable
		// separators and names.
		String url = URLDecoder.decode(route.getStringExtra("planURL"), "UTF-8");
		// Only the prefix and the suffix are checked, so the region value between them may be
		// anything.
		assertTrue(url, url.startsWith("http://api.map.baidu.com/direction?origin=latlng:22.54,113.95|name:我的位置"
				+ "&destination=latlng:22.533,113.93|name:南山云谷花园&region="));
		assertTrue(url, url.endsWith("&mode=transit"));
	}
}
