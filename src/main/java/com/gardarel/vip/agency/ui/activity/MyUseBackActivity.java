/*
 * Collects free-text feedback of up to 140 characters and posts it to the
 * agency/support/insertSupport endpoint. The text watcher caches the typed text in content and its
 * length in size, updates the counter label, and shows the submit button only while there is text.
 * The click handler checks size before defaultRequest builds the request. ThreedRequest reports
 * back through the inherited handler as message 0, which initHandler parses; the handler toasts
 * the response's desc and, when a code is present, returns to MainActivity on its "my" tab.
 */
package com.gardarel.vip.agency.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUseBackActivity extends BaseActivity{
	
	private EditText edtUseBack;
	private TextView txtUseBack;
	private Button btnUseBack;
	/**
	 * Length of the current input, updated only in afterTextChanged; the click handler reads it,
	 * so it follows content one edit behind no further than afterTextChanged.
	 */
	private int size = 0;
	private static final int maxSize = 140;
	/**
	 * Latest text handed over by onTextChanged; defaultRequest sends content.toString() as the
	 * feedback body.
	 */
	private CharSequence content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_use_back_layout);
		setCustomerTitle(true, false, getResources().getString(R.string.my_complain), right);
		initView();
		bindEvent();
		initHandler();
	}
	
	private void initHandler() {
		// Message 0 comes from the ThreedRequest built in defaultRequest, and a request can only
		// start from a click, so the handler exists before it is needed. Returning false lets the
		// Handler's own handleMessage run as well.
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog();
					if (ObjectUtil.isNotEmpty(msg)) {
						Bundle bundle = msg.getData();
						if (ObjectUtil.isNotEmpty(bundle) && ObjectUtil.isNotEmpty(bundle.getString("response"))) {
							try {
								JSONObject jsonObject = new JSONObject(
										bundle.getString("response"));
								ObjectUtil.writeLog(jsonObject.toString());
								if (ObjectUtil.isNotEmpty(jsonObject)) {
								

									// Any non-empty code, whatever its value, sends the user to
									// MainActivity; the desc toast below is shown whether or not a
									// code is present.
									if (ObjectUtil.isNotEmpty(jsonObject.optString("code"))) {
										Bundle bundleMy = new Bundle();
										bundleMy.putInt(MainActivity.FORM_TYPE, MainActivity.FORM_GOTO_MY);
										Tools.changeActivity(MyUseBackActivity.this, MainActivity.class, bundleMy);
									}
									
									Tools.openToastShort(getApplicationContext(), jsonObject.optString("desc"));
								} else {
									Tools.openToastShort(getApplicationContext(),
											R.string.save_fail);
								}

							} catch (JSONException e) {
								ObjectUtil.writeLog("responseDataJsonObject",
										"响应信息转换为json对象失败");
							}

						} else {
							ObjectUtil
									.writeLog("responseDataJsonObject",
											"响应bundle对象中找不到reponse信息");
						}
					} else {
						ObjectUtil.writeLog("responseDataJsonObject",
								"msg对象为空");
					}
					break;

				default:
					break;
				}
				return false;
			}
		});
		
	}

	
	private void defaultRequest() {
		showLoadingDialog();
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Needs App.userInfo to be set, since both the user id and the real name come from it.
		map.put("createdBy", String.valueOf(App.userInfo.getUserid()));
		map.put("content", content.toString());
		map.put("appName", IConstant.appName);
		map.put("createrName", App.userInfo.getTruename());
		ThreedRequest threedRequest = new ThreedRequest(handler, 0, map,
						"agency/support/insertSupport");
		ObjectUtil.startThreed(threedRequest);
	}

	
	private void initView() {
		this.edtUseBack = (EditText) findViewById(R.id.edtUseBack);
				edtUseBack.addTextChangedListener(mTextWatcher);
		this.txtUseBack = (TextView) findViewById(R.id.txtUseBack);
		this.btnUseBack = (Button) findViewById(R.id.btnUseBack);
		// Starts hidden because the field starts empty; afterTextChanged shows it once size is
		// above 0.
		btnUseBack.setVisibility(View.GONE);
		btnUseBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Example: 150 characters fail the first check and give the over-limit toast, 0
				// gives the empty-feedback toast, and 1 to 140 submit.
				if (size<=maxSize) {
					if (size==0) {
						Tools.openToastShort(getApplicationContext(), "意见反馈不能为空");
					} else {
						defaultRequest();
					}
				} else {
					Tools.openToastShort(getApplicationContext(), "你输入的字数已经超过了限制！");	
				}
				
				
			}
		});
		
	}
	
	
	TextWatcher mTextWatcher  = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			content = s;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@SuppressLint("ResourceAsColor")
		@Override
		public void afterTextChanged(Editable s) {
			size= content.length();
			if (size > maxSize) {
			
				// Over the limit the label shows the negative remainder in red, e.g. 150
				// characters give "-10字"; otherwise it shows the plain count in grey.
				txtUseBack.setText(new StringBuilder().append(maxSize - size ).append("字").toString());
				txtUseBack.setTextColor(0xffd21a24); 
			} else {
				txtUseBack.setText(new StringBuilder().append(size ).append("字").toString());
				txtUseBack.setTextColor(0xffd0d0d0);
				
			}
			
			// the submit button is only shown while there is text
			if (size == 0) {
				if (btnUseBack.getVisibility() == View.VISIBLE) {
					btnUseBack.setVisibility(View.GONE);
				}
			} else {
				if (btnUseBack.getVisibility() == View.GONE) {
					btnUseBack.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	private void bindEvent() {
		
	}

		
}
