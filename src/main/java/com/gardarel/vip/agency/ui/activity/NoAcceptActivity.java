/*
 * Lets the user reject an income letter with a written reason of up to 140 characters. The letter
 * id comes from the launching intent's extras. Typing updates content, size and a counter label,
 * and onClick validates size before deafultRequest posts the reason with a fixed checkStatus of
 * "5" to agency/income/updateIncomeLetterStatus. The response returns through the inherited
 * handler as message 0: a code of 0 toasts success and closes the screen, and anything else toasts
 * failure.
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
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoAcceptActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText edtNoaccept;
	private TextView txtZiNum;
	private Button btnNoAccept;
	/**
	 * Stays null when the activity is started without extras, and is then put into the request map
	 * as null.
	 */
	private String incomeLetterId;
	private int size = 0;
	private static final int maxSize = 140;
	private CharSequence content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noaccept_layout);
		setCustomerTitle(true, false, getString(R.string.no_accept), "");
		if (ObjectUtil.isNotEmpty(getIntent().getExtras())) {
			incomeLetterId=getIntent().getExtras().getString("incomeLetterId");
		}
		
		initView();
		bindEvent();
		initHandler();
	}

	/**
	 * Called only from onClick after the length check; disposeIdea is the field's text at click
	 * time.
	 */
	private void deafultRequest(String disposeIdea) {
		showLoadingDialog();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("vipId", String.valueOf(App.userInfo.getUserid()));
		map.put("checkStatus", "5");
		map.put("incomeLetterId", incomeLetterId);
		map.put("disposeIdea", disposeIdea);
		ThreedRequest threedRequest = new ThreedRequest(handler, 0, map, "agency/income/updateIncomeLetterStatus");
		ObjectUtil.startThreed(threedRequest);
	}

	private void initHandler() {

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog();
					// Tools.responseOriginalJsonObject turns the message into a JSON object; an
					// empty result takes the failure toast.
					JSONObject jsonObject = Tools.responseOriginalJsonObject(
							msg, NoAcceptActivity.this);
					try {
						if (ObjectUtil.isNotEmpty(jsonObject)) {
							// getInt throws JSONException when code is missing or not numeric,
							// which lands in the catch and shows the same failure toast.
							int code = jsonObject.getInt("code");
							if (code == 0) {
								Tools.openToastShort(NoAcceptActivity.this,
										"反馈提交成功,请等待处理结果!");
								// The screen closes only on success, so after a failure the typed
								// reason is still there for another try.
								finish();
							} else {
								Tools.openToastShort(NoAcceptActivity.this,
										"反馈提交失败!");
							}
						} else {
							Tools.openToastShort(NoAcceptActivity.this,
									"反馈提交失败!");
						}
					} catch (JSONException e) {
						Tools.openToastShort(NoAcceptActivity.this,
								"反馈提交失败!");
						e.printStackTrace();
					}
				}
				return false;
			}
		});
	}

	
	private void bindEvent() {
		btnNoAccept.setOnClickListener(this);
		edtNoaccept.addTextChangedListener(mTextWatcher);
	}

	private void initView() {
		this.edtNoaccept = (EditText) findViewById(R.id.edtNoaccept);
		this.txtZiNum = (TextView) findViewById(R.id.txtZiNum);
		this.btnNoAccept = (Button) findViewById(R.id.btnNoAccept);

	}
	
		
	
	@Override
	public void onClick(View arg0) {
		// 0 characters give the empty-reason toast, 141 or more the over-limit toast, and only 1
		// to 140 reach deafultRequest.
		if (size<=maxSize) {
			if (size==0) {
				Tools.openToastShort(NoAcceptActivity.this, "原因不能为空");
			} else {
				deafultRequest(edtNoaccept.getText().toString());
			}
		} else {
			Tools.openToastShort(NoAcceptActivity.this, "你输入的字数已经超过了限制！");	
		}
		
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
			
				// The button stays visible at every length, so onClick's checks are the only
				// guard; at 145 characters the counter shows "-5字" in red.
				txtZiNum.setText(new StringBuilder().append(maxSize - size ).append("字").toString());
				txtZiNum.setTextColor(0xffd21a24); 
			} else {
				txtZiNum.setText(new StringBuilder().append(size ).append("字").toString());
				txtZiNum.setTextColor(0xffd0d0d0);
			}
		}
	};

}
