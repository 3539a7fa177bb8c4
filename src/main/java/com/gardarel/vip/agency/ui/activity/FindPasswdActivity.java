/*
 * First step of recovering a password by phone. The user enters a number and solves an image check
 * in VerificationDialog, which sends an SMS code. The user then submits that code; on success
 * FindPasswdSettingActivity opens with the number and this screen closes. Each request runs
 * through ThreedRequest, and the handler dispatches on what: 4 for the image-code send, 1 for the
 * code check, 0 for defaultRequest's direct send. Cases 0 and 4 use timeCount and
 * verificationDialog, which are created only by a verify-button click that passes the phone
 * checks.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.dialog.VerificationDialog;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.TimeCount;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswdActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The same value is sent with every request here and given to the dialog's init.
	 */
	public static final String TYPE = "FD_PSD";
	
	private EditText edtFindPwdMobileNumber;
	private EditText edtFindPwdVerifyCode;
	private Button btnFindPwdMobileVerify;
	private Button btnFindPwdNext;
	
	/**
	 * Null until a verify click passes validation; then it counts 60000 ms in 1000 ms ticks on the
	 * verify button.
	 */
	private TimeCount timeCount = null;
	
	private String mobiletel;
	private String verCode;
	
	VerificationDialog verificationDialog;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_passwd_layout);
		setCustomerTitle(true, false, getResources().getString(R.string.find_passwd), right);
		initView();
		bindEvent();
		initHandler();
	}
	
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@SuppressWarnings("static-access")
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog();
					
					if(ObjectUtil.isNotEmpty(msg)){
						Bundle bundle = msg.getData();
						// The reply is read from the "response" string in the message data. Code
						// "0" starts the countdown and shows the server's desc; any other code
						// shows a fixed "not registered" toast. A missing response or bad JSON
						// toasts a send failure.
						if(ObjectUtil.isNotEmpty(bundle) && ObjectUtil.isNotEmpty(bundle.getString("response"))){
							try {
								JSONObject jsonObject = new JSONObject(bundle.getString("response"));
								ObjectUtil.writeLog(jsonObject.toString());
								if(ObjectUtil.isNotEmpty(jsonObject)){
									String code = jsonObject.optString("code");
									if("0".equals(code)){
										timeCount.start();
										Tools.openToastShort(getApplicationContext(), jsonObject.optString("desc"));
									}else{
										Tools.openToastShort(getApplicationContext(), "此手机没有被注册，请重新输入");
									}
									
								}else{
									Tools.openToastShort(getApplicationContext(), jsonObject.optString("desc"));
								}
							} catch (JSONException e) {
								Tools.openToastShort(getApplicationContext(), "发送失败");
								ObjectUtil.writeLog("responseDataJsonObject", "响应信息转换为json对象失败");
							}
						}else{
							Tools.openToastShort(getApplicationContext(), "发送失败");
							ObjectUtil.writeLog("responseDataJsonObject", "响应bundle对象中找不到reponse信息");
						}
					}else{
						ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
					}
					
					break;
					
				case 1:
					closeLoadingDialog();
					if(ObjectUtil.isNotEmpty(msg)){
						Bundle bundle = msg.getData();
						if(ObjectUtil.isNotEmpty(bundle) && ObjectUtil.isNotEmpty(bundle.getString("response"))){
							try {
								JSONObject jsonData = new JSONObject(bundle.getString("response"));
								ObjectUtil.writeLog(jsonData.toString());
								if(ObjectUtil.isNotEmpty(jsonData)){
									System.out.println("返回的数据："+jsonData.toString());
									if(ObjectUtil.isNotEmpty(jsonData)){
										// mobiletel here is the value read when Next was clicked,
										// and it is forwarded to the settings screen.
										if(jsonData.optString("code").equals("0")){
											// 手机验证通过跳转到设置页面
											Bundle bundle1 = new Bundle();
											bundle1.putString("mobiletel", mobiletel);
											Tools.changeActivity(FindPasswdActivity.this, FindPasswdSettingActivity.class, bundle1);
											finish();
										}else{
											Tools.openToastShort(getApplicationContext(), jsonData.optString("desc"));
										}
									}else{
										Tools.openToastShort(getApplicationContext(), jsonData.optString("desc"));
									}
								}
							} catch (JSONException e) {
								Tools.openToastShort(getApplicationContext(), R.string.mendian_query_fail);
								ObjectUtil.writeLog("responseDataJsonObject", "响应信息转换为json对象失败");
							}
						}else{
							Tools.openToastShort(getApplicationContext(), R.string.mendian_query_fail);
							ObjectUtil.writeLog("responseDataJsonObject", "响应bundle对象中找不到reponse信息");
						}
					}else{
						ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
					}
					break;
				case 4:
					closeLoadingDialog();
					if(ObjectUtil.isNotEmpty(msg)){
						// Code 0 starts the countdown and closes the dialog. Otherwise the server
						// desc is shown, or a fallback if it is empty, and the dialog stays open
						// with its web view reloaded so a fresh image code can be tried.
						int ret = Tools.getJsonCode(msg);
						if(ret == 0){
							Tools.openToastShort(getApplicationContext(), "发送成功！");
							timeCount.start();
							verificationDialog.dismiss();
						}else{
							String desc = Tools.getJsonDesc(msg);
							if(ObjectUtil.isNotEmpty(desc)){
								Tools.openToastShort(getApplicationContext(), desc);
							}else{
								Tools.openToastShort(getApplicationContext(), "服务器错误");
							}
							verificationDialog.webviewReload();
							timeCount.setViewProperty();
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
	 * Sends the phone and TYPE with no image code; the reply is handled as what 0.
	 */
	private void defaultRequest() {
		showLoadingDialog();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("telephone", mobiletel);
		map.put("type", TYPE);
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, map, "agency/agentInfo/sendPhoneValidate"));
		
	}
	
	/**
	 * The dialog hands back the entered image code, which is forwarded to getImagVerficatData.
	 */
	public void showVeriFication() {
		verificationDialog.show(new VerificationDialog.IListener() {
			@Override
			public void sureVerification(String verifiStr) {
				getImagVerficatData(verifiStr);
			}
		});
	}
	/**
	 * Adds dataSrc "A" and the image code to the phone and TYPE; the reply is handled as what 4.
	 */
	public void getImagVerficatData(String imageVerifyCode) {
		showLoadingDialog();
		Map<String, String> mapV = new LinkedHashMap<String, String>();
		mapV.put("telephone",mobiletel);
		mapV.put("type", TYPE);
		mapV.put("dataSrc", "A");
		mapV.put("imageVerifyCode",imageVerifyCode);
		ObjectUtil.startThreed(new ThreedRequest(handler, 4, mapV, "agency/agentInfo/sendPhoneVerifyCodeByImgCode"));
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btnFindPwdMobileVerify:
			// The number is re-read on every click; the empty check runs before the format check.
			mobiletel = edtFindPwdMobileNumber.getText().toString();
			
			if(!ObjectUtil.isNotEmpty(mobiletel)){
				Tools.openToastShort(getApplicationContext(), "请输入手机号");
			}else if(!VerifyUtil.checkPhone(mobiletel)){
				Tools.openToastShort(getApplicationContext(), getResources().getString(R.string.verify_mobile));
			}else{
				// Each valid click builds a new countdown and dialog, replacing the previous ones.
				timeCount = new TimeCount(60000, 1000,btnFindPwdMobileVerify, "重新验证", true);
				verificationDialog = new VerificationDialog();
				verificationDialog.init(this, true,mobiletel, TYPE);
				showVeriFication();
			}
			
			break;
		case R.id.btnFindPwdNext:
			mobiletel = edtFindPwdMobileNumber.getText().toString();
			verCode = edtFindPwdVerifyCode.getText().toString();
			if(!ObjectUtil.isNotEmpty(mobiletel)){
				Tools.openToastShort(getApplicationContext(), "请输入手机号");
			}else if(!VerifyUtil.checkPhone(mobiletel)){
				Tools.openToastShort(getApplicationContext(), getResources().getString(R.string.verify_mobile));
			}else if(!ObjectUtil.isNotEmpty(verCode)){
				Tools.openToastShort(getApplicationContext(), "请输入验证码");
			}else if(!ObjectUtil.isNotEmpty(verCode)){
				Tools.openToastShort(getApplicationContext(), getResources().getString(R.string.verify_code));
			}else{
				// 手机验证
				showLoadingDialog();
				Map<String, String> map = new LinkedHashMap<String, String>();
				map.put("mobile", mobiletel);
				map.put("verfyType", TYPE);
				map.put("verfyCode", verCode);
				ObjectUtil.startThreed(new ThreedRequest(handler, 1, map, "agency/agentInfo/checkPhoneCode"));
			}
			
			break;
		}
	}
	
	private void initView() {
		edtFindPwdMobileNumber = (EditText) findViewById(R.id.edtFindPwdMobileNumber);
		edtFindPwdVerifyCode = (EditText) findViewById(R.id.edtFindPwdVerifyCode);
		btnFindPwdMobileVerify = (Button) findViewById(R.id.btnFindPwdMobileVerify);
		btnFindPwdNext = (Button) findViewById(R.id.btnFindPwdNext);
	}
	/**
	 * Both buttons share onClick, which tells them apart by view id.
	 */
	private void bindEvent() {
		btnFindPwdMobileVerify.setOnClickListener(this);
		btnFindPwdNext.setOnClickListener(this);
	}
}
