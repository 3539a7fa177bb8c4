/*
 * Changes the user's mobile number after SMS verification. A click on the code button checks that
 * the number is non-empty and well-formed, then sends a code request (message 0); only a success
 * reply starts a 60-second countdown on that button. An SMS content observer is given the code
 * field and is registered in onCreate and unregistered in onDestroy. A click on the bind button
 * sends the number with the user id, the code and type "REPHONE" (message 1). On code "0" the new
 * number is written into App.userInfo, saved to preferences under "userInfo", and the personal
 * data screen is opened.
 */
package com.gardarel.vip.agency.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.util.AutoGetSmsVerifyCode;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.TimeCount;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置新手机号
 * 
 */
public class SetNewMobileActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created only when a code request is sent, so it stays null until then; onDestroy checks for
	 * that.
	 */
	private TimeCount timeCount;
	/**
	 * Registered against the SMS content URI in onCreate and unregistered in onDestroy; the code
	 * field is handed to it at construction.
	 */
	private AutoGetSmsVerifyCode smsContent;
	/** 手机号 */
	private EditText eitMobile;
	/** 获取验证码 */
	private Button btnGetVerificationCode;
	/** 验证码 */
	private EditText eitVerificationCode;
	/** 绑定 */
	private Button btnBinding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_mobile_new_layout);
		initView();
		initHandler();
		bindEvent();
		setCustomerTitle(true, false, getString(R.string.set_new_mobile), "");
		smsContent = new AutoGetSmsVerifyCode(eitVerificationCode, this);
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 获取验证码
					getVerificationCodeRedult(msg);
					break;
				case 1:// 绑定新手机号
					closeLoadingDialog();
					// A missing msg is only logged, so the user gets no toast in that case.
					if(ObjectUtil.isNotEmpty(msg)){
						Bundle bundle = msg.getData();
						if(ObjectUtil.isNotEmpty(bundle) && ObjectUtil.isNotEmpty(bundle.getString("response"))){
							try {
								JSONObject rJson = new JSONObject(bundle.getString("response"));
								ObjectUtil.writeLog(rJson.toString());
								if(ObjectUtil.isNotEmpty(rJson)){
									String code = rJson.optString("code");
									// The code is compared as text; optString returns an empty
									// string when "code" is missing, which falls into the else
									// branch and shows "desc".
									if("0".equals(code)){
										Toast.makeText(getApplicationContext(), "修改手机号码成功", Toast.LENGTH_LONG).show();
										// The number is read again from the field at reply time,
										// so an edit made while the request was pending is what
										// gets saved.
										App.userInfo.setMobiletel(eitMobile.getText().toString());
										// Stores the updated user object under the key "userInfo"
										// so the stored profile matches App.userInfo.
										SharePreferenceUtil.getInstance().setObjectValue(getApplicationContext(), "userInfo", App.userInfo);
										Tools.changeActivity(SetNewMobileActivity.this,MyPersonDataActivity.class, null);
										finish();
									}else{
										Tools.openToastShort(getApplicationContext(), rJson.optString("desc"));
									}
								}else{
									Tools.openToastShort(getApplicationContext(), rJson.optString("desc"));
								}
								
							} catch (JSONException e) {
								Tools.openToastShort(getApplicationContext(), "修改手机号码失败");
								ObjectUtil.writeLog("responseDataJsonObject", "响应信息转换为json对象失败");
							}
						}else{
							Tools.openToastShort(getApplicationContext(), "修改手机号码失败");
							ObjectUtil.writeLog("responseDataJsonObject", "响应bundle对象中找不到reponse信息");
						}
					}else{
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

	protected void modifyResultMobile(Message msg) {
	}

	/**
	 * 验证码回调
	 */
	protected void getVerificationCodeRedult(Message msg) {
		closeLoadingDialog();
		if(ObjectUtil.isNotEmpty(msg)){
			Bundle bundle = msg.getData();
			if(ObjectUtil.isNotEmpty(bundle) && ObjectUtil.isNotEmpty(bundle.getString("response"))){
				try {
					JSONObject rJson = new JSONObject(bundle.getString("response"));
					ObjectUtil.writeLog(rJson.toString());
					if(ObjectUtil.isNotEmpty(rJson)){
						String code = rJson.optString("code");
						if("0".equals(code)){
							Tools.openToastShort(getApplicationContext(), "验证码已发送，请稍后查看短信！");
							// The countdown starts only after the server accepts the request, so a
							// failed send leaves the button usable at once.
							timeCount.start();
						}else if("001".equals(code)){
							// Code "001" gets its own fixed message instead of the server's "desc"
							// text.
							Tools.openToastShort(SetNewMobileActivity.this, "手机号已注册，请重新输入");
						}else{
							Tools.openToastShort(getApplicationContext(), rJson.optString("desc"));
						}
					}else{
						Tools.openToastShort(getApplicationContext(), rJson.optString("desc"));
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
	}

	/**
	 * 绑定事件
	 */
	private void bindEvent() {
		btnGetVerificationCode.setOnClickListener(this);
		btnBinding.setOnClickListener(this);
	}

	/**
	 * 实例化
	 */
	private void initView() {
		eitMobile = (EditText) findViewById(R.id.eitMobile);
		eitMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
		btnGetVerificationCode = (Button) findViewById(R.id.btnGetVerificationCode);
		eitVerificationCode = (EditText) findViewById(R.id.eitVerificationCode);
		eitVerificationCode.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		btnBinding = (Button) findViewById(R.id.btnBinding);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGetVerificationCode://获取验证码
			// An empty number is rejected before the format check, so VerifyUtil.checkPhone only
			// sees non-empty text.
			if(!ObjectUtil.isNotEmpty(eitMobile.getText().toString())){
				Tools.openToastShort(getApplicationContext(), "请输入手机号码");
				return;
			}
			if(!VerifyUtil.checkPhone(eitMobile.getText().toString())){
				Tools.openToastShort(getApplicationContext(),  R.string.verify_mobile);
			} else {
				getVerificationCode();
			}
			break;
		case R.id.btnBinding:// 绑定
			// Only checks that a code was typed; nothing requires an earlier code request to have
			// succeeded.
			if(!ObjectUtil.isNotEmpty(eitVerificationCode.getText().toString())){
				Tools.openToastShort(getApplicationContext(), "先获取验证码");
				return;
			}
			showLoadingDialog();
			Map<String, String> map = new LinkedHashMap<String, String>();
			// Number and user id are joined with a comma in one field, e.g. text "5550100" and
			// user id 7 give "5550100,7".
			map.put("mobile", eitMobile.getText().toString()+","+App.userInfo.getUserid());
			map.put("verfyCode", eitVerificationCode.getText().toString());
			// "REPHONE" matches the type sent with the code request, tying the check to that kind
			// of code.
			map.put("verfyType", "REPHONE");
			ObjectUtil.startThreed(new ThreedRequest(SetNewMobileActivity.this.handler, 1, map, "agency/agentInfo/checkPhoneCode"));
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerificationCode() {
		if(!ObjectUtil.isNotEmpty(eitMobile.getText().toString())){
			Tools.openToastShort(getApplicationContext(), "请输入手机号码");
		}else{
			// 60000 ms total with 1000 ms ticks, i.e. 60 one-second updates on the code button
			// once started.
			timeCount = new TimeCount(1000 * 60, 1000, btnGetVerificationCode, "重新验证");
			//  获取验证码
			showLoadingDialog();
			Map<String, String> mapV = new LinkedHashMap<String, String>();
			mapV.put("telephone", eitMobile.getText().toString());
			mapV.put("type", "REPHONE");
	        
	        // Message code 0 sends the reply to getVerificationCodeRedult via case 0.
	        ObjectUtil.startThreed(new ThreedRequest(SetNewMobileActivity.this.handler, 0, mapV, "agency/agentInfo/sendPhoneValidate"));
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timeCount is null when no code was ever requested on this screen.
		if (timeCount != null) {
			timeCount.cancel();
		}
		// Matches the registration in onCreate so the observer does not outlive the activity.
		this.getContentResolver().unregisterContentObserver(smsContent);
	}
}
