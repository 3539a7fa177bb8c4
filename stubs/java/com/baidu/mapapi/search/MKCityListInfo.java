/* Stand-in for the Baidu map SDK's MKCityListInfo: lets the app's code run; no map search. */
package com.baidu.mapapi.search;

/** 在其他城市找到结果时的城市信息 */
public class MKCityListInfo {

	public String city;
}
