package com.gardarel.vip.agency.util;

import android.util.Log;

/**
 * 日志工具：对 android.util.Log 的简单包装
 */
public class LogUtils {

	private static final String TAG = "agency";

	/** 以类名为标签输出 info 日志 */
	public static void i(Class<?> cls, String msg) {
		Log.i(cls.getSimpleName(), String.valueOf(msg));
	}

	/** 输出 error 日志 */
	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	/** 输出到标准输出 */
	public static void s(String msg) {
		System.out.println(msg);
	}
}
