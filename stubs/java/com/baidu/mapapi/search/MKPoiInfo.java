/* Stand-in for the Baidu map SDK's MKPoiInfo: lets the app's code run; no map search. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** 一个 POI 检索结果 */
public class MKPoiInfo {

	/** 名称 */
	public String name;
	/** POI 的唯一标识 */
	public String uid;
	/** 坐标 */
	public GeoPoint pt;
	/** 是否有详情 */
	public boolean hasCaterDetails;
}
