/* Stand-in for the Baidu map SDK's Overlay: lets the app's code run; no map drawing. */
package com.baidu.mapapi.map;

/** 地图覆盖物基类（MapView.getOverlays() 的元素） */
public class Overlay {
}
