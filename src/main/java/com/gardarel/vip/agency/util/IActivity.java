/*
 * Declares the setup hooks a screen implements: start-up from a Bundle, reading parameters,
 * locating views, the first request, button handlers and image updates. It extends
 * Handler.Callback, so the implementor also handles Handler messages.
 */
package com.gardarel.vip.agency.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public interface IActivity extends Handler.Callback {

	/**
	 * 初始化监听器<BR>
	 */
	public void onCreateInfo(Bundle bundle);

	/**
	 * 处理返回handler<BR>
	 */
	public boolean handleMessage(Message msg);

	/**
	 * 传递参数<BR>
	 */
	public void getParams();

	/**
	 * 获取控件<BR>
	 */
	public void findAll();

	/**
	 * 默认请求<BR>
	 */
	public void defaultRequest();

	/**
	 * 点击事件<BR>
	 */
	public void bindBtnEvent();

	/**
	 * 设置图片<BR>
	 */
	public void setImgSrc(Message msg);

	/**
	 * 初始化activity相关参数<BR>
	 */
	public void initActivity(Bundle bundle);
	
}
