/*
 * Shows a route page in a WebView with JavaScript on, keeping every followed link inside that same
 * view.
 */
package com.gardarel.vip.agency.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardarel.vip.agency.R;

/**
 * 路线规划：地图页（BDMapSearchActivity）把从“我的位置”到楼盘的路线地址放在 extras 的 "planURL"
 * （百度地图 direction 接口，output=html，mode 为 transit 或 driving），这里在 WebView 中显示该页面。
 */
public class BDMapRoutePlanActivity extends BaseActivity {
	private WebView bdPlanWebview;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bd_route_plan_layout);
		setCustomerTitle(true, false, "路线规划", "");
		bdPlanWebview = (WebView) findViewById(R.id.bdPlanWebview);
		bdPlanWebview.getSettings().setJavaScriptEnabled(true);
		// 路线页里的链接仍在本页打开
		bdPlanWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true marks the navigation as handled, so
				// WebView does not hand it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		// getExtras() is used directly, so the starting intent must carry extras.
		bdPlanWebview.loadUrl(getIntent().getExtras().getString("planURL"));
	}
}
