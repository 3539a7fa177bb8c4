/* Stand-in for the Tencent XG push SDK's XGPushManager: lets the app's code run; no push channel. */
package com.tencent.android.tpush;

import android.content.Context;

/** 推送注册，替身只记住当前注册的账号 */
public class XGPushManager {

	private static String account;

	/** 以账号注册推送 */
	public static void registerPush(Context context, String account) {
		XGPushManager.account = account;
	}

	/** 注销推送 */
	public static void unregisterPush(Context context) {
		account = null;
	}
}
