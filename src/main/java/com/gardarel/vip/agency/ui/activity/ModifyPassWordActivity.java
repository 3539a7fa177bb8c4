/*
 * Lets a logged-in user change their password. Each button click reads and checks the three input
 * fields, then posts them to "agency/admin/updateAdminConfirem" through a ThreedRequest tagged
 * with message code 0. The handler built in initHandler takes that reply. On code "0" it saves the
 * city and area settings again, clears the stored user, unregisters push and switches to
 * LoginActivity. Any other code shows the server's desc text. Clicks must not send before
 * initHandler has set the inherited handler field, because the request is given that handler.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.Area;
import com.gardarel.vip.agency.util.ExitManager;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPassWordActivity extends BaseActivity implements View.OnClickListener {
    private EditText edtOldpassword, edtNewpassword, edtRetruepassword;//原密码输入框,新密码输入框,新密码确认输入框
    private Button btnRetrueModify;//确认修改密码按钮

    /**
     * Filled from the input fields on every click, so they always hold the text of the latest
     * attempt.
     */
    String Oldpassword;
    String Newpassword;
    String Retruepassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password_layout);
        setCustomerTitle(true, false, getString(R.string.modify_password), "");
        // initView must run before bindEvent, which sets a listener on the button it finds.
        // initHandler runs before any click can start a request.
        initView();
        initHandler();
        bindEvent();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        edtOldpassword=(EditText)findViewById(R.id.edtOldpassword);
        edtNewpassword=(EditText)findViewById(R.id.edtNewpassword);
        edtRetruepassword=(EditText)findViewById(R.id.edtRetruepassword);
        btnRetrueModify = (Button) findViewById(R.id.btnRetrueModify);
    }
    /**
     * 初始化handler
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // The dialog is closed before parsing, so it goes away whatever happens
                        // next, including a JSON error.
                        closeLoadingDialog();
                        if (ObjectUtil.isNotEmpty(msg)){
                            Bundle data = msg.getData();
                            if (ObjectUtil.isNotEmpty(data)&&ObjectUtil.isNotEmpty(data.getString("response"))){
                                JSONObject responseDataJsonObject = null;
                                try {
                                    responseDataJsonObject = new JSONObject(data.getString("response"));
                                    ObjectUtil.writeLog(responseDataJsonObject.toString());
                                    // optString gives "" when code is missing, so a reply without
                                    // a code takes the failure branch.
                                    if (ObjectUtil.isNotEmpty(responseDataJsonObject) && responseDataJsonObject.optString("code").equals("0")) {//响应成功
                                    	Toast.makeText(getApplicationContext(), "修改密码成功,请重新登录", Toast.LENGTH_SHORT).show();
                                        ExitManager.getInstance().lastNoFinish();
                                        // The area list is read here and written back unchanged
                                        // below. City name, city id and guide (set to the app
                                        // version name) are written again from memory, so these
                                        // settings are kept across the logout that follows.
                                        ArrayList<Area> areas=(ArrayList<Area>) SharePreferenceUtil.getInstance().getObjectValue(ModifyPassWordActivity.this,"cityArea");
                                        App.dataSharedPreferences.edit().putString("cityName",
                                                App.cityName).commit();
                                        App.dataSharedPreferences.edit().putString("cityId",
                                                App.cityId).commit();
                                        App.dataSharedPreferences.edit().putString("guide",
                                                Tools.getAppVersionName(ModifyPassWordActivity.this))
                                                .commit();
                                        SharePreferenceUtil.getInstance().setObjectValue(ModifyPassWordActivity.this, "cityArea", areas);

                                        // Both the in-memory and the stored user info are cleared,
                                        // so the login screen starts without a session.
                                        App.userInfo = null;//删除userinfo
                                        SharePreferenceUtil.getInstance().setObjectValue(ModifyPassWordActivity.this, "userInfo", null);
                                        XGPushManager.unregisterPush(ModifyPassWordActivity.this);//删除信鸽token
                                        Tools.changeActivity(ModifyPassWordActivity.this, LoginActivity.class, null);
                                        ModifyPassWordActivity.this.finish();
                                    }else{
                                    	// If desc is missing, optString gives "" and the toast is
                                    	// empty.
                                    	String desc =  responseDataJsonObject.optString("desc");
                                    	Toast.makeText(getApplicationContext(), desc, Toast.LENGTH_LONG).show();
                                        ObjectUtil.writeLog("responseDataJsonObject","响应信息转换为json对象失败,或响应数据为空");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A reply that is not valid JSON shows a generic "try again
                                    // later" toast.
                                    Toast.makeText(getApplicationContext(), "服务器响应异常,请稍后重试", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        break;

                }
                // Returning false means the message is not marked as handled by this callback.
                return false;
            }
        });
    }


    private void bindEvent() {
        btnRetrueModify.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		Oldpassword=edtOldpassword.getText().toString();
        Newpassword=edtNewpassword.getText().toString();
        Retruepassword=edtRetruepassword.getText().toString();
		// The checks run in order, and only the first failure shows a toast. For example, a valid
		// old password with an invalid new one shows verify_passwd, and no request is sent.
		if (!VerifyUtil.checkPasswd(Oldpassword)) {
            Tools.openToastShort(getApplicationContext(), R.string.verify_passwd);
        } else if (!VerifyUtil.checkPasswd(Newpassword)) {
            Tools.openToastShort(getApplicationContext(), R.string.verify_passwd);
        } else if (!VerifyUtil.checkPasswd(Retruepassword)) {
            Tools.openToastShort(getApplicationContext(), R.string.verify_passwd);
        } else if(!Newpassword.equals(Retruepassword)){
        	Tools.openToastShort(getApplicationContext(),R.string.donot_agree_passwd);
        }else{
            // This dialog is closed in handler case 0.
            showLoadingDialog();
            // LinkedHashMap keeps the parameters in the order they are put.
            Map<String, String> paramsMap = new LinkedHashMap<String, String>();
            // Needs App.userInfo to be non-null. Adding "" turns the user id into a string.
            paramsMap.put("userid", App.userInfo.getUserid()+"");
            paramsMap.put("oldpwd", Oldpassword);
            paramsMap.put("newpwd", Newpassword);
            paramsMap.put("confirmpwd", Retruepassword);
            // The code 0 here must match the case 0 branch in initHandler.
            ObjectUtil.startThreed(new ThreedRequest(handler,0,paramsMap,"agency/admin/updateAdminConfirem"));
        }
	}
}
