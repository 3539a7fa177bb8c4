/*
 * Shows how many friends the user has invited and lets them share an invitation text that ends in
 * a download link. Every network call goes through ObjectUtil.startThreed with the shared handler,
 * and the handler routes each reply by its what code. Code 0 is the friend total, requested on
 * every resume. Code 1 is the configured long download link, fetched in onCreate only when no
 * short link is cached. Code 2 is the shortened link, requested when the invite row is tapped.
 * Once a short link is obtained it is stored in App.dataSharedPreferences, where later shares and
 * MyShareQrcodeActivity read it.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ShareUtil;
import com.gardarel.vip.agency.util.ShortURLThreedReq;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.image.ImageLoading;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShareActivity extends BaseActivity implements View.OnClickListener{
	/**成功邀请的朋友数文字*/
	private TextView btnMyShareYInvite = null;
	private TextView btnMyShareInvite = null;
	/**成功邀请的layout*/
	private LinearLayout linearMyShareYInvite = null;
	/**邀请按钮*/
	private LinearLayout linearMyShareInvite = null;
	/**加载朋友数据*/
	private final String friendData = "已邀请到%s位朋友";
	/**服务端下载地址*/
	private String shortShareDownloadURL = "";
	/**
	 * Set only by the config reply (case 1); shared instead of the short link when shortening
	 * yields no short link or fails to parse.
	 */
	private String longShareDownloadURL = "";
	/**分享标题*/
	private String shareTitle = "";
	/**分享文字*/
	private String shareText = "";
	/**分享图标存放路径*/
	private String shareImagepath = "";
	/**用户总的朋友数*/
	private int finendTotalNumber = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_share_layout);
		setCustomerTitle(true, false, "我要分享", right);
		initView();
		// The handler must exist before the config request below, because each ThreedRequest is
		// given the handler field.
		initHandler();
		// This preference key holds only the short link cached in case 2, so the config request
		// is skipped once a short link has been cached.
		shortShareDownloadURL = App.dataSharedPreferences.getString("shortShareDownloadURL","");
		if(!ObjectUtil.isNotEmpty(shortShareDownloadURL)){
			showLoadingDialog();
    		Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("code", "APP_DOWNLOAD_URL");
			// The reply arrives as what 1, which stores the long link for a later shortening
			// request.
			ObjectUtil.startThreed(new ThreedRequest(handler, 1, params, "agency/sysConfig/selectConfig"));
		}
		// Shows a zero count until the case 0 reply, triggered from onResume, replaces it.
		initTxtData(String.format(friendData, "0"));
	}
	
	/**
	 * 功能： 获取用户总共的好朋友总数
	 */
	private void deafultRequest(){
		showLoadingDialog();
    	Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", String.valueOf(App.userInfo.getUserid()));
		// The reply arrives as what 0; because onResume calls this, the count also refreshes after
		// returning from the invited-friends list.
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, params, "agency/agentInfo/selectMyFriendsTotal"));
	}
	
	/**
	 * 初始化handler
	 */
	private void initHandler() {
		
		handler = new Handler(new Handler.Callback() {
			@SuppressWarnings("static-access")
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog(); // 关闭载入dialog
					JSONObject friendNum = Tools.responseOriginalJsonObject(msg, getApplicationContext());
					try {
						// The label is set from the "data" string first, and then the same string
						// is parsed into finendTotalNumber; a missing field or a JSONException
						// shows 0 instead.
						if(ObjectUtil.isNotEmpty(friendNum) && ObjectUtil.isNotEmpty(friendNum.getString("data"))){
							initTxtData(String.format(friendData, friendNum.getString("data")));
							finendTotalNumber = Integer.valueOf(friendNum.getString("data"));
						}
						else{
							initTxtData(String.format(friendData, "0"));
						}
					} catch (JSONException e) {
						initTxtData(String.format(friendData, "0"));
						e.printStackTrace();
					}
					break;
					
				case 1:
					closeLoadingDialog(); // 关闭载入dialog
					JSONObject jsonObject = Tools.responseOriginalJsonObject(msg, getApplicationContext());
					
					if(ObjectUtil.isNotEmpty(jsonObject)){
						try {
							String jsonData = jsonObject.getString("data");
							if(ObjectUtil.isNotEmpty(jsonData)){
								// Only this field feeds the share fallback, so the case 1 reply
								// must arrive before the invite tap for the long link to be
								// non-empty.
								longShareDownloadURL = jsonData.toString();
								App.dataSharedPreferences.edit().putString("longShareDownloadURL", longShareDownloadURL).commit();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					
					}
					break;
				
				case 2:
					closeLoadingDialog(); // 关闭载入dialog
					if(ObjectUtil.isNotEmpty(msg)){
						try {
							Bundle bundle = msg.getData();
							if(ObjectUtil.isNotEmpty(bundle)){
								// The shortening service answers with a JSON array, and the
								// url_short of its first element becomes the short link.
								JSONArray jsonArray = new JSONArray(bundle.getString("response"));
								
								if(ObjectUtil.isNotEmpty(jsonArray)){
									shortShareDownloadURL = jsonArray.getJSONObject(0).getString("url_short");
								}
								// A short link is cached, so onCreate and later taps skip both
								// requests; when there is no short link, or on a parse error, the
								// long link is shared.
								if(ObjectUtil.isNotEmpty(shortShareDownloadURL)){
									App.dataSharedPreferences.edit().putString("shortShareDownloadURL", shortShareDownloadURL).commit();
									ShareUtil.showShare(getApplicationContext(), shareTitle, shareText+shortShareDownloadURL, shareImagepath,shortShareDownloadURL, true);
								}
								else{
									ShareUtil.showShare(getApplicationContext(), shareTitle, shareText+longShareDownloadURL, shareImagepath,longShareDownloadURL, true);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ShareUtil.showShare(getApplicationContext(), shareTitle, shareText+longShareDownloadURL, shareImagepath,longShareDownloadURL, true);
						}
					}
					break;
					
				default:
					break;
				}
				return false;
			}
		});
	
	}
	
	/**
	 * 
	 * 功能： 给页面的txt赋值
	 */
	protected void initTxtData(String contentString){
		int flagInsert = 0;
	     for (int i = 0; i < contentString.length(); i++) {
	         // Counts every digit in the whole string, which equals the digit count of the number
	         // because the template has none.
	         if (String.valueOf(contentString.charAt(i)).matches("[0-9]")){
	        	 flagInsert++;
	         }
	     }
	     //设置数字的颜色
	     SpannableStringBuilder builder = new SpannableStringBuilder(contentString);
	     // Colours the number, which sits just before the three-character suffix; for "已邀请到12位朋友"
	     // (length 9, two digits) the span runs from 4 to 6 and covers "12".
	     builder.setSpan(new ForegroundColorSpan(Color.RED), contentString.length()-3-flagInsert, contentString.length()-3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		 btnMyShareYInvite.setText(builder);
	}
	
	/**
	 * 
	 * 功能： 页面控件的加载
	 */
	private void initView(){
		btnMyShareYInvite = (TextView) findViewById(R.id.btnMyShareYInvite);
		btnMyShareInvite = (TextView) findViewById(R.id.btnMyShareInvite);
		linearMyShareYInvite = (LinearLayout) findViewById(R.id.linearMyShareYInvite);
		linearMyShareInvite = (LinearLayout) findViewById(R.id.linearMyShareInvite);
		linearMyShareYInvite.setOnClickListener(this);
		linearMyShareInvite.setOnClickListener(this);
		// The share sheet's QR option opens MyShareQrcodeActivity, which encodes the cached short
		// link.
		ShareUtil.setOnQrcodeClickListener(new ShareUtil.OnQrcodeClickListener() {
			
			@Override
			public void onClick() {
				Tools.changeActivity(MyShareActivity.this, MyShareQrcodeActivity.class, null);
			}
		});
		/** icon图标存放在固定路径 */
        if (!ImageLoading.fileExists(IConstant.SHARE_IMG_DIR + "icon.png"))
        {
        	// The logo is written once as a PNG into IConstant.SHARE_IMG_DIR so that shares can
        	// pass it as a file path; a save failure is only logged.
        	Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_logo);
        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
        	bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        	try {
				ImageLoading.saveToSDCard(IConstant.SHARE_IMG_DIR, "icon.png", baos.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("ICON", "icon保存失败");
			}
        }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.linearMyShareYInvite:
			// Opens the invited-friends list; the count on this screen refreshes through onResume
			// when it returns.
			Tools.changeActivityForResult(MyShareActivity.this, MyInviteFriendsActivity.class, null,5000);
			break;
		case R.id.linearMyShareInvite:
			String contentStr = "";
			// The referral code in the share text is the username; without user info it stays
			// empty.
			if(ObjectUtil.isNotEmpty(App.userInfo)){
				contentStr = App.userInfo.getUsername();
			}
			shareTitle = "悦居会员专享利益";
			shareText = "请下载悦居，注册时输入推荐码："+contentStr+"，立即成为悦居会员。好房、好邻、好收益，邀请朋友齐开心！下载地址：";
			shareImagepath = IConstant.SHARE_IMG_DIR + "icon.png";
    		// With no cached short link, the long link is shortened first and the share happens in
    		// case 2; otherwise the share opens at once.
    		if(!ObjectUtil.isNotEmpty(shortShareDownloadURL)){
    			showLoadingDialog();
    			params = new LinkedHashMap<String, String>();
    			params.put("source", "YOUR_SINA_APP_KEY");
    			params.put("url_long", longShareDownloadURL);
    			ObjectUtil.startThreed(new ShortURLThreedReq(handler, 2, params, "http://api.t.sina.com.cn/short_url/shorten.json"));
    		}else{
    			ShareUtil.showShare(getApplicationContext(), shareTitle, shareText+shortShareDownloadURL, shareImagepath, shortShareDownloadURL, true);
    		}
			break;
			
		default:; break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		deafultRequest();
	}
}
