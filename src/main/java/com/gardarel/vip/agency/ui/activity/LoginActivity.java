/*
 * Validates a typed account and password, sends them with the member-type flag from the checkbox
 * to "agency/member/loginByTelehone" on a background request, and handles the reply in a message
 * handler. A successful reply (code "0" with a "data" object) becomes App.userInfo, which is saved
 * to preferences, registered for push and used to load per-user notification settings before the
 * screen routes on and finishes. The password is kept in a field at click time because the handler
 * runs later and saves it with the account. onCreate sets up the handler before any click can send
 * a request.
 */
package com.gardarel.vip.agency.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.UserInfo;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
@SuppressLint("ResourceAsColor")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText edtLoginAccount = null;
    private EditText edtLoginPasswd = null;
    private Button btnLogin = null;
    private Button btnRegiter = null;
    private TextView txtForgetPasswd = null;
    private LinearLayout layoutLogin = null;
    private TextView title = null;
    private boolean fromMyFragment = false;    //是否来自于我的Fragment
    /**
     * Holds the "guide" extra; only the exact string "guide" sends a successful login to
     * MainActivity with no extras, and any other value, including null, opens it on the My tab.
     */
    String  guide = null;

    private String username;
    /**
     * Filled in onClick just before the request starts and read again by the handler when the
     * reply arrives, so a second click before the reply replaces the value that gets saved.
     */
    private String passwd;
    CheckBox memberchek;
    
    /**
     * Sent as the "isInner" parameter in its decimal string form; the checkbox listener sets it to
     * 1 when checked and back to 2 when unchecked.
     */
    int membervalue = 2; //账号类型值1:内部员工     2:外部用户
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        setCustomerTitle(true, false, getString(R.string.login), getString(R.string.register));
        
        // Loads the stored city name once per creation, defaulting to empty; after login an empty
        // value sends the user to city selection instead of the main screen.
        App.cityName = App.dataSharedPreferences.getString("cityName", "");
        
        Log.e("22222222222222", "");
        Bundle extras = getIntent().getExtras();
        // Extras are optional; without them guide stays null and fromMyFragment stays false.
        if (ObjectUtil.isNotEmpty(extras)) {
            this.fromMyFragment = extras.getBoolean("MyFragment");
            this.guide =  extras.getString("guide");
        }
        initView();
        bindEvent();
        // The inherited handler field is only assigned here; requests start from click events,
        // which cannot arrive before onCreate returns, so the handler exists by then.
        initHandler();
    }

    private void initHandler() {
        // Only messages with what 0 are processed, matching the ThreedRequest started in onClick;
        // the reply text is expected under the "response" key of the message data.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        closeLoadingDialog();
                        if (ObjectUtil.isNotEmpty(msg)) {
                            Bundle bundle = msg.getData();
                            if (ObjectUtil.isNotEmpty(bundle) && ObjectUtil.isNotEmpty(bundle.getString("response"))) {
                                JSONObject responseDataJsonObject = null;
                                try {
                                    responseDataJsonObject = new JSONObject(bundle.getString("response"));
                                    System.out.println("返回的数据是："+responseDataJsonObject.toString());
                                    ObjectUtil.writeLog(responseDataJsonObject.toString());
                                    // Any code other than "0" falls to the else branch below,
                                    // which shows the server's "desc" text; a reply without a
                                    // "data" object throws JSONException from getJSONObject and
                                    // ends in the catch's generic login failure toast.
                                    if (ObjectUtil.isNotEmpty(responseDataJsonObject) && responseDataJsonObject.optString("code").equals("0")) {
                                        // 在此做一个判断判断是一个user的json实体还是一个单纯的错误描述信息
                                        JSONObject userJsonObject = responseDataJsonObject.getJSONObject("data");
                                        if (ObjectUtil.isNotEmpty(userJsonObject)) {
                                            // Maps the data object onto UserInfo; if the mapping
                                            // yields nothing, the handler does nothing more and
                                            // the activity stays open.
                                            App.userInfo = JsonTools.getObject(userJsonObject.toString(), UserInfo.class);
                                            if (ObjectUtil.isNotEmpty(App.userInfo)) { // 代表已经登录
                                                Log.e("userInfo", "userInfo116====>" + App.userInfo);
                                                // Stores the username from the parsed user together
                                                // with the password captured at click time.
                                                ApkplusUtil.saveAccount(App.userInfo.getUsername(), passwd);
                                                ApkplusUtil.startBundle(App.getInstance().getFrame());
                                                //为推送注册账号
                        		   				String account=App.userInfo.getUsername();
                        		   				// Push registration and the push service start
                        		   				// happen only when the returned username is
                        		   				// non-empty; the rest of the login flow runs either
                        		   				// way.
                        		   				if(ObjectUtil.isNotEmpty(account)){
                        		                    XGPushManager.registerPush(LoginActivity.this, account);
                        		                    Context context = getApplicationContext();
                        		                    Intent service = new Intent(context, XGPushService.class);
                        		                    context.startService(service);
                        		   				}
                        		   				//刚登录时，获取用户是否接收新消息的状态
                        		   				App.isReceiveNewMessage=App.dataSharedPreferences.getBoolean("ReceiveNewMessage"+App.userInfo.getUserid(),true);
                        		   				// These settings keys end with the user id, e.g.
                        		   				// user id 42 reads "HintSound42", and default to
                        		   				// true for a user with nothing stored.
                        		   				App.isHintSound=App.dataSharedPreferences.getBoolean("HintSound"+App.userInfo.getUserid(),true);
                        		   				App.isShakeSond=App.dataSharedPreferences.getBoolean("ShakeSond"+App.userInfo.getUserid(),true);
                        		   				//是否接收消息
                        		   			getApplication().getSharedPreferences("BerchanaIM", MODE_PRIVATE).edit().putBoolean("isReceiveNewMessage", true).commit();
                                   			//是否提示音
                        		   			getApplication().getSharedPreferences("BerchanaIM", MODE_PRIVATE).edit().putBoolean("isHintSound", true).commit();
                                   			//是否震动
                        		   			getApplication().getSharedPreferences("BerchanaIM", MODE_PRIVATE).edit().putBoolean("isShakeSond", true).commit();
                        		   			
                                                // Persists the whole user object and its UUID so
                                                // they stay available after this activity finishes.
                                                SharePreferenceUtil.getInstance().setObjectValue(LoginActivity.this.getApplicationContext(), "userInfo", App.userInfo);
                                                SharePreferenceUtil.getInstance().setStringValue(LoginActivity.this.getApplicationContext(), "userUUID", App.userInfo.getUserUUID());
                                                Log.e("userInfo", "userInfo====>" + App.userInfo);
                                                Log.e("userUUID", "userUUID====>" + App.userInfo.getUserUUID());
                                                // Routing order: no stored city goes to
                                                // CitySelectActivity tagged as coming from login;
                                                // otherwise the guide value picks between
                                                // MainActivity with no extras, which shows the home
                                                // tab, and FORM_GOTO_MY, which
                                                // MainActivity.showDefault turns into the My tab.
                                                if(!ObjectUtil.isNotEmpty(App.cityName)){
                                                	//选择城市
                                                	Bundle ispopBundle = new Bundle();
                                                	ispopBundle.putInt(CitySelectActivity.INTENT_WHERE, CitySelectActivity.INTENT_LOGIN);
                                                	changeActivity(LoginActivity.this, CitySelectActivity.class, ispopBundle);
                                                }else{
                                                	if (ObjectUtil.isNotEmpty(guide)&&guide.equals("guide")) {
                                                		Tools.changeActivity(LoginActivity.this, MainActivity.class, null);
                                                	}else{
                                                		Bundle bundleMy = new Bundle();
                                                     	bundleMy.putInt(MainActivity.FORM_TYPE, MainActivity.FORM_GOTO_MY);
                                                		Tools.changeActivity(LoginActivity.this, MainActivity.class, bundleMy);
                                                	}
                                                }
                                                // Finishes after every user that parses
                                                // successfully, so Back from the next screen does
                                                // not return to the login form.
                                                LoginActivity.this.finish();
                                            }
                                        } else {
                                            if ("0".equals(userJsonObject.optString("code"))) {
                                                Tools.openToastShort(getApplicationContext(), R.string.login_fail);
                                            } else {
                                                Toast.makeText(getApplicationContext(), userJsonObject.optString("desc"), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } else {
                                        // Shows the server-provided "desc" for any non-zero code.
                                        String desc = responseDataJsonObject.optString("desc");
                                        Toast.makeText(getApplicationContext(), desc, Toast.LENGTH_LONG).show();
                                        ObjectUtil.writeLog("responseDataJsonObject", "响应信息转换为json对象失败,或响应数据为空");
                                    }
                                } catch (JSONException e) {
                                    // Malformed reply text or a missing "data" object both land
                                    // here and show the generic login failure message.
                                    ObjectUtil.writeLog("responseDataJsonObject", "响应信息转换为json对象失败");
                                    Tools.openToastShort(getApplicationContext(), R.string.login_fail);
                                }
                            } else {
                                // An empty or missing response writes only a log entry; no toast
                                // is shown, though the loading dialog was already closed above.
                                ObjectUtil.writeLog("responseDataJsonObject", "响应bundle对象中找不到reponse信息");
                            }
                        } else {
                            ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
                        }
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback as
                // well.
                return false;
            }
        });
    }

    private void initView() {
        title = (TextView) findViewById(R.id.txtTitle);
        edtLoginAccount = (EditText) findViewById(R.id.edtLoginAccount);
        edtLoginPasswd = (EditText) findViewById(R.id.edtLoginPasswd);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        txtForgetPasswd = (TextView) findViewById(R.id.txtForgetPasswd);
        layoutLogin = (LinearLayout) findViewById(R.id.layoutLogin);
        btnRegiter = (Button) findViewById(R.id.btnRegiter);
        memberchek = (CheckBox) findViewById(R.id.login_member_check);
        // Keeps membervalue in step with the checkbox so the next login request carries the
        // current choice.
        memberchek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					membervalue = 1;
				}else {
					membervalue = 2;
				}
				Log.e("内部员工值--------》", "内部员工值===》"+membervalue);
				
			}
		});
    }

    private void bindEvent() {
        // The three clickable views share this activity's onClick, which dispatches on view id.
        btnLogin.setOnClickListener(this);
        btnRegiter.setOnClickListener(this);
        txtForgetPasswd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtForgetPasswd:
                Tools.changeActivity(this, FindPasswdActivity.class, null);
                break;
            case R.id.btnLogin:
                username = edtLoginAccount.getText().toString();
                passwd = edtLoginPasswd.getText().toString();
                // Checks run in order and stop at the first failure: empty username, a username
                // for which VerifyUtil.checkUserName returns true, a password checkPasswd rejects,
                // then a length under 6; e.g. a 5-character password that checkPasswd accepts
                // still stops at the length check.
                if (!ObjectUtil.isNotEmpty(username)) {
                    Tools.openToastShort(getApplicationContext(), R.string.verify_username);
                } else if (VerifyUtil.checkUserName(username)) {
                    Tools.openToastShort(getApplicationContext(), "用户名只能包括字母,数字和下划线");
                } else if (!VerifyUtil.checkPasswd(passwd)) {
                    Tools.openToastShort(getApplicationContext(), R.string.verify_passwd);
                } else if (passwd.length()<6) {
                    Tools.openToastShort(getApplicationContext(), "密码为6-20个字符");
                } else {
                    // The loading dialog shown here is closed by the handler when the what-0 reply
                    // arrives.
                    showLoadingDialog();
                    // LinkedHashMap keeps the parameters in insertion order: username, password,
                    // isInner.
                    Map<String, String> map = new LinkedHashMap<String, String>();
                    map.put("username", username);
                    map.put("password", passwd);
                    map.put("isInner", membervalue + "");
                    ObjectUtil.startThreed(new ThreedRequest(handler, 0, map, "agency/member/loginByTelehone"));
                }
                break;
            case R.id.btnRegiter:
                // Turns the register button text white before opening RegisterActivity.
                btnRegiter.setTextColor(getResources().getColor(R.color.white));
                changeActivity(this, RegisterActivity.class, null);
                break;
            default:
                break;
        }
    }
    
}
