/*
 * Drives account sign-up: it checks the form, requests an SMS code after an image-code dialog,
 * submits the registration and then logs the new user in. Each server call goes through
 * ObjectUtil.startThreed with a ThreedRequest that reports back to the shared handler field. The
 * request code chosen at the call site selects the handler branch: 0 for register, 2 for
 * agreement, 3 for login and 4 for the SMS send. A successful registration saves the user, then
 * either logs in at once or opens city selection first. The handler must exist before any request
 * is built, which is why onCreate calls initHandler before defaultRequest.
 */
package com.gardarel.vip.agency.ui.activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dialog.VerificationDialog;
import com.gardarel.vip.agency.model.UserInfo;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.AutoGetSmsVerifyCode;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.TimeCount;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;
import com.tencent.android.tpush.XGPushManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText edtMobileNumber = null, edtMobileVerifyCode = null, edtRegisterNickname = null,
			edtRegisterPasswd = null, edtRegisterConfirmPasswd = null, edtRegisterInviteCode = null;
	private Button btnMobileNumber = null;
	private Button btnRegDone = null;
	private ImageButton imgbtnRight = null;
	private LinearLayout relProtocol = null;
	private View protocolView = null;
	private Dialog dialogProtocol = null;
	private WebView webView;
	/**
	 * Form values are copied from the fields on each click. mobile is also read by
	 * getImagVerficatData and by branch 4, and passwd and confirmpwd by the register and login
	 * branches.
	 */
	private String mobile, mobileVfCode, nickname, passwd, confirmpwd,inviteCode;
	private String cityName;
	VerificationDialog verificationDialog;
	/**
	 * A new one is created each time the code button passes the phone check. Handler branches 1
	 * and 4 start or reset it, so they assume a tap on btnMobileNumber came first.
	 */
	TimeCount timeCount = null;
	/**
	 * protocolData holds the latest agreement HTML from branch 2. isGet decides whether that
	 * branch also loads it into webView, and is cleared once used.
	 */
	private String protocolData = "";
	private boolean isGet = false;
	/**
	 * Given edtMobileVerifyCode in onCreate; it is registered as an SMS observer there and
	 * unregistered in onDestroy.
	 */
	private AutoGetSmsVerifyCode smsContent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_two_layout);
		setCustomerTitle(true, false, getString(R.string.register_free), getString(R.string.done));
		cityName = App.dataSharedPreferences.getString("cityName", "");
		// The protocol layout is inflated before initView because initView looks up imgbtnRight
		// and webView inside protocolView, not in the activity layout.
		protocolView = LayoutInflater.from(this).inflate(R.layout.protocol_layout, null);
		dialogProtocol = new Dialog(this, R.style.dialog_fullscreen);
		dialogProtocol.setContentView(protocolView);
		initView();
		bindEvent();
		initHandler();
		 defaultRequest();
		 smsContent = new AutoGetSmsVerifyCode(edtMobileVerifyCode,this);
		 this.getContentResolver().registerContentObserver(
				 Uri.parse("content://sms/"), true, smsContent);
	}

	/**
	 * Fetches the agreement text with an empty parameter map; the reply lands in handler branch 2.
	 */
	private void defaultRequest() {
		Map<String, String> mapV = new LinkedHashMap<String, String>();
		ObjectUtil.startThreed(new ThreedRequest(handler, 2, mapV, "agency/agreement/selectAgreement"));
	}

	private void initHandler() {
		// Most branches decode the Bundle string "response" that the request thread put in msg.
		// Returning false lets the Handler's own handleMessage run as well.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// 响应信息
					closeLoadingDialog();
					if (ObjectUtil.isNotEmpty(msg)) {
						Bundle bundle = msg.getData();
						if (ObjectUtil.isNotEmpty(bundle) && ObjectUtil.isNotEmpty(bundle.getString("response"))) {
							try {
								// 将响应信息转换为json对象
								JSONObject jsonData = new JSONObject(bundle.getString("response"));
								ObjectUtil.writeLog(jsonData.toString());
								if (ObjectUtil.isNotEmpty(jsonData)) {
									String code = jsonData.optString("code");
									// Only code "0" counts as success; any other code shows the
									// server's desc text.
									if ("0".equals(code)) {
										App.userInfo = JsonTools.getObject(jsonData.getJSONObject("data").toString(), UserInfo.class); 
										if (ObjectUtil.isNotEmpty(App.userInfo)) {
											// The typed password is saved under the username from
											// this same parse, which goLogin later reads from
											// App.userInfo.
											ApkplusUtil.saveAccount(App.userInfo.getUsername(), passwd);
											String userName = App.userInfo.getUsername();
											if (ObjectUtil.isNotEmpty(userName)) {
												XGPushManager.registerPush(RegisterActivity.this, userName);
											}
											SharePreferenceUtil.getInstance().setObjectValue(getApplicationContext(), "userInfo", App.userInfo);
											// With a city already known the user is logged in at
											// once through branch 3. Otherwise city selection
											// opens with INTENT_LOGIN, and no login request is
											// made here.
											if(ObjectUtil.isNotEmpty(App.cityName)){
												goLogin();
											}else{
												Bundle bundle2 = new Bundle();
												bundle2.putInt(CitySelectActivity.INTENT_WHERE, CitySelectActivity.INTENT_LOGIN);
												changeActivity(RegisterActivity.this,CitySelectActivity.class,bundle2);
											}
											
										}
									} else {
										Tools.openToastShort(getApplicationContext(), (String) jsonData.opt("desc"));
									}
								}
							} catch (JSONException e) {
								Tools.openToastShort(getApplicationContext(), R.string.register_fail);
								ObjectUtil.writeLog("responseDataJsonObject", "响应信息转换为json对象失败");
							}
						} else {
							Tools.openToastShort(getApplicationContext(), R.string.register_fail);
							ObjectUtil.writeLog("responseDataJsonObject", "响应bundle对象中找不到reponse信息");
						}
					} else
						ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
					break;
				case 1:
					closeLoadingDialog();
					// 响应信息
					if (ObjectUtil.isNotEmpty(msg)) {
						Bundle bundle = msg.getData();
						if (ObjectUtil.isNotEmpty(bundle) && ObjectUtil.isNotEmpty(bundle.getString("response"))) {
							try {
								// 将响应信息转换为json对象
								JSONObject jsonObject = new JSONObject(bundle.getString("response"));
								ObjectUtil.writeLog(jsonObject.toString());
								if (ObjectUtil.isNotEmpty(jsonObject)) {
									String code = jsonObject.optString("code");
									if ("0".equals(code)) {
										// On success the countdown starts. Every failure path
										// calls setViewProperty on timeCount instead, then shows a
										// message.
										timeCount.start();
										Tools.openToastShort(getApplicationContext(), "验证码已发送，请稍后查看短信！");
									} else {
										timeCount.setViewProperty();
										Tools.openToastShort(getApplicationContext(), jsonObject.optString("desc"));
									}
								} else {
									timeCount.setViewProperty();
									Tools.openToastShort(getApplicationContext(), jsonObject.optString("desc"));
								}
							} catch (JSONException e) {
								timeCount.setViewProperty();
								Tools.openToastShort(getApplicationContext(), "发送失败");
								ObjectUtil.writeLog("responseDataJsonObject", "响应信息转换为json对象失败");
							}
						} else {
							timeCount.setViewProperty();
							Tools.openToastShort(getApplicationContext(), "发送失败");
							ObjectUtil.writeLog("responseDataJsonObject", "响应bundle对象中找不到reponse信息");
						}
					} else
						ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
					break;
				case 2:
					closeLoadingDialog();
					// 响应信息
					if (ObjectUtil.isNotEmpty(msg)) {
						Bundle bundle = msg.getData();
						if (ObjectUtil.isNotEmpty(bundle) && ObjectUtil.isNotEmpty(bundle.getString("response"))) {
							try {
								// 将响应信息转换为json对象
								JSONObject jsonData = new JSONObject(bundle.getString("response"));
								ObjectUtil.writeLog(jsonData.toString());
								if (ObjectUtil.isNotEmpty(jsonData)) {
									// The agreement HTML comes from the desc field, not from data,
									// and is unescaped by formatHtmlData; a missing desc becomes
									// "".
									protocolData = (String) jsonData.opt("desc");
									protocolData = formatHtmlData(protocolData);
									if (isGet) {
										isGet = false;
										if (ObjectUtil.isNotEmpty(protocolData)) {
											webView.loadDataWithBaseURL(null, protocolData, "text/html", "utf-8", null);
										} else {
											Tools.openToastShort(getApplicationContext(), "暂无数据");
										}
									}
								} else {
									Tools.openToastShort(getApplicationContext(), "获取协议失败");
								}
							} catch (JSONException e) {
								Tools.openToastShort(getApplicationContext(), "获取协议失败");
								ObjectUtil.writeLog("responseDataJsonObject", "响应信息转换为json对象失败");
							}
						} else {
							Tools.openToastShort(getApplicationContext(), "获取协议失败");
							ObjectUtil.writeLog("responseDataJsonObject", "响应bundle对象中找不到reponse信息");
						}
					} else
						ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
					break;
				case 3:
					if (ObjectUtil.isNotEmpty(msg)) {
						// Tools.responseDataJsonObject turns the message into the login payload.
						// An empty result sends the user to LoginActivity instead of MainActivity.
						JSONObject jsonObject = Tools.responseDataJsonObject(msg, RegisterActivity.this);
						if (ObjectUtil.isNotEmpty(jsonObject)) {
							App.userInfo = JsonTools.getObject(jsonObject.toString(), UserInfo.class);
							SharePreferenceUtil.getInstance().setObjectValue(getApplicationContext(), "userInfo", App.userInfo);
							// userUUID is stored as a plain string alongside the serialized
							// userInfo.
							SharePreferenceUtil.getInstance().setStringValue(getApplicationContext(), "userUUID", App.userInfo.getUserUUID());
							Bundle bundleMy = new Bundle();
							bundleMy.putInt(MainActivity.FORM_TYPE, MainActivity.FORM_GOTO_MY);
							Tools.changeActivity(RegisterActivity.this, MainActivity.class, bundleMy);
						} else {
							Tools.changeActivity(RegisterActivity.this, LoginActivity.class, null);
						}
					} else {
						ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
						Tools.changeActivity(RegisterActivity.this, LoginActivity.class, null);
					}
					break;
				case 4:			
					closeLoadingDialog();
					Log.e("获取验证码返回","获取验证码返回===>" + msg);
					// 响应信息
					if (ObjectUtil.isNotEmpty(msg)) {
						// Tools.getJsonCode reads the numeric result code, where 0 means the SMS
						// was sent.
						int ret = Tools.getJsonCode(msg);
						Log.e("getJsonCode","getJsonCode===>"+ret);
						if (ret == 0) {
							Tools.openToastShort(RegisterActivity.this, "发送成功！");
							Log.e("getJsonCode","getJsonCode1===>"+ret);
							// mobile is re-read from the field, then the 60 s countdown starts and
							// the image-code dialog closes.
							mobile = edtMobileNumber.getText().toString();
							Log.e("getJsonCode","getJsonCode2===>"+ret);
							timeCount.start();
							Log.e("getJsonCode","getJsonCode3===>"+ret);
							verificationDialog.dismiss();
							Log.e("getJsonCode","getJsonCode4===>"+ret);
						  } else {
							String desc = Tools.getJsonDesc(msg);
							if (ObjectUtil.isNotEmpty(desc)) {
								Tools.openToastShort(RegisterActivity.this, desc);
							} else {
								Tools.openToastShort(RegisterActivity.this, "服务器错误");
							}
							// On failure the dialog is not dismissed; webviewReload is called on
							// it instead.
							verificationDialog.webviewReload();
						}
					}
					break; 
				}
				return false;
			}
		});
	}

	/**
	 * Logs in with the username returned by registration and with confirmpwd, which equals passwd
	 * once the form checks pass. The reply goes to branch 3.
	 */
	protected void goLogin() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("username", App.userInfo.getUsername());
		map.put("password", confirmpwd);
		ObjectUtil.startThreed(new ThreedRequest(handler, 3, map, "agency/member/loginByTelehone"));
	}

	private void initView() {
		edtMobileNumber = (EditText) findViewById(R.id.edtMobileNumber);
		edtMobileVerifyCode = (EditText) findViewById(R.id.edtMobileVerifyCode);
		edtRegisterNickname = (EditText) findViewById(R.id.edtRegisterNickname);
		edtRegisterPasswd = (EditText) findViewById(R.id.edtRegisterPasswd);
		edtRegisterConfirmPasswd = (EditText) findViewById(R.id.edtRegisterConfirmPasswd);
		edtRegisterInviteCode = (EditText) findViewById(R.id.edtRegisterInviteCode);
		btnMobileNumber = (Button) findViewById(R.id.btnMobileNumber);
		btnRegDone = (Button) findViewById(R.id.btnRegDone);
		relProtocol = (LinearLayout) findViewById(R.id.relProtocol);
		imgbtnRight = (ImageButton) protocolView.findViewById(R.id.imgbtnRight);
		webView = (WebView) protocolView.findViewById(R.id.webView);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setHorizontalScrollBarEnabled(false);//水平scrollbar
		webView.setHorizontalScrollbarOverlay(false);
		webView.setVerticalScrollBarEnabled(false);//垂直scrollbar
		webView.setVerticalScrollbarOverlay(false);
		webView.setScrollbarFadingEnabled(false);//取消滑动后scrollbar的余影
		webView.getSettings().setBuiltInZoomControls(false);//是否启用内置缩放机制
	}

	private void bindEvent() {
		btnMobileNumber.setOnClickListener(this);
		btnRegDone.setOnClickListener(this);
		relProtocol.setOnClickListener(this);
		imgbtnRight.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		// Opens the rules screen with type register rather than showing dialogProtocol.
		case R.id.relProtocol:
			// 显示协议
			bundle = new Bundle();
			bundle.putString("type", "register");
			Tools.changeActivity(RegisterActivity.this, RecommendeDrulesActivity.class, bundle);
			break;
		case R.id.btnMobileNumber:
			mobile = edtMobileNumber.getText().toString();
			// The image-code dialog opens only for a number that passes VerifyUtil.checkPhone.
			if (!VerifyUtil.checkPhone(mobile)) {
				Tools.openToastShort(getApplicationContext(), R.string.verify_mobile);
				return;
			}
			verificationDialog  = new VerificationDialog();
			verificationDialog.init(RegisterActivity.this,true,mobile, "V_REGIST");
			showVeriFication();
			
			// 60000 ms in 1000 ms steps gives 60 one-second ticks on btnMobileNumber. It is built
			// here so it already exists when the asynchronous reply in branch 4 starts it.
			timeCount = new TimeCount(60000, 1000, btnMobileNumber, "重新获取", true);
		
			break;
		case R.id.btnRegDone:
			mobile = edtMobileNumber.getText().toString().trim();
			mobileVfCode = edtMobileVerifyCode.getText().toString().trim();
			nickname = edtRegisterNickname.getText().toString().trim();
			confirmpwd = edtRegisterConfirmPasswd.getText().toString().trim();
			inviteCode = edtRegisterInviteCode.getText().toString().trim();
			passwd = edtRegisterPasswd.getText().toString().trim();

			// Checks run in a fixed order and stop at the first failure: phone, code present,
			// password rule, passwords match, name present, name characters, then the optional
			// invite code.
			if (!VerifyUtil.checkPhone(mobile)) {
				Tools.openToastShort(getApplicationContext(), R.string.verify_mobile);
				return;
			}
			if (!ObjectUtil.isNotEmpty(mobileVfCode)) {
				Tools.openToastShort(getApplicationContext(), R.string.verify_code);
				return;
			}
			if (!VerifyUtil.checkPasswd(passwd)) {
				Tools.openToastShort(getApplicationContext(), R.string.verify_passwd);
				return;
			} 
			
			// passwd has already passed VerifyUtil.checkPasswd, so confirmpwd only needs to match
			// it exactly after trimming.
			if(!passwd.equals(confirmpwd)){
				Tools.openToastShort(getApplicationContext(),"两次输入密码不一致");
				return;
			}
			if (!ObjectUtil.isNotEmpty(nickname)) {
				Tools.openToastShort(getApplicationContext(), R.string.register_nickname);
				return;
			}
			if (!VerifyUtil.goCheckUserName(nickname)) {
				Tools.openToastShort(getApplicationContext(),"姓名只能输入字母,数字和中文,不能输入特殊符号");
				return;
			}
			// An empty invite code skips both checks. Otherwise it must be letters and digits only
			// and 7 to 12 characters long, so "AB12345" passes and "AB123" fails on length.
			if (ObjectUtil.isNotEmpty(inviteCode)) {
				  Pattern p = Pattern.compile("[A-Za-z0-9]+"); 
		          Matcher m = p.matcher(inviteCode); 
		          if(!m.matches()){
		        	  Tools.openToastShort(getApplicationContext(),"请输入正确的推荐码");
						return;
		          }
		          if (inviteCode.length() < 7 || inviteCode.length() > 12) {
							Tools.openToastShort(getApplicationContext(), "推荐码的长度为7~12位");
							return;
						}
			}
			// 一切验证通过进行注册
			showLoadingDialog();
			// A LinkedHashMap keeps the parameters in insertion order, and inviteCode is sent even
			// when empty. The reply goes to branch 0.
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("telephone", mobile);
			map.put("verfyCode", mobileVfCode);
			map.put("password", passwd);
			map.put("confirmpwd", confirmpwd);
			map.put("truename", nickname);
			map.put("inviteCode", inviteCode);
			ObjectUtil.startThreed(new ThreedRequest(handler, 0, map, "agency/member/insertMember"));

			break;
		case R.id.imgbtnRight:
			// Closes the full-screen protocol dialog from its own close button, and only if it is
			// showing.
			if (dialogProtocol.isShowing())
				dialogProtocol.dismiss();
			break;
		}
	}

	/**
	 * Returns "" for empty input. It unescapes quote, less-than and greater-than, for example
	 * "&lt;p&gt;" becomes "<p>". "&amp;" is dropped, not turned into "&". None of these patterns
	 * contain regex metacharacters, so replaceAll matches them literally.
	 */
	private String formatHtmlData(String htmlData) {
		if (!ObjectUtil.isNotEmpty(htmlData))
			return "";
		return htmlData.replaceAll("&amp;", "").replaceAll("&quot;", "\"").replaceAll("&lt;", "<")
				.replaceAll("&gt;", ">");
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the observer registered in onCreate so it no longer receives SMS changes once
		// the activity is destroyed.
		this.getContentResolver().unregisterContentObserver(smsContent);
	}
	   ///显示图片验证码框	
    public void showVeriFication(){
    	// The dialog hands back the typed image code, which is forwarded to getImagVerficatData.
    	verificationDialog.show(new VerificationDialog.IListener(){
    		@Override
    		public void sureVerification(String verifiStr) {
    			//回调成功发送验证码
    			getImagVerficatData(verifiStr);
    		}
    	});
    	}
    	
	   ///凭图片验证码请求发送短信验证码	
    public void getImagVerficatData(String imageVerifyCode){
    	// Uses the mobile field set by the click handler. Type V_REGIST matches the type given to
    	// verificationDialog.init, and the reply goes to branch 4.
    	showLoadingDialog();
		 Map<String, String> mapV = new LinkedHashMap<String, String>();
		 mapV.put("telephone",mobile );
		 mapV.put("type", "V_REGIST");
		 mapV.put("dataSrc", "A");
		 mapV.put("imageVerifyCode", imageVerifyCode);
		 ObjectUtil.startThreed(new ThreedRequest(handler, 4, mapV,
		   "agency/agentInfo/sendPhoneVerifyCodeByImgCode"));	
    }


}
