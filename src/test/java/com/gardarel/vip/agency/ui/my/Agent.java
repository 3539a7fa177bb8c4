/*
 * Shared helpers for the My-tab tests. They put a member into signed-in state, open MainActivity
 * on the My tab, pass the picture-code dialog, read a member back from the server and sign in
 * through the real login page. seeded and fresh write the same three places the login flow writes,
 * so any page that reads one of them sees a signed-in user. Tests that change profile data use
 * fresh so the seeded member shared by other tests stays unchanged.
 */
package com.gardarel.vip.agency.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.UserInfo;
import com.gardarel.vip.agency.ui.activity.LoginActivity;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.util.HttpClientUtil;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.SharePreferenceUtil;

/** 登录状态、"我的"标签与图片验证码：供"我的"各页面的测试使用 */
class Agent {

	/** 种子会员 1（agent01）登录：如 LoginActivity 登录成功后保存 App.userInfo、userInfo 与 userUUID */
	static UserInfo seeded() throws Exception {
		return StandIn.signIn();
	}

	/** 新注册的会员（密码 abc123）登录：改姓名、手机等的测试不改动别人也用的种子会员 */
	static UserInfo fresh() throws Exception {
		return signIn(StandIn.signUp("abc123"));
	}

	/**
	 * Overwrites App.userInfo and the userInfo and userUUID preferences together, so all three
	 * always describe the same member.
	 */
	private static UserInfo signIn(UserInfo user) {
		App.userInfo = user;
		SharePreferenceUtil.getInstance().setObjectValue(RuntimeEnvironment.getApplication(), "userInfo", user);
		SharePreferenceUtil.getInstance().setStringValue(RuntimeEnvironment.getApplication(), "userUUID", user.getUserUUID());
		return user;
	}

	/** 登录后停在"我的"的主界面（LoginActivity 这样打开它） */
	static MainActivity myTab() {
		Bundle extras = new Bundle();
		extras.putInt(MainActivity.FORM_TYPE, MainActivity.FORM_GOTO_MY);
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtras(extras)).setup().get();
		// Drains posted main-looper work so the My tab is shown before the caller inspects its
		// views.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** 图片验证码框：像其中的 WebView 那样取图（替身把码写入发件箱），填入并确定 */
	static void enterPictureCode(String phone) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		String url = shadowOf((WebView) dialog.findViewById(R.id.verification_verweb)).getLastLoadedUrl();
		// The whole picture response is read so that the request has completed before the code is
		// typed.
		try (InputStream picture = new URL(url).openStream()) {
			picture.readAllBytes();
		}
		((EditText) dialog.findViewById(R.id.verification_ver_edit)).setText(StandIn.code(phone));
		dialog.findViewById(R.id.verification_sure_bt).performClick();
	}

	/** 替身里存的这位会员（getAgencyInfo 的回答） */
	static UserInfo onStandIn(UserInfo user) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userid", String.valueOf(user.getUserid()));
		// Posts the userid to getAgencyInfo through the app's own HttpClientUtil and maps the
		// reply's data object to a UserInfo. Tests can then compare against what the server holds
		// rather than against the cached App.userInfo.
		JSONObject reply = new JSONObject(HttpClientUtil.post("agency/member/getAgencyInfo", params, null));
		return JsonTools.getObject(reply.getJSONObject("data").toString(), UserInfo.class);
	}

	/** 用手机号和密码在登录页登录成功 */
	static void signInWith(String mobile, String password) throws Exception {
		// Cleared first so the wait below ends only on the user this login sets, never on one left
		// over from earlier steps.
		App.userInfo = null;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edtLoginAccount)).setText(mobile);
		((EditText) login.findViewById(R.id.edtLoginPasswd)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		// Waits until login stores a non-null user; the assertion then ties that user to the
		// number that was typed.
		StandIn.waitFor(() -> App.userInfo);
		assertEquals(mobile, App.userInfo.getMobiletel());
	}
}
