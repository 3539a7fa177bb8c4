/*
 * Null-or-empty test covering strings, collections, maps, JSON containers, booleans and arrays,
 * plus helpers that run a Runnable on a fresh thread and write info logs under a fixed or given
 * tag.
 */
package com.gardarel.vip.agency.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 对象工具类：判空、启动请求线程、写日志
 */
public class ObjectUtil {

	private static final String TAG = "ObjectUtil";

	/**
	 * 判断对象是否不为空。
	 * null、长度为0的字符串或"null"、空集合、空Map、空数组、空JSON对象/数组、Boolean.FALSE 视为空；
	 * 其它非null对象（含数字0）视为不为空。
	 */
	public static boolean isNotEmpty(Object obj) {
		if (obj == null) {
			return false;
		}
		// Any CharSequence is compared through its toString, so the four-letter text "null" counts
		// as empty as well as a zero-length one; whitespace such as " " counts as non-empty.
		if (obj instanceof CharSequence) {
			String str = obj.toString();
			return str.length() > 0 && !"null".equals(str);
		}
		if (obj instanceof Collection) {
			return !((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return !((Map<?, ?>) obj).isEmpty();
		}
		if (obj instanceof JSONObject) {
			return ((JSONObject) obj).length() > 0;
		}
		if (obj instanceof JSONArray) {
			return ((JSONArray) obj).length() > 0;
		}
		// Boolean.FALSE reads as empty here, while other boxed values such as an Integer 0 fall
		// through to true.
		if (obj instanceof Boolean) {
			return ((Boolean) obj).booleanValue();
		}
		if (obj.getClass().isArray()) {
			return Array.getLength(obj) > 0;
		}
		return true;
	}

	/**
	 * 在新线程中执行网络请求（ThreedRequest 等），不阻塞主线程
	 */
	public static void startThreed(Runnable request) {
		// Each call creates a new unpooled thread, and nothing waits for it to finish.
		new Thread(request).start();
	}

	/**
	 * 写日志
	 */
	public static void writeLog(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	/**
	 * 写日志
	 */
	public static void writeLog(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
