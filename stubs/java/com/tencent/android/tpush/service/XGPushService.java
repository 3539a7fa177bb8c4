/* Stand-in for the Tencent XG push SDK's XGPushService: an empty Android service; no push channel. */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** 推送服务，替身不连接任何推送通道 */
public class XGPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
