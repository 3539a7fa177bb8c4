/* Stand-in for the Baidu map SDK's BMapManager: lets the app's code run; no map drawing. */
package com.baidu.mapapi;

import android.content.Context;

/** 地图引擎管理类，替身只持有 Context */
public class BMapManager {

	private Context context;

	public BMapManager(Context context) {
		this.context = context;
	}
}
