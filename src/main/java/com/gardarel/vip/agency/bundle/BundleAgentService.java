/*
 * Answers requests from plugin bundles through the ApkplugOSGIService callback, choosing the reply
 * by the integer service code alone: 1 gives the logo drawable id, 2 a fixed port number, 3 the
 * host application's package name, 4 the user name and decrypted stored password, 5 a fixed link,
 * and any other code true. The service name and params are only logged.
 */
package com.gardarel.vip.agency.bundle;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.LogUtils;
import com.gardarel.vip.agency.util.ObjectUtil;

import org.apkplug.Bundle.ApkplugOSGIService;
import org.osgi.framework.BundleContext;

public class BundleAgentService implements ApkplugOSGIService{

	/**
	 * @param bundleContext
	 * @param servicename 业务名称
	 * @param servicecode 业务代号
	 * @param param
	 * @return 代号对应的数据，未知代号返回 true
	 */
	@Override
	public Object ApkplugOSGIService(BundleContext bundleContext,
			String servicename, int servicecode, Object... param) {
		Object res = null;
		LogUtils.e("tyl:ApkplugOSGIService->" + servicename+", "+servicecode+","+param);
		if (servicecode == 1) {
			res = R.drawable.icon_logo;
		} else if (servicecode == 2) {
			ObjectUtil.writeLog("AgentService","插件获取主应用配置的通讯端口");
			res = 3331;
		} else if (servicecode == 3) {
			//主应用的包名
			String packName = bundleContext.getAndroidContext().getPackageName();
			LogUtils.i(BundleAgentService.class,"主应用包名"+packName);
			res = packName;
		} else if (servicecode == 4) {//获取用户名和密码
			// The reply is "name,password" joined by one comma; when App.userInfo is empty, code 4
			// returns null instead of a string.
			if(ObjectUtil.isNotEmpty(App.userInfo)){
				res = App.userInfo.getUsername()+","+ApkplusUtil.getDecryptString("passwd");
			}
		} else if (servicecode == 5) {//跳转链接
			res = "http://download.example/weixin-web/page/app/download-jf.html";
		}else {
			res = true;
		}
		return res;
	}

}
