/*
 * Lets a user set a new password for the mobile number passed in the "mobiletel" extra. Tapping
 * the done button checks both fields, then defaultRequest posts the number and both passwords on a
 * worker thread through ThreedRequest with message code 0. The handler built in initHandler gets
 * that reply on the main thread, shows the server's desc text, and on code "0" opens LoginActivity
 * and finishes. initView must run before bindEvent, because bindEvent uses the button that
 * initView looks up.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswdSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText edtFindPwdNew, edtFindPwdNewConfirm;
	private Button btnFindPwdDone;
	private String newpwd, confirmpwd, mobiletel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pwd_setting_layout);
		setCustomerTitle(true, false,
				getResources().getString(R.string.find_passwd_setting), right);
		// Expects the starting intent to carry a "mobiletel" extra; the number is sent unchanged
		// in the update request.
		mobiletel = getIntent().getExtras().getString("mobiletel");
		initView();
		bindEvent();
		initHandler();
	}

	private void initHandler() {
		// Only what 0 is handled, matching the code given to ThreedRequest in defaultRequest;
		// returning false lets the Handler's own handleMessage run as well.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog();
					JSONObject responseDataJsonObject;
					String desc, code;
					if (ObjectUtil.isNotEmpty(msg)) {
						Bundle responseDataBundle = msg.getData();
						if (ObjectUtil.isNotEmpty(responseDataBundle)
								&& ObjectUtil.isNotEmpty(responseDataBundle
										.getString("response"))) {
							try {
								// The reply comes as a JSON string under the bundle key
								// "response"; a parse failure is only logged and shows no toast.
								responseDataJsonObject = new JSONObject(
										responseDataBundle.getString("response"));
								ObjectUtil
										.writeLog(responseDataJsonObject
												.toString());
								if (ObjectUtil
										.isNotEmpty(responseDataJsonObject)) {
									desc = responseDataJsonObject
											.optString("desc");
									code = responseDataJsonObject
											.optString("code");
									Tools.openToastShort(
											getApplicationContext(), desc);
									// code is read with optString and compared as text, so a
									// numeric 0 in the JSON also becomes "0" and counts as
									// success; any other code leaves the user on this screen after
									// the toast.
									if ("0".equals(code)) {
										Tools.changeActivity(
												FindPasswdSettingActivity.this,
												LoginActivity.class, null);
										finish();
									}
									break;
								} else {
									Tools.openToastShort(
											getApplicationContext(), "修改失败");
									break;
								}
							} catch (JSONException e) {
								ObjectUtil.writeLog("responseDataJsonObject",
										"响应信息转换为json对象失败");
								break;
							}
						} else {
							Tools.openToastShort(getApplicationContext(), "修改失败");
							ObjectUtil.writeLog("responseDataJsonObject",
									"响应bundle对象中找不到reponse信息");
						}
					} else {
						ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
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
		// LinkedHashMap keeps the fields in insertion order for the request.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobiletel", mobiletel);
		params.put("newpwd", newpwd);
		params.put("confirmpwd", confirmpwd);
		ObjectUtil.startThreed(new ThreedRequest(handler,
				0, params,
				"agency/admin/updateAdminpwd"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFindPwdDone:
			// Both values are kept in fields so defaultRequest can read them; each must pass
			// VerifyUtil.checkPasswd, and the two must match exactly, before any request is sent.
			newpwd = edtFindPwdNew.getText().toString();
			confirmpwd = edtFindPwdNewConfirm.getText().toString();
			if (!VerifyUtil.checkPasswd(newpwd)) {
				Tools.openToastShort(getApplicationContext(),
						R.string.verify_passwd);
				return;

			}
			if (!VerifyUtil.checkPasswd(confirmpwd)) {
				Tools.openToastShort(getApplicationContext(),
						R.string.verify_passwd);
				return;
			}
			if (!newpwd.equals(confirmpwd)) {
				Tools.openToastShort(getApplicationContext(), "两次输入密码不一致！");
				return;
			}
			defaultRequest();
			break;
		default:
			break;
		}

	}

	private void initView() {
		edtFindPwdNew = (EditText) findViewById(R.id.edtFindPwdNew);
		edtFindPwdNewConfirm = (EditText) findViewById(R.id.edtFindPwdNewConfirm);
		btnFindPwdDone = (Button) findViewById(R.id.btnFindPwdDone);
	}

	private void bindEvent() {
		btnFindPwdDone.setOnClickListener(this);
	}
}
