/*
 * Static helpers for Baidu map setup: one map manager kept for the whole process, and a fresh
 * location option object on each call.
 */
package com.gardarel.vip.agency.util;

import android.content.Context;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;

/**
 * 百度地图、定位的公共设置
 */
public class BDMapUtil {

	/** 整个应用共用一个地图引擎管理类 */
	private static BMapManager mBMapManager = null;

	/**
	 * 取得（第一次时创建）地图引擎管理类
	 * 
	 * @param context 应用的 Context
	 * @return
	 */
	public static BMapManager getBMapManager(Context context) {
		if (mBMapManager == null) {
			// Created once; a later call's context is ignored.
			mBMapManager = new BMapManager(context);
		}
		return mBMapManager;
	}

	/**
	 * 定位参数：打开 GPS，百度经纬度坐标，返回地址信息（含城市）
	 * 
	 * @return
	 */
	public static LocationClientOption getLocationParams() {
		// A new object per call, so callers may change it freely.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		return option;
	}
}
