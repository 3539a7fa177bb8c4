/*
 * Single shared list of activities, added by callers, used to finish them all or all but the last
 * one added.
 */
package com.gardarel.vip.agency.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开过的页面，用于退出整个应用
 */
public class ExitManager {

	private static ExitManager instance;

	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitManager() {
	}

	public static synchronized ExitManager getInstance() {
		if (instance == null) {
			instance = new ExitManager();
		}
		return instance;
	}

	/** 加入页面 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭所有记录的页面 */
	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	/** 关闭除最后加入的页面以外的所有页面 */
	public void lastNoFinish() {
		if (activityList.isEmpty()) {
			return;
		}
		// Taken out first so exit skips it, then put back: A, B, C finishes A and B and leaves
		// only C.
		Activity last = activityList.remove(activityList.size() - 1);
		exit();
		activityList.add(last);
	}
}
