/*
 * Baidu MapView that, on each touch it receives, asks its parent chain not to intercept, so drags
 * reach the map instead of an enclosing scroll view.
 */
package com.gardarel.vip.agency.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;

/**
 * 百度地图视图：拖动地图时不让外层的滚动控件拦截手势
 */
public class BDMapView extends MapView {

	public BDMapView(Context context) {
		super(context);
	}

	public BDMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
}
