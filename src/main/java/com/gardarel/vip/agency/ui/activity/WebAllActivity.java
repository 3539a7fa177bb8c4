/*
 * Shows a web page whose title-bar text and address both come from the starting intent, keeping
 * followed links in the same WebView and using the back key for page history first.
 */
package com.gardarel.vip.agency.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardarel.vip.agency.R;

/**
 * 网页：“我的”里的推荐应用等打开，extras 带 "title"（标题栏文字）和 "url"（在 WebView 中显示）。
 */
public class WebAllActivity extends BaseActivity {
	private WebView wvAll;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_all_layout);
		setCustomerTitle(true, false, getIntent().getStringExtra("title"), "");
		wvAll = (WebView) findViewById(R.id.wvAll);
		wvAll.getSettings().setJavaScriptEnabled(true);
		// 页面里的链接仍在本页打开，不跳到浏览器
		wvAll.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading here tells WebView the navigation is handled, so it
				// stays in this view.
				view.loadUrl(url);
				return true;
			}
		});
		wvAll.loadUrl(getIntent().getStringExtra("url"));
	}

	// 返回键先在网页里后退，没有可退的页面才关闭
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && wvAll.canGoBack()) {
			wvAll.goBack();
			// The key is consumed, so the activity only closes once no history remains.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
