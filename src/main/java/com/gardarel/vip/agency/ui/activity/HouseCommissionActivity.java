/*
 * Shows a project's commission rules for one version as HTML in a WebView, with buttons to chat,
 * call the hot line or report a customer. onCreate reads a serialized HistoryHouseCommission and a
 * HouseService list from the intent extras. defaultRequest then sends its vipVersionId through a
 * ThreedRequest that replies to the inherited handler with what 0. The handler parses the reply
 * into a ProjectInfo, and showCommission loads its rule HTML. When the extras are empty nothing is
 * requested, and the click handlers work with the unset fields.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.HistoryHouseCommission;
import com.gardarel.vip.agency.model.HouseService;
import com.gardarel.vip.agency.model.ProjectInfo;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 楼盘佣金规则页面
 * 
 */
public class HouseCommissionActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView txtImChat;
	private WebView wvHouseCom;
	private TextView txtHouseCall;
	private TextView txtHouseRec;
	private String hotLine;// 热线
	private String projectName;// 楼盘名
	/**
	 * Only the value 1 lets the report button open CustomerAddActivity; any other value shows the
	 * out-of-cooperation toast.
	 */
	private int canFiling;// 楼盘是否可以报备

	private HistoryHouseCommission historyHouseCommissionNow;
	private String vipVersionId;
	private long projectId;

	List<HouseService> mHouseServiceList = new ArrayList<HouseService>();

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_commission_layout);
		initView();
		// The handler must exist before defaultRequest below, because the ThreedRequest built
		// there is given it to post the reply to.
		initHandler();
		Bundle bundle = getIntent().getExtras();
		if (ObjectUtil.isNotEmpty(bundle)) {
			historyHouseCommissionNow = (HistoryHouseCommission) bundle
					.getSerializable("historyHouseCommissionNow");
			// Assumes the extras hold this entry whenever the bundle is non-empty; getSerializable
			// returns null for a missing key, and the getter call would then throw.
			hotLine = historyHouseCommissionNow.getHotLine();
			canFiling = historyHouseCommissionNow.getCanFiling();
			projectName = historyHouseCommissionNow.getProjectName();
			// 获取楼盘对应的专属服务
			mHouseServiceList = (List<HouseService>) bundle
					.getSerializable("houseServiceList");
			setCustomerTitle(true, false,
					getString(R.string.commission_rule), "");
			defaultRequest(historyHouseCommissionNow.getVipVersionId());
		}
		bindEvent();

	}

	private void initHandler() {
		// Callback on the inherited handler; it returns false, so the message still goes on to the
		// handler's own handleMessage.
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						closeLoadingDialog();
						JSONObject jsonObject = Tools.responseDataJsonObject(msg,
								HouseCommissionActivity.this);
						// An empty parse result skips ProjectInfo mapping, so the WebView loads
						// nothing.
						if (ObjectUtil.isNotEmpty(jsonObject)) {
							ProjectInfo projectInfo = JsonTools.getObject(
									jsonObject.toString(),
									ProjectInfo.class);
							if (ObjectUtil.isNotEmpty(projectInfo)) {
								showCommission(projectInfo);
							}
						}
						break;
				}
				// Runs for every message code, so the loading dialog is dismissed even for codes
				// other than 0.
				closeLoadingDialog();
				return false;
			}
		});
	};

	private void initView() {
		txtImChat = (TextView) findViewById(R.id.txtImChat);
		wvHouseCom = (WebView) findViewById(R.id.wvHouseCom);
		txtHouseCall = (TextView) findViewById(R.id.txtHouseCall);
		txtHouseRec = (TextView) findViewById(R.id.txtHouseRec);
		WebSettings webSettings = wvHouseCom.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// Every link tap becomes a jump to RecommendeDrulesActivity, and the loading dialog
		// follows page start and finish.
		wvHouseCom.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Tools.changeActivity(
						HouseCommissionActivity.this,
						RecommendeDrulesActivity.class, null);
				// Returning true marks the URL as handled, so the tapped page is never loaded
				// inside the WebView.
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Also fires for the HTML data loaded in showCommission, so that load shows the
				// dialog here and closes it in onPageFinished.
				showLoadingDialog();
			};

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				closeLoadingDialog();
			}
		});
	}

	private void showCommission(ProjectInfo projectInfo) {
		String commission = projectInfo.getVipCoRules();
		// An empty rule string skips both steps, so the WebView keeps its layout visibility and
		// loads nothing.
		if (ObjectUtil.isNotEmpty(commission)) {
			wvHouseCom.setVisibility(View.VISIBLE);
			// The rules arrive as an HTML string and are loaded as UTF-8 text/html data with no
			// base URL rather than fetched by address.
			wvHouseCom.loadDataWithBaseURL(null, commission,
					"text/html", "utf-8", null);
		}
	}

	private void bindEvent() {
		txtHouseCall.setOnClickListener(this);
		txtHouseRec.setOnClickListener(this);
		txtImChat.setOnClickListener(this);
	}

	private void defaultRequest(long vipVersionId) {
		// The params map is inherited and created only on first use; the put below replaces any
		// earlier vipVersionId under the same key.
		if (!ObjectUtil.isNotEmpty(params)) {
			params = new LinkedHashMap<String, String>();
		}
		showLoadingDialog();
		params.put("vipVersionId", String.valueOf(vipVersionId));
		// The code 0 passed here is the one case 0 in initHandler handles.
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, params,
				"agency/filingProject/selectVipCoRulesForVersionHistoryByVipVersionId"));
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txtImChat:
				// IM聊天
				if (App.isLogin()) {
					if (ObjectUtil.isNotEmpty(mHouseServiceList)) {
						HouseService houseService = mHouseServiceList.get(0);
						// Only the first comma-separated name is used, e.g. "a,b" opens the chat
						// with "a".
						String[] userArr = houseService.getPersonName()
								.split(",");
						if (ObjectUtil.isNotEmpty(userArr)) {
							ApkplusUtil.openGardarelIM(this, userArr[0]);
						}
					} else {
						Tools.openToastShort(this, getResources()
								.getString(R.string.house_no_service));
					}
				} else {
					Tools.openToastShort(this, getResources().getString(
							R.string.login_dialog_desc));
					Tools.changeActivity(this, LoginActivity.class,
							bundle);
				}
				break;
			case R.id.txtHouseCall:
				if (ObjectUtil.isNotEmpty(hotLine)) {
					Uri uri = Uri.parse("tel:" + hotLine);
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// places the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				} else {
					Tools.openToastShort(this, "暂无楼盘热线!");
				}
				break;
			case R.id.txtHouseRec:
				if (App.isLogin()) {
					if (1 == canFiling
							&& ObjectUtil.isNotEmpty(historyHouseCommissionNow)) {
						bundle = new Bundle();
						bundle.putString("projectName", projectName);
						// The project id is read from historyHouseCommissionNow at click time, not
						// from a field set in onCreate.
						bundle.putLong("projectId",
								historyHouseCommissionNow.getProjectId());
						Tools.changeActivity(this,
								CustomerAddActivity.class, bundle);
					} else {
						Tools.openToastShort(getApplicationContext(),
								"该楼盘不在合作有效期内");
					}
				} else {
					Tools.openToastShort(this, getResources().getString(
							R.string.login_dialog_desc));
					Tools.changeActivity(this, LoginActivity.class, null);
				}
				break;
		}
	}
}
