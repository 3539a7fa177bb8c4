/*
 * Shows server-supplied HTML in a WebView. The content is the app help text, or, when the screen
 * is started with a non-empty "title" extra, the withdrawal rules for the current user. Both
 * requests use message code 0, so one handler takes the "data" string from either reply and loads
 * it through initData. The loading dialog opened by the request is closed when the reply arrives
 * and again when the page finishes rendering.
 */
package com.gardarel.vip.agency.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助界面
 */
@SuppressLint("NewApi")
public class HelpActivity extends BaseActivity {
	private WebView wvHelp;
	private String url = "http://wx.example/weixin-web/help.jsp";
	/**
	 * Default title sent in the help request; replaced by the "title" extra when one is given.
	 */
	private String title = "APP帮助";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		setCustomerTitle(true, false, getResources().getString(R.string.help),right);
		initView();
		initHander();
		// Exceptions while reading the extra or starting a request are caught and ignored.
		try {
			String  s = getIntent().getStringExtra("title");
			if(s != null && !"".equals(s)){
				title = s;
				setCustomerTitle(true, false, s,right);
				requestWithdrawal();
			}else{
				defaultRequest();
			}
			
		} catch (Exception e) {
		}
	}

	private void initHander() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog();
					JSONObject jsonVersion = Tools.responseOriginalJsonObject(msg, HelpActivity.this);
					if (ObjectUtil.isNotEmpty(jsonVersion)) {
						try {
							// getString throws when "data" is missing, which leads to the same
							// no-data toast as an empty reply.
							String ss = jsonVersion.getString("data");
							initData(ss);
						} catch (JSONException e) {
							Tools.openToastShort(HelpActivity.this, "没有数据！");
							e.printStackTrace();
						}
					} else {
						Tools.openToastShort(HelpActivity.this, "没有数据！");
					}
				}
				return isBack;
			}
		});
	}
	
	protected void initData(String str) {
		
		// With a null base URL the HTML is loaded as a standalone document, so relative links in
		// it have no base to resolve against.
		wvHelp.loadDataWithBaseURL(null, str,  "text/html",  "utf-8", null);
	}
	
	private void defaultRequest() {
		showLoadingDialog();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("title", title);
		ObjectUtil.startThreed(new ThreedRequest(handler,
				0, params,
				"agency/agreement/selectAppHelp"));
	}
	
	private void requestWithdrawal() {
		showLoadingDialog();
		Map<String, String> params = new LinkedHashMap<String, String>();
		// App.userInfo must already be set, since the current user id is read from it.
		params.put("curUserId", App.userInfo.getUserid() + "");
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, params, "agency/extractCash/selectExtractCashRule"));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		wvHelp = (WebView) findViewById(R.id.wvHelp);
		WebSettings webSettings = wvHelp.getSettings();
		// Form data and passwords are not saved, while JavaScript is enabled so the returned HTML
		// can run scripts.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(true);
		wvHelp.getRootView().setBackgroundColor(Color.WHITE);
		wvHelp.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// 监听
		wvHelp.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				closeLoadingDialog();
				wvHelp.setVisibility(View.VISIBLE);
			}
		});
	}
}
