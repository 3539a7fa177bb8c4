/*
 * A ScrollView with only the three standard constructors and no behaviour of its own, so it lays
 * out and scrolls exactly like its superclass.
 */
package com.gardarel.vip.agency.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 页面用的ScrollView(首页、楼盘详情)。
 */
public class BorderScrollView extends ScrollView {

	public BorderScrollView(Context context) {
		super(context);
	}

	public BorderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BorderScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
