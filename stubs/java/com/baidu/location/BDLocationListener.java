/* Stand-in for the Baidu location SDK's BDLocationListener: lets the app's code run; no real location. */
package com.baidu.location;

/** 定位结果回调 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poi);
}
