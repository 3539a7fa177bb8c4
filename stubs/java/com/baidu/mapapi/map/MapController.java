/* Stand-in for the Baidu map SDK's MapController: lets the app's code run; no map drawing. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** 地图控制器，替身只记录缩放级别和中心点 */
public class MapController {

	private boolean clickEnabled;
	private float zoom;
	private GeoPoint center;

	public void enableClick(boolean enable) {
		this.clickEnabled = enable;
	}

	public float setZoom(float zoom) {
		this.zoom = zoom;
		return zoom;
	}

	public void animateTo(GeoPoint point) {
		this.center = point;
	}
}
