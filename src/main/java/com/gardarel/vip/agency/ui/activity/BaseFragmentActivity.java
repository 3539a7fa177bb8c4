/*
 * Base for screens that host fragments, with the same request and dialog plumbing as BaseActivity
 * but no title bar or statistics calls. onCreate removes the system title and registers the screen
 * with ExitManager. onResume and onPause switch the image worker's on-screen flag, and
 * changeActivity opens other screens with request code 1001.
 */
package com.gardarel.vip.agency.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.util.ExitManager;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ProgressDialogUtil;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.LoadingDialog;

import java.util.Map;

/**
 * 名称：BaseFragmentActivity.java
 * 概述：整个项目里面所有使用fragment的activity继承的activity
 */
public class BaseFragmentActivity extends FragmentActivity {
	/** 网络请求参数Map */
	protected Map<String, String> params;

	/** 网络请求执行后的后续处理 */
	protected Handler handler;

	protected Bundle bundle;

	/** loading对话框 */
	protected Dialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Subclasses must call super.onCreate before setContentView, since requestWindowFeature is
		// only allowed before content is set.
		super.onCreate(savedInstanceState);	
		//都不显示标题  可在页面在初始化时再设置
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//加入退出管理
		ExitManager.getInstance().addActivity(this);
	}
	
	/**
	 * 页面跳转 from 原activity to 目标activity 要传值的bundle
	 */
	public void changeActivity(Activity from, Class<?> to, Bundle b) {
		Intent intent = new Intent(from, to);
		if (ObjectUtil.isNotEmpty(b)) {
			intent.putExtras(b);
		}
		// Results return to this activity's onActivityResult under request code 1001.
		startActivityForResult(intent, 1001);
	}

	/** 关闭进度框,显示错误提示 */
	public void errorTip(Activity activity, int tipId) {
		// Closes the ProgressDialogUtil dialog, not loadingDialog, before showing the message.
		ProgressDialogUtil.hideDialog();
		Tools.openToastShort(activity, getResources()
				.getString(tipId));
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Adds nothing to the default focus handling; there is no title setup here.
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Marks the screen as visible for the image worker; onPause clears the flag.
		App.mImageWorker.setOnScreen("App", true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		App.mImageWorker.setOnScreen("App", false);
	}
	
	/** 显示对话框 */
	protected void showLoadingDialog() {
		// One dialog per activity, created on first use and shown again afterwards.
		if (loadingDialog == null) {
			String msg = getString(R.string.loading);
			loadingDialog = LoadingDialog.createLoadingDialog(this, msg);
			loadingDialog.show();
		} else
			loadingDialog.show();
	}

	/** 关闭对话框 */
	protected void closeLoadingDialog() {
		if (ObjectUtil.isNotEmpty(loadingDialog)) {
			loadingDialog.dismiss();
		}
	}
	
}
