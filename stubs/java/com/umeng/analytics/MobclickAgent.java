/* Stand-in for the Umeng analytics SDK's MobclickAgent: lets the app's code run; no analytics. */
package com.umeng.analytics;

import android.content.Context;

/** 页面统计，替身不收集也不上报 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
