/*
 * Shared helpers for the earnings UI tests. They sign a member in, call backend interfaces through
 * the app's HttpClientUtil and assert that the call succeeded, collect the list rows that hold a
 * given view id, and click a view to capture the Activity it starts. Tests call signIn in setUp
 * before building any page. They then use reply, data or account to read the values a page is
 * expected to display.
 */
package com.gardarel.vip.agency.ui.earning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.UserInfo;
import com.gardarel.vip.agency.util.HttpClientUtil;

/** 收益各页面的测试共用：登录的会员、向后台读数据、找列表行、点击后打开的页面 */
class Earnings {

	static final String MOBILE = "13800138000";

	/** 以会员 1（agent01）登录，如 LoginActivity 那样把返回的会员放入 App.userInfo */
	static UserInfo signIn() throws Exception {
		return StandIn.signIn();
	}

	/** 用 app 自己的 HttpClientUtil 调后台接口，答成功的回复 */
	static JSONObject reply(String interfaceName, String... keyValues) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// keyValues is read as alternating name and value pairs. An odd count throws
		// ArrayIndexOutOfBoundsException on the last name. LinkedHashMap keeps the parameters in
		// the order given.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		JSONObject reply = new JSONObject(HttpClientUtil.post(interfaceName, params, null));
		// The call fails unless code is "0", and desc from the reply becomes the failure message.
		assertEquals(reply.optString("desc"), "0", reply.getString("code"));
		return reply;
	}

	static JSONObject data(String interfaceName, String... keyValues) throws Exception {
		// optJSONObject gives null when the reply has no object under "data".
		return reply(interfaceName, keyValues).optJSONObject("data");
	}

	static JSONObject account() throws Exception {
		return data("agency/income/selectIncomeAccountDetal", "vipId", "1");
	}

	/** 列表中显示出来的、含有 id 控件的行 */
	static List<View> rows(ViewGroup list, int id) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only the children the list currently holds are scanned, so rows scrolled out of a
			// ListView are never seen. Rows without the id, such as a footer, are skipped.
			if (list.getChildAt(i).findViewById(id) != null) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	/** 点击 view，答随之打开的页面 */
	static Intent open(Activity page, View view, Class<? extends Activity> expected) {
		view.performClick();
		// getNextStartedActivity consumes the recorded intent, so each call to open sees only what
		// its own click started.
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}
}
