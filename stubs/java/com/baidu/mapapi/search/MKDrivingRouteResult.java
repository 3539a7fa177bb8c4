/* Stand-in for the Baidu map SDK's MKDrivingRouteResult: lets the app's code run; no map search. */
package com.baidu.mapapi.search;

/** 检索结果类型，替身中没有内容 */
public class MKDrivingRouteResult {
}
