/*
 * Shows a page in a WebView with JavaScript on, keeping link navigation inside it and using Back
 * to walk the WebView history before leaving. getFromAssets reads an asset file into a string.
 */
package com.gardarel.vip.agency.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardarel.vip.agency.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

//弹出积分页面
public class InintegralActivity extends Activity {
	private WebView myWebView;
	/**
	 * JavaScript is enabled on the page shown in myWebView, and links open in it.
	 */
	@SuppressLint("JavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myintegerl_layout);
		myWebView = (WebView) findViewById(R.id.myWebView);
	    myWebView.getSettings().setJavaScriptEnabled(true);
	    myWebView.setWebViewClient(new myWebViewClient());
	
	}
	class myWebViewClient extends WebViewClient {
		//必须有，否则下一页可能会默认跳转到浏览器中加载
		@Override
	       public boolean shouldOverrideUrlLoading(WebView view, String url) {
	           System.out.println("点击了界面方法!!!");
	           
	           view.loadUrl(url);
	           return true;
	       }
	}
	//点击后退按钮,让WebView后退页面
 	@Override 
 	public boolean onKeyDown(int keyCode, KeyEvent event) { 
 		// Back is consumed only while the WebView has history; otherwise the default handling
 		// runs, which finishes the activity.
 		if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) { 
 			myWebView.goBack(); 
 			return true; 
 		} 
 		return super.onKeyDown(keyCode, event); 
 	} 
 	//获取html界面
 	public String getFromAssets(String url) {
 		// Lines are joined without their line breaks, so the result holds no newlines; any open or
 		// read failure returns null.
 		try {
 			InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(url));
 			BufferedReader bufReader = new BufferedReader(inputReader);
 			String line = "";
 			String Result = "";
 			while ((line = bufReader.readLine()) != null) {
 				Result += line;
 			}
 			if (bufReader != null) {
 				bufReader.close();
 			}
 			if (inputReader != null) {
 				inputReader.close();
 			}
 			return Result;
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		return null;
 	}
}
