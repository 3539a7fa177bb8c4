/*
 * Shows the user's points page in a WebView whose address is the score URL from App.userInfo with
 * the user id, score total and source appended as query parameters. Page scripts reach this
 * activity through the "android" bridge, where a call to showToast closes the screen. Link clicks
 * stay inside the same WebView.
 */
package com.gardarel.vip.agency.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.util.LogUtils;

@SuppressLint("SetJavaScriptEnabled")
public class MyIntegralActivity extends Activity implements View.OnFocusChangeListener {
	
	private WebView myWebView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myintegerl_layout);
		
		myWebView = (WebView) this.findViewById(R.id.myWebView);
		
		//获取WebView设置
		WebSettings settings = myWebView.getSettings();
		//设置是否支持JavaScript
		settings.setJavaScriptEnabled(true);
		// Exposes this activity's @JavascriptInterface methods to page scripts under the name
		// android; JavaScript must be enabled above for page scripts to call them.
		myWebView.addJavascriptInterface(this, "android");
		String url = App.userInfo.getScoreUrl()+"&userId=" + App.userInfo.getUserid() + "&scoreTotal=" + App.userInfo.getScoreTotal()+"&source=Android";
		System.out.println("积分的url:" + url);
		LogUtils.s("积分url------------------>"+url);
		myWebView.loadUrl(url);
		myWebView.setWebViewClient(new myWebViewClient());
		myWebView.setOnFocusChangeListener(this);
		myWebView.setFocusableInTouchMode(true);
		myWebView.setFocusable(true);
		myWebView.requestFocus();
	}

	@JavascriptInterface
	public void showToast() {
		finish();
	}
	// 返回上一页面，监听手机按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the page has history, the back key closes the activity rather than stepping back
		// inside the WebView; with no history the key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && myWebView.canGoBack()) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onFocusChange(View arg0, boolean arg1) {
	}

	class myWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
