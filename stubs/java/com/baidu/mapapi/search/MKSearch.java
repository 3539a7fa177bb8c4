/* Stand-in for the Baidu map SDK's MKSearch: lets the app's code run; no map search. */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 检索模块。替身没有检索服务：每次检索都在主线程异步回调“未找到结果”。
 */
public class MKSearch {

	/** 未找到结果 */
	public static final int ERROR_RESULT_NOT_FOUND = 100;
	/** POI 检索的结果类型 */
	public static final int TYPE_POI_LIST = 11;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int poiSearchNearBy(String key, GeoPoint center, int radius) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(null, TYPE_POI_LIST, ERROR_RESULT_NOT_FOUND);
				}
			}
		});
		return 0;
	}

	public int poiDetailSearch(String uid) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiDetailSearchResult(TYPE_POI_LIST, ERROR_RESULT_NOT_FOUND);
				}
			}
		});
		return 0;
	}
}
