/*
 * Shared setup for this package's tests: data reads the server data file as JSON, and signIn
 * delegates to StandIn.
 */
package com.gardarel.vip.agency.ui.share;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;

/** 已登录：App.userInfo 为种子会员（userid 1），账号密码按 LoginActivity 的做法加密保存 */
class Agent {

	static JSONObject data() throws Exception {
		// The path is relative to the working directory, and the bytes are decoded as UTF-8.
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
	}

	static void signIn() throws Exception {
		StandIn.signIn();
	}
}
