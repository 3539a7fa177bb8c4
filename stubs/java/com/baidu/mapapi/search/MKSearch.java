/* Stand-in for the Baidu map SDK's MKSearch: lets the app's code run; no place database. */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 检索模块。替身没有地点库：周边检索在主线程异步回调一个由请求构成的结果（中心点上一个以关键字为名的 POI），
 * 详情检索回调“未找到结果”。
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

	/**
	 * The radius is ignored here, unlike the Baidu SDK, which searches only within that circle
	 * around the centre.
	 */
	public int poiSearchNearBy(final String key, final GeoPoint center, int radius) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					MKPoiResult result = new MKPoiResult();
					MKPoiInfo poi = new MKPoiInfo();
					poi.name = key;
					poi.uid = key;
					poi.pt = center;
					result.getAllPoi().add(poi);
					listener.onGetPoiResult(result, TYPE_POI_LIST, 0);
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
