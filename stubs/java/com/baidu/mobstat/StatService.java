/* Stand-in for the Baidu statistics SDK's StatService: lets the app's code run; no analytics. */
package com.baidu.mobstat;

import android.content.Context;

/** 页面统计，替身不收集也不上报 */
public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
