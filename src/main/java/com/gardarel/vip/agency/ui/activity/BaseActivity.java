/*
 * Base for screens with a title bar. onCreate removes the system title and registers the screen
 * with ExitManager. setCustomerTitle only stores the title settings, and onWindowFocusChanged
 * applies them to txtTitle and btnRight each time the window gains focus. onResume and onPause
 * report to Baidu and Umeng statistics and switch the image worker's on-screen flag. Subclasses
 * share the params, handler and bundle fields and the loading-dialog helpers.
 */
package com.gardarel.vip.agency.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.util.ExitManager;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ProgressDialogUtil;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 名称:BaseActivity.java
 * 概述:整个项目里面所有带标题的所有activity继承该activity
 */
public class BaseActivity extends Activity {
	
	/** 网络请求参数Map */
	protected Map<String, String> params;

	/** 网络请求执行后的后续处理 */
	protected Handler handler;

	protected Bundle bundle;

	/** 右按钮 */
	private Button btnRight;
	
	/** 是否显示右面按钮（若不是的话，默认不显示） */
	protected boolean isRight;
	
	/** 是否显示左面按钮（若不是的话，默认不显示） */
	protected boolean isBack;

	/** 标题 */
	protected String title;

	/** 导航左边的内容 */
	protected String left;

	/** 导航的右边内容 */
	protected String right;
	
	/** 显示标题 */
	 protected TextView txtTitle;
	/** loading对话框 */
	protected Dialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature below is only allowed before content is set, so subclasses must
		// call super.onCreate before their own setContentView.
		super.onCreate(savedInstanceState);	
		//都不显示标题  可在页面在初始化时再设置
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//加入退出管理
		ExitManager.getInstance().addActivity(this);
	}

	/**
	 * 设置有标题的标题显示内容
	 * 
	 * @param isBack
	 * @param isRight
	 * @param title
	 * @param right
	 */
	protected void setCustomerTitle(boolean isBack, boolean isRight,
			String title, String right){
		// Nothing is drawn here; the values take effect the next time the window gains focus. The
		// field left is never set.
		this.title=title;
		this.isBack=isBack;
		this.right=right;
		this.isRight=isRight;
	}
	
	/**
	 * 页面跳转
	 * @param from 原activity
	 * @param to  目标activity
	 * @param b 要传值的bundle
	 */
	public void changeActivity(Activity from, Class<?> to, Bundle b){
		Intent intent = new Intent(from, to);
		if(ObjectUtil.isNotEmpty(b)){
			intent.putExtras(b);
		}
		// Every screen opened this way uses request code 1001; the result comes back to this
		// activity's onActivityResult.
		startActivityForResult(intent, 1001);
	}

	/** 窗口获得焦点时设置标题栏 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain, for example after a dialog closes, so the title, icon and
		// listener are applied again each time.
		if (hasFocus) {
			txtTitle = (TextView) findViewById(R.id.txtTitle);
			btnRight = (Button) findViewById(R.id.btnRight);
			if (ObjectUtil.isNotEmpty(txtTitle)) {
				txtTitle.setText(title);
				if (isBack) {
					Drawable btnLeftBack = getResources().getDrawable(
							R.drawable.icon_back);
					btnLeftBack.setBounds(0, 0,
							btnLeftBack.getMinimumWidth(),
							btnLeftBack.getMinimumHeight());
					txtTitle.setCompoundDrawables(btnLeftBack, null, null, null);
					txtTitle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The caller receives result code 5000 when the back arrow in the
							// title is tapped.
							setResult(5000);
							onBackPressed();
						}
					});
				} 
			}
			if (ObjectUtil.isNotEmpty(btnRight)) {
				// INVISIBLE hides the button but keeps its space in the layout.
				if(!isRight){
					btnRight.setVisibility(View.INVISIBLE);
				}
				else if(ObjectUtil.isNotEmpty(btnRight)) {
					btnRight.setText(right);
				} 
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tells the image worker this screen is visible; onPause clears the flag.
		App.mImageWorker.setOnScreen("App", true);
		// 百度移动统计
		StatService.onResume(this);
		//umeng统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		App.mImageWorker.setOnScreen("App", false);
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}
	
	/** 关闭进度框,显示错误提示 */
	public void errorTip(Activity activity, int tipId) {
		// Hides the ProgressDialogUtil dialog, not this activity's loadingDialog.
		ProgressDialogUtil.hideDialog();
		Tools.openToastShort(activity, getResources()
				.getString(tipId));
	}
	
	/** 显示对话框 */
	protected void showLoadingDialog() {
		// The dialog is created once and reused on later calls.
		if(loadingDialog == null){
			String msg = getString(R.string.loading);
			loadingDialog = LoadingDialog.createLoadingDialog(this, msg);
			loadingDialog.show();
		}else
			loadingDialog.show();
	}

	/** 关闭对话框 */
	protected void closeLoadingDialog() {
		// Does nothing if showLoadingDialog was never called.
		if (ObjectUtil.isNotEmpty(loadingDialog)) {
			loadingDialog.dismiss();
		}
	}
}
