/*
 * Sets up process-wide state at application start. It opens the data preferences, restores the
 * saved user, creates one image loader under two names, starts the plugin framework with the main
 * app's service registered, and starts the sync service. Other code reads these statics directly,
 * so they are valid only after onCreate has run.
 */
package com.gardarel.vip.agency.app;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.gardarel.vip.agency.bundle.BundleAgentService;
import com.gardarel.vip.agency.model.UserInfo;
import com.gardarel.vip.agency.service.SynDataService;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.image.ImageWorker;

import org.apkplug.Bundle.ApkplugOSGIService;
import org.apkplug.app.FrameworkInstance;

/**
 * 应用：保存全局状态（当前用户、城市、消息设置），创建图片加载器和插件框架，启动数据同步服务
 */
public class App extends Application {

	private static App instance;

	/** 应用的数据存储 */
	public static SharedPreferences dataSharedPreferences;
	/** 当前登录的用户，未登录时为 null */
	public static UserInfo userInfo;
	/** 当前城市 */
	public static String cityName = "";
	public static String cityId = "";
	/** 是否接收新消息、提示音、震动 */
	public static boolean isReceiveNewMessage = true;
	public static boolean isHintSound = true;
	public static boolean isShakeSond = true;
	/** 图片加载器；bitmapUtils 是同一个 */
	public static ImageWorker mImageWorker;
	public static ImageWorker bitmapUtils;

	/** 插件框架 */
	private FrameworkInstance frame;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the other steps, so getInstance returns this object as soon as onCreate
		// begins.
		instance = this;
		dataSharedPreferences = getSharedPreferences("agency_data", MODE_PRIVATE);

		// 恢复上次登录的用户
		userInfo = (UserInfo) SharePreferenceUtil.getInstance().getObjectValue(this, "userInfo");

		mImageWorker = new ImageWorker();
		bitmapUtils = mImageWorker;

		// 插件框架，向插件提供主应用的服务
		frame = new FrameworkInstance(this);
		// Registered under the ApkplugOSGIService interface name, which is the key plugins use to
		// look the service up.
		frame.getSystemBundleContext().registerService(ApkplugOSGIService.class.getName(),
				new BundleAgentService());

		// Runs on every process start; startService on an already running service just delivers
		// another start command.
		startService(new Intent(this, SynDataService.class));
	}

	public static App getInstance() {
		return instance;
	}

	public FrameworkInstance getFrame() {
		return frame;
	}

	/** 是否已登录 */
	public static boolean isLogin() {
		// Login state is only whether userInfo is set, so setting that field to null logs the user
		// out for every caller.
		return userInfo != null;
	}
}
