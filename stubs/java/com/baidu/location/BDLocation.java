/* Stand-in for the Baidu location SDK's BDLocation: lets the app's code run; no place lookup. */
package com.baidu.location;

/**
 * 定位结果。替身没有地点库：经纬度是设备的 GPS 位置（没有时为 0），城市为空，调用方走“无法定位城市”的分支。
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

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}
}
