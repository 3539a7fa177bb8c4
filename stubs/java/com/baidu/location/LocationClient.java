/* Stand-in for the Baidu location SDK's LocationClient: lets the app's code run; hands on the device's last GPS fix, no place lookup. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端。start() 之后 requestLocation() 在主线程异步回调各监听器，
 * 给出一个没有城市的 BDLocation：经纬度取自设备最近一次的 GPS 位置，没有时为 0。
 */
public class LocationClient {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Context context;
	private LocationClientOption option;
	private boolean started = false;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** 请求一次定位；未启动时返回 1，不回调 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = new BDLocation();
				// Only the device's last GPS reading is used, in plain degrees, so there is no
				// network positioning and no conversion to the option's coordinate type, both of
				// which the Baidu SDK performs.
				Location fix = lastFix();
				if (fix != null) {
					location.setLatitude(fix.getLatitude());
					location.setLongitude(fix.getLongitude());
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	/** 设备最近一次的 GPS 位置；没有或没有权限时为 null */
	private Location lastFix() {
		try {
			return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}
}
