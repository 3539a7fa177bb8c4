/*
 * Lets the user change their password. The button handler reads the old, new and confirmation
 * fields into fields, checks each with VerifyUtil.checkPasswd and then checks that the new and
 * confirmation values match. Only if all checks pass does defaultRequest send them, with the user
 * id and phone number. The handler parses the raw response and always shows its "desc" text; on
 * code "0" it returns to MainActivity on the "my" tab.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码修改界面
 *
 */
public class MyEditPasswdActivity extends BaseActivity {

	private Button btnMyEditPasswd;
	private EditText ediMyOldPasswd, ediMyNewPasswd, edtMyAffirmPasswd;
	private String oldPw;
	private String newPw;
	private String affPw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.my_edit_passwd_layout);
        setCustomerTitle(true, false, getResources().getString(R.string.my_edit_passwd), right);
		initView();
		bindEvent();
		// The handler is created after the listener is attached, but it is only used once a click
		// has started a request.
		initHandler();
	}

	private void initHandler() {
		handler=new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog();
					// Reads the raw "response" string instead of using the shared response helper.
					// Missing or malformed responses are only logged, so the user just sees the
					// loading dialog close.
					if(ObjectUtil.isNotEmpty(msg))
					{
						Bundle bundle=msg.getData();
						if(ObjectUtil.isNotEmpty(bundle) && ObjectUtil.isNotEmpty(bundle.getString("response")))
						{
							try {
								JSONObject jsonObject=new JSONObject(bundle.getString("response"));
								ObjectUtil.writeLog(jsonObject.toString());	
								if (ObjectUtil.isNotEmpty(jsonObject)){
									Tools.openToastShort(getApplicationContext(),jsonObject.optString("desc"));
									// The server message is shown for success and failure alike;
									// only code "0" leaves this screen.
									if("0".equals(jsonObject.optString("code"))){
										Bundle bundleMy=new Bundle();
										bundleMy.putInt(MainActivity.FORM_TYPE, MainActivity.FORM_GOTO_MY);
										Tools.changeActivity(MyEditPasswdActivity.this, MainActivity.class,bundleMy);
									}
								}
								else{
									Tools.openToastShort(getApplicationContext(),"修改失败");	
								}
							} catch (JSONException e) {
								ObjectUtil.writeLog("responseDataJsonObject","响应信息转换为json对象失败");
							}
						}
						else{
							ObjectUtil.writeLog("responseDataJsonObject","响应bundle对象中找不到reponse信息");
						}
					}
					else{
						ObjectUtil.writeLog("responseDataJsonObject","msg对象为空");
					}
					break;
				}
				return false;
			}
		});
	}
	
	private void defaultRequest()
	{
		showLoadingDialog();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userid",String.valueOf(App.userInfo.getUserid()));
		map.put("mobiletel", App.userInfo.getMobiletel());
		// The values come from the fields filled by the click handler just before this request is
		// started.
		map.put("newpwd", newPw);
		map.put("confirmpwd", affPw);
		map.put("oldpwd", oldPw);
		// Tagged with 0 to match the handler's only case.
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, map, "agency/admin/updateAdminConfirem"));
	}
	/**
	 * 初始化布局
	 */
	private void initView() {

		ediMyOldPasswd = (EditText) findViewById(R.id.ediMyOldPasswd);
		ediMyNewPasswd = (EditText) findViewById(R.id.ediMyNewPasswd);
		edtMyAffirmPasswd = (EditText) findViewById(R.id.edtMyAffirmPasswd);

		btnMyEditPasswd = (Button) findViewById(R.id.btnMyEditPasswd);

	}

	/**
	 * 事件绑定
	 */
	private void bindEvent() {
		btnMyEditPasswd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				oldPw = ediMyOldPasswd.getText().toString();
				newPw = ediMyNewPasswd.getText().toString();
				affPw = edtMyAffirmPasswd.getText().toString();
				// The first failing check wins and all three format failures show the same
				// message; the match check comes last, so a format error is reported before a
				// mismatch.
				if (!VerifyUtil.checkPasswd(oldPw)) {
					Tools.openToastShort(getApplicationContext(), R.string.verify_passwd);
				} else if (!VerifyUtil.checkPasswd(newPw)) {
					Tools.openToastShort(getApplicationContext(), R.string.verify_passwd);
				} else if (!VerifyUtil.checkPasswd(affPw)) {
					Tools.openToastShort(getApplicationContext(), R.string.verify_passwd);
				} else if (!newPw.equals(affPw)) {
					Tools.openToastShort(getApplicationContext(), "两次输入密码不一致！");
				} else {
					defaultRequest();
				}

			}
		});
	}

}
