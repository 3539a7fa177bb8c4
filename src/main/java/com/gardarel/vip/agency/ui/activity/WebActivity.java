/*
 * Shows one web page in a WebView with JavaScript on, keeps followed links inside it, and lets the
 * back key walk the page history before leaving.
 */
package com.gardarel.vip.agency.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardarel.vip.agency.R;

/**
 * 链接页面：首页广告（h5 类型）打开，extras 里的 "url" 在 WebView 中显示，带标题栏返回。
 */
public class WebActivity extends BaseActivity {
	private WebView web;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_layout);
		setCustomerTitle(true, false, "详情", "");
		web = (WebView) findViewById(R.id.web);
		web.getSettings().setJavaScriptEnabled(true);
		// 页面里的链接仍在本页打开，不跳到浏览器
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading in this view tells WebView the navigation is
				// handled here.
				view.loadUrl(url);
				return true;
			}
		});
		web.loadUrl(getIntent().getStringExtra("url"));
	}

	// 返回键先在网页里后退，没有可退的页面才关闭
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
			web.goBack();
			// Returning true consumes the key, so the activity stays open.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
