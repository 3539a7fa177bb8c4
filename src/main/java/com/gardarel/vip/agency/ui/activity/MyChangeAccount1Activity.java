/*
 * Changes the account phone number in two stages, switched by isNext. In stage one the field holds
 * the current number and is locked. The user passes an image code in VerificationDialog, receives
 * an SMS code, and submits it to checkOld. When that check succeeds, the field is cleared and
 * unlocked, and the same steps run for the new number, ending in changeAccount. Each request goes
 * through ThreedRequest with a what-code that selects a branch in the shared handler. The field
 * phone is set only when a send succeeds, and it gates the done button. A successful change
 * updates App.userInfo and persists it.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dialog.VerificationDialog;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.TimeCount2;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改手机号页面
 */
public class MyChangeAccount1Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Send type for a code to the current number. It is passed both to the dialog and to the
	 * server request, and it selects what-code 5.
	 */
	public static final String PHONETYPE = "PHONE";
	/**
	 * Send type for a code to the new number; it selects what-code 4.
	 */
	public static final String REPHONETYPE = "REPHONE";
	/** 提示语*/
	TextView tvHint;
	/** 手机号*/
	EditText etPhone;
	/** 验证码*/
	Button btVerify;
	EditText etVerifyCode;
	/** 警告语*/
	TextView tvWarning;
	/** 完成*/
	Button btnDone;

	/** 是否已验证原手机号*/
	private boolean isNext;
	/** 已发送验证码的手机号*/
	private String phone;
	/** 新手机*/
	private String newPhone;

	/**
	 * Countdown tied to the verify button. It is started after each successful send and reset when
	 * moving to stage two.
	 */
	private TimeCount2 mTimeCount;
	private String oldNum;
	private String newNum;
	VerificationDialog verificationDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_changeaccount1_layout);
		setCustomerTitle(true,false,"修改手机号","");
		initView();
		initHandler();
	}

	private void initView() {
		 tvHint = (TextView) findViewById(R.id.tv_hint);
		 etPhone = (EditText) findViewById(R.id.et_phone);
		 btVerify = (Button) findViewById(R.id.bt_verify);
		 etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
		 tvWarning = (TextView) findViewById(R.id.tv_warning);
		 btnDone = (Button) findViewById(R.id.btn_done);
		btVerify.setOnClickListener(this);
		btnDone.setOnClickListener(this);

		// 60000 ms in total with a tick every 1000 ms, which gives 60 one-second ticks.
		mTimeCount = new TimeCount2(60000L, 1000L,btVerify);// 构造CountDownTimer对象
		// Stage one always verifies the account's own number, so the field is filled from
		// App.userInfo and cannot be edited.
		etPhone.setText(App.userInfo.getMobiletel());
		etPhone.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		String code ;
		switch (v.getId()){
			case R.id.bt_verify:
				// isNext is false until checkOld succeeds, so the same button sends to the old
				// number first and to the new number afterwards.
				if (isNext) { // 修改新的手机号
					if(VerifyUtil.checkPhone(etPhone.getText().toString())){
						newNum =  etPhone.getText().toString();

						verificationDialog =  new VerificationDialog();
						verificationDialog.init(this,true,newNum,REPHONETYPE);
						// For the new number, the current number is sent as oldSendNumber and the
						// reply is routed to what-code 4.
						showVeriFication(REPHONETYPE, 4,newNum,App.userInfo.getMobiletel());
					}else {
						Tools.openToastShort(getApplicationContext(),"手机格式错误，请重新输入");
					}
				} else {  // 修改原手机号
					if(VerifyUtil.checkPhone(etPhone.getText().toString())){
						oldNum =  etPhone.getText().toString();
						verificationDialog =  new VerificationDialog();
						verificationDialog.init(this,true,oldNum, PHONETYPE);
						// For the old number, oldSendNumber is an empty string and the reply is
						// routed to what-code 5.
						showVeriFication(PHONETYPE, 5,oldNum,"");
					}else {
						Tools.openToastShort(getApplicationContext(),"手机格式错误，请重新输入");
					}
				}
				break;
			case R.id.btn_done:
				if (isNext) { // 改新手机号
					code = etVerifyCode.getText().toString().trim();
					// The number submitted is whatever is in the field now, re-read at submit
					// time, not the newNum saved when the code was sent.
					newPhone = etPhone.getText().toString().trim();
					if (!ObjectUtil.isNotEmpty(newPhone)) {
						Tools.openToastShort(getApplicationContext(), "手机号码不能为空");
						return;
					}
					// phone is null after the stage switch until a send to the new number
					// succeeds, so a code received for the old number cannot be used here.
					if (!ObjectUtil.isNotEmpty(phone)) {
						Tools.openToastShort(getApplicationContext(), "请先获取验证码");
						return;
					}
					if("".equals(code) || "".equals(newPhone)){
						Tools.openToastShort(getApplicationContext(),"请输入完整信息");
					}else{
						changeAccount(newPhone,code);
					}
				} else { // 验证原手机号
					code = etVerifyCode.getText().toString().trim();
					String userPhone = etPhone.getText().toString().trim();
					if (!ObjectUtil.isNotEmpty(userPhone)) {
						Tools.openToastShort(getApplicationContext(), "手机号码不能为空");
						return;
					}
					if (!ObjectUtil.isNotEmpty(phone)) {
						Tools.openToastShort(getApplicationContext(), "请先获取验证码");
						return;
					}
					if ("".equals(code) || "".equals(userPhone)) {
						Tools.openToastShort(getApplicationContext(), "请输入完整信息");
					} else {
						checkOld(userPhone,code);
					}
				}
				break;
		}
	}
	/** 获取手机号验证码*/
	private void getOldCode() {
		showLoadingDialog();
		Map<String, String> mapV = new LinkedHashMap<String, String>();
		mapV.put("telephone", oldNum);
		mapV.put("dataSrc", "A");
		// Sends directly, without an image code, with type PHONE. The reply is handled under
		// what-code 0.
		mapV.put("type", "PHONE"); // PHONE 表示原手机号发送短信；REPHONE 表示新手机号发送短信（改完手机号后的新手机号）
		ThreedRequest request = new ThreedRequest(handler, 0, mapV, "agency/agentInfo/sendPhoneValidate");
		ObjectUtil.startThreed(request);
	}

	/** 验证原手机号*/
	private void checkOld(String oldPhone, String code) {
		showLoadingDialog();
		Map<String, String> mapV = new LinkedHashMap<String, String>();
		mapV.put("mobile", oldPhone);
		mapV.put("verfyCode", code);
		// Together with mobile and verfyCode, this asks the server to check the old-number code
		// for an update. The reply is handled under what-code 1.
		mapV.put("verfyType", "update");
		ThreedRequest request = new ThreedRequest(handler, 1, mapV, "agency/rePhone/checkVerifyCodeForUser");
		ObjectUtil.startThreed(request);
	}

	/** 发送新手机号验证码*/
	private void getNewCode() {
		showLoadingDialog();
		Map<String, String> mapV = new LinkedHashMap<String, String>();
		mapV.put("telephone", newNum);
		mapV.put("oldSendNumber", App.userInfo.getMobiletel());
		mapV.put("type", "REPHONE"); // PHONE 表示原手机号发送短信；REPHONE 表示新手机号发送短信（改完手机号后的新手机号）
		mapV.put("dataSrc", "A");
		// Same send endpoint as getOldCode, but with type REPHONE and the current number as
		// oldSendNumber. The reply is handled under what-code 2.
		ThreedRequest request = new ThreedRequest(handler, 2, mapV, "agency/agentInfo/sendPhoneValidate");
		ObjectUtil.startThreed(request);
	}

	/** 改新手机号*/
	private void changeAccount(String newPhone, String code) {
		showLoadingDialog();
		Map<String, String> mapV = new LinkedHashMap<String, String>();
		mapV.put("mobiletel", newPhone);
		mapV.put("mobiverificode", code);
		mapV.put("userType", App.userInfo.getUserType());
		mapV.put("userid", Long.toString(App.userInfo.getUserid()));
		// userUUID is read from shared preferences; userid is sent as the decimal string of the
		// long id.
		mapV.put("userUUID",SharePreferenceUtil.getInstance().getStringValue(getApplicationContext(),"userUUID"));
		ThreedRequest request = new ThreedRequest(handler, 3, mapV, "agency/rePhone/updateMobileByMob");
		ObjectUtil.startThreed(request);
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 0:  // 改原手机号 获取原手机验证码 返回结果
						closeLoadingDialog();
						try {
							JSONObject jsonObject = Tools.responseOriginalJsonObject(msg, MyChangeAccount1Activity.this);
							int code = Tools.getJsonCode(jsonObject);
							if (code == 0) {
								// Records that a code was sent to the current number, which lets
								// stage one's done button pass its check.
								phone = App.userInfo.getMobiletel();
								Tools.openToastShort(getApplicationContext(), "验证码已发送，请稍后查看短信！");
								mTimeCount.start(); // 倒计时
							} else if("001".equals(code)) {
								Tools.openToastShort(MyChangeAccount1Activity.this,"手机号已注册，请重新输入");
							}else{
								Tools.openToastLong(MyChangeAccount1Activity.this,jsonObject.getString("desc"));
							}
						} catch (Exception e) {
							Tools.openToastLong(MyChangeAccount1Activity.this,"解析数据失败");
						}
						break;
					case 1: // 改原手机号 对比原手机号验证码 返回结果
						closeLoadingDialog();
						try {
							JSONObject jsonObject = Tools.responseOriginalJsonObject(msg, MyChangeAccount1Activity.this);
							int code = Tools.getJsonCode(jsonObject);
							if (code == 0) {
								// Switching to stage two: clearing phone forces a fresh send to
								// the new number, and the countdown is reset so the button can be
								// used right away.
								isNext = true;
								phone = null;   // 需重新获取新手机号验证码
								tvHint.setText("请输入新手机号");
								etPhone.setText("");
								etPhone.setEnabled(true);
								etVerifyCode.setText("");
								tvWarning.setVisibility(View.VISIBLE);
								mTimeCount.reset(); // 重置
								btnDone.setText("完成");
							} else {
								Tools.openToastLong(MyChangeAccount1Activity.this,jsonObject.getString("desc"));
							}
						} catch (Exception e) {
							Tools.openToastLong(MyChangeAccount1Activity.this,"解析数据失败");
						}
						break;
					case 2: // 改新手机号 发送新手机号验证码 返回结果
						closeLoadingDialog();
						try {
							JSONObject jsonObject = Tools.responseOriginalJsonObject(msg, MyChangeAccount1Activity.this);
							int code = Tools.getJsonCode(jsonObject);
							if (code == 0) {
								// newNum was saved when the send began, so phone now marks the new
								// number as having a code.
								phone = newNum;
								Tools.openToastShort(MyChangeAccount1Activity.this,"验证码已发送，请稍后查看短信！");
								mTimeCount.start();// 倒计时
							} else if ("001".equals(code)) {
								Tools.openToastShort(MyChangeAccount1Activity.this,"手机号已注册，请重新输入");
							} else {
								Tools.openToastLong(MyChangeAccount1Activity.this,jsonObject.getString("desc"));
							}
						} catch (Exception e) {
							Tools.openToastLong(MyChangeAccount1Activity.this,"解析数据失败");
						}
						break;
					case 3:  // 改新手机号 返回结果
						closeLoadingDialog();
						try {
							JSONObject jsonObject = Tools.responseOriginalJsonObject(msg, MyChangeAccount1Activity.this);
							int code = Tools.getJsonCode(jsonObject);
							if (code == 0) {// 更改成功
								Toast.makeText(getApplicationContext(), "修改手机号码成功",Toast.LENGTH_LONG).show();
								// The in-memory user is updated first and then saved under
								// "userInfo", so later reads of the stored object get the new
								// number.
								App.userInfo.setMobiletel(newPhone);
								SharePreferenceUtil.getInstance().setObjectValue(getApplicationContext(), "userInfo",App.userInfo);
								finish();
							} else {
								Tools.openToastLong(MyChangeAccount1Activity.this,jsonObject.getString("desc"));
							}
						} catch (Exception e) {
							Tools.openToastLong(MyChangeAccount1Activity.this,"解析数据失败");
						}
						break;
					case 4: // 图形验证码 发送新手机号验证码 返回结果
						closeLoadingDialog();
						// The image-code replies are read straight from the Message through the
						// Message overloads of getJsonCode and getJsonDesc.
						if (ObjectUtil.isNotEmpty(msg)) {
							int ret = Tools.getJsonCode(msg);
							if (ret == 0) {
								Tools.openToastShort(MyChangeAccount1Activity.this, "发送成功！");
								phone = newNum;
								mTimeCount.start();
								// The dialog closes only on success. On failure it stays open and
								// its web view is reloaded so the user can enter another image
								// code.
								verificationDialog.dismiss();
							} else {
								String desc = Tools.getJsonDesc(msg);
								if (ObjectUtil.isNotEmpty(desc)) {
									Tools.openToastShort(getApplicationContext(), desc);
								} else {
									Tools.openToastShort(getApplicationContext(), "服务器错误");
								}
								verificationDialog.webviewReload();
								// Called on the timer only on the failure path, after the dialog's
								// web view reload.
								mTimeCount.setViewProperty();
							}
						}
						break;
					case 5: // 图形验证码 发送原手机号验证码 返回结果
						closeLoadingDialog();
						if (ObjectUtil.isNotEmpty(msg)) {
							int ret = Tools.getJsonCode(msg);
							if (ret == 0) {
								phone = App.userInfo.getMobiletel();
								Tools.openToastShort(MyChangeAccount1Activity.this, "发送成功！");
								mTimeCount.start();
								verificationDialog.dismiss();
							} else {
								String desc = Tools.getJsonDesc(msg);
								if (ObjectUtil.isNotEmpty(desc)) {
									Tools.openToastShort(MyChangeAccount1Activity.this, desc);
								} else {
									Tools.openToastShort(MyChangeAccount1Activity.this, "服务器错误");
								}
								verificationDialog.webviewReload();
								mTimeCount.setViewProperty();
							}
						}
						break;
				}
				return false;
			}
		});
	}



	/**
	 * Registers the callback for the dialog's confirm action. The entered image code and the
	 * captured type, what-code and numbers are passed on to getImagVerficatData.
	 */
	public void showVeriFication(final String type, final int handleInt,final String newNumber,final String oldNumber) {
		verificationDialog.show(new VerificationDialog.IListener() {
			@Override
			public void sureVerification(String verifiStr) {
				getImagVerficatData(verifiStr, type,handleInt,newNumber,oldNumber);
			}
		});
	}

	public void getImagVerficatData(String imageVerifyCode, String type,final int handleInt,final String newNumber,final String oldNumber) {
		showLoadingDialog();
		Map<String, String> mapV = new LinkedHashMap<String, String>();
		// In PHONE mode this is the current number, because the caller passes oldNum as newNumber.
		mapV.put("telephone", newNumber);
		mapV.put("type", type); // PHONE：发送给原手机号， REPHONE:发送给新手机号
		mapV.put("dataSrc", "A");
		// 修改前的手机号
		mapV.put("oldSendNumber", oldNumber);
		mapV.put("imageVerifyCode", imageVerifyCode);
		ThreedRequest request = new ThreedRequest(handler, handleInt, mapV, "agency/agentInfo/sendPhoneVerifyCodeByImgCode");
		ObjectUtil.startThreed(request);
	}
}
