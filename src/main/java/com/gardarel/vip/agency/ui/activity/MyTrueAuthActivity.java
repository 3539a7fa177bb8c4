/*
 * Fetches the current user's identity record once on creation and shows the holder's name and ID
 * number with parts masked. deafultRequest sends curUserId through ThreedRequest as what 0. The
 * handler closes the loading dialog, maps the data object onto IdentityInfo through JsonTools, and
 * then initData fills both text views. With no data a toast is shown and the views keep their
 * layout text.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.IdentityInfo;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实名认证
 *
 */
public class MyTrueAuthActivity extends BaseActivity {
	private TextView tvName;
	private TextView tvId;
	
	private IdentityInfo identityInfo = new IdentityInfo();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_true_auth_layout);
		setCustomerTitle(true, false, "实名认证", "");
		initView();
		// The handler is created before deafultRequest so that the request carries it.
		initHandler();
		deafultRequest();
	}
	/**
	 * initView 加载页面控件
	 */
	private void initView(){
		tvName = (TextView) findViewById(R.id.tvName);
		tvId = (TextView) findViewById(R.id.tvId);
	}
	/**
	 * initHandler handler接收请求数据结果处理
	 */
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {

				case 0:
					closeLoadingDialog();
					JSONObject jsonObject = Tools.responseDataJsonObject(msg, MyTrueAuthActivity.this);
					if (ObjectUtil.isNotEmpty(jsonObject)) {
						identityInfo = JsonTools.getObject(jsonObject.toString(), IdentityInfo.class);
						initData();
					} else {
						Tools.openToastShort(MyTrueAuthActivity.this, "没有数据");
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
	 * initData 给页面控件赋请求的值
	 */
	protected void initData() {
		
		// String.replace swaps every occurrence of the second character, so "王小明" becomes "王*明",
		// and a name that repeats that character has each repeat masked.
		String firstName = identityInfo.identityName.replace(identityInfo.identityName.charAt(1)+"", "*");
		String id = identityInfo.identityNumber;
		// Masks the last six characters, so an 18-character number keeps its first 12; replace
		// also masks any earlier occurrence of the same six-character run.
		String secret = id.replace(id.substring(id.length()-6, id.length()), "******");
		tvName.setText("持 卡 人 ："  + firstName);
		tvId.setText("身份证号：" + secret);
	}
	/**
	 * deafultRequest 本类加载数据的请求参数
	 */
	private void deafultRequest() {
		showLoadingDialog();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("curUserId", String.valueOf(App.userInfo.getUserid()));
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, map, "agency/bankAccount/selectIdentityInfo"));
	}
}
