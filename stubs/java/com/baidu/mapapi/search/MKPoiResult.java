/* Stand-in for the Baidu map SDK's MKPoiResult: lets the app's code run; no map search. */
package com.baidu.mapapi.search;

import java.util.ArrayList;

/** POI 检索结果页 */
public class MKPoiResult {

	private ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
	private ArrayList<MKCityListInfo> cities = new ArrayList<MKCityListInfo>();

	public int getCurrentNumPois() {
		return pois.size();
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}

	public int getCityListNum() {
		return cities.size();
	}

	public MKCityListInfo getCityListInfo(int index) {
		return cities.get(index);
	}
}
