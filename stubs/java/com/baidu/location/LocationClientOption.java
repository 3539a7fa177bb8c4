/* Stand-in for the Baidu location SDK's LocationClientOption: lets the app's code run; no real location. */
package com.baidu.location;

/** 定位参数，替身只保存设置的值 */
public class LocationClientOption {

	private boolean openGps;
	private String coorType;
	private String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
