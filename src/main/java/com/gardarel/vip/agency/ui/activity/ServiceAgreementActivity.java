/*
 * Displays the cooperation agreement as HTML and lets the user sign it. onCreate builds the
 * handler before sending the fetch request (message 0) for the current user, and the reply's
 * "data" string is loaded into the WebView. The "agreementSignStatus" extra hides the confirm row
 * when the agreement is already signed and presets the checkbox. Ticking the checkbox enables the
 * sign button, and a click sends the sign request (message 1). A reply code of 0 returns RESULT_OK
 * to the caller and closes the screen; any other code shows the server's "desc" text.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//服务协议
@SuppressLint("NewApi")
public class ServiceAgreementActivity extends BaseActivity implements View.OnClickListener {

	private String url = "http://wx.agency.example/weixin-web/help.jsp";
	private WebView wvHelp;
	private LinearLayout ll_sure;
	private String title = "服务合作协议";
	private Button btnSure;
	/**
	 * getBoolean yields false when the key is absent, so a missing extra is treated as not signed
	 * and the confirm row is shown.
	 */
	private Boolean agreementSignStatus;//是否有签订协议，传过来的标志
	private CheckBox chBox;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_agreement_layout);
		setCustomerTitle(true, false, title, right);
		initView();
		// The handler must exist before defaultRequest, because the request is built with it.
		initHander();
		defaultRequest();
		agreementSignStatus=getIntent().getExtras().getBoolean("agreementSignStatus");
		if(agreementSignStatus)//有签订协议，不显示确定按钮
		{
			ll_sure.setVisibility(View.GONE);
		}else{
			ll_sure.setVisibility(View.VISIBLE);
		}
		// When this changes the checked state, the listener set in initView updates the button
		// background and clickability to match.
		chBox.setChecked(agreementSignStatus);
	};
	
    private void initHander() {
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    closeLoadingDialog();
                    // The whole reply is read here; its "data" field holds the agreement HTML as a
                    // string.
                    JSONObject jsonVersion = Tools.responseOriginalJsonObject(msg, ServiceAgreementActivity.this);
                    if (ObjectUtil.isNotEmpty(jsonVersion)) {
                        try {
                            // getString throws JSONException when "data" is absent, which leads to
                            // the no-data toast below.
                            String ss = jsonVersion.getString("data");
                            initData(ss);
                        } catch (JSONException e) {
                            Tools.openToastShort(ServiceAgreementActivity.this, "没有数据！");
                            e.printStackTrace();
                        }

                    } else {
                        Tools.openToastShort(ServiceAgreementActivity.this, "没有数据！");
                    }
                    break;
                case 1:
                    closeLoadingDialog();
                    try {
                        JSONObject j = Tools.responseOriginalJsonObject(msg, ServiceAgreementActivity.this);
                        // Code 0 means the server accepted the signature; any other code shows the
                        // server's own "desc" message.
                        int code = Tools.getJsonCode(j);
                        if (code == 0) {
                            Tools.openToastLong(ServiceAgreementActivity.this, "签署成功");
                            // RESULT_OK lets the calling screen know the agreement is now signed.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Tools.openToastLong(ServiceAgreementActivity.this, j.getString("desc"));

                        }

                    } catch (Exception e) {
                        // Any exception while reading the reply, including a missing "desc" field,
                        // ends here with a generic failure toast.
                        Tools.openToastLong(ServiceAgreementActivity.this, "签署服务协议解析数据失败");
                    }
                    break;

                default:
                    break;
                }
                return isBack;
            }
        });
    }
    
    protected void initData(String s) {
        // Loads the HTML string directly with no base URL, declared as UTF-8 text/html.
        wvHelp.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
    }

    private void defaultRequest() {
        showLoadingDialog();
        Map<String, String> map = new LinkedHashMap<String, String>();
        // The user id is concatenated with an empty string because the request map takes only
        // string values.
        map.put("curUserId", App.userInfo.getUserid() + "");
        ObjectUtil.startThreed(new ThreedRequest(handler, 0, map, "agency/account/selectCooperationAgreement"));
    }

    @SuppressLint("SetJavaScriptEnabled")
	private void initView(){
		wvHelp = (WebView) findViewById(R.id.wvHelp);
		chBox=(CheckBox)findViewById(R.id.check_sure);
		btnSure = (Button) findViewById(R.id.btnSure);
		ll_sure=(LinearLayout)findViewById(R.id.ll_sure);
        btnSure.setOnClickListener(this);
        
        chBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecked gives a grey background and makes the button non-clickable; onClick
				// also re-checks the box before sending anything.
				if (isChecked) {			
					btnSure.setBackgroundResource(R.drawable.bg_orang_btn);
					btnSure.setClickable(true);
				}else {			
					btnSure.setBackgroundResource(R.drawable.bg_grid_round);
					btnSure.setClickable(false);
				}
				
			}
		});
		
		WebSettings webSettings = wvHelp.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(true);
		wvHelp.getRootView().setBackgroundColor(Color.WHITE);

		wvHelp.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		wvHelp.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The WebView is made visible only after the page has finished rendering.
				closeLoadingDialog();
				wvHelp.setVisibility(View.VISIBLE);
			}
		});
	}

	/** 点击事件实现 */
	@Override
	public void onClick(View v) {
		// Without a handler there would be nowhere to deliver the reply, so no request is sent.
		if (handler == null) {
			return;
		}
		// Signing requires the agreement box to be ticked.
		if (!chBox.isChecked()) {
			return;
		}
		// Message code 1 routes the reply to the signing branch of the handler.
		showLoadingDialog();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("curUserId", App.userInfo.getUserid() + "");
		ObjectUtil.startThreed(new ThreedRequest(handler, 1, map, "agency/account/signCooperationAgreement"));
	}
}
