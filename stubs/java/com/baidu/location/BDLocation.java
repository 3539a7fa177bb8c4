/* Stand-in for the Baidu location SDK's BDLocation: lets the app's code run; no real location. */
package com.baidu.location;

/**
 * 定位结果。替身没有真实定位：经纬度为 0，城市为空，调用方走“无法定位”的分支。
 */
public class BDLocation {

	private double latitude;
	private double longitude;
	private String city;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}
}
