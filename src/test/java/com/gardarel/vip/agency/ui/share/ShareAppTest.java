/*
 * Checks the share screen against the server and the system share sheet. It signs in through Agent
 * and fetches the invited-friend count itself with HttpClientUtil, so the expected label text
 * comes from the same server. MyShareActivity must show that count, save the share icon under
 * SHARE_IMG_DIR and store the long download URL before the invite click. The click starts a
 * chooser, which the test takes apart: the SEND extras, the short URL saved in preferences, and
 * the first custom action, which leads to the QR page. The friend count then leads to the
 * invite-friends list.
 */
package com.gardarel.vip.agency.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.service.chooser.ChooserAction;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.ui.activity.MyInviteFriendsActivity;
import com.gardarel.vip.agency.ui.activity.MyShareActivity;
import com.gardarel.vip.agency.ui.activity.MyShareQrcodeActivity;
import com.gardarel.vip.agency.util.HttpClientUtil;
import com.gardarel.vip.agency.util.IConstant;

/** 我要分享：显示邀请到的朋友数；分享时取下载地址、换成短链接，交给系统分享框，框里的"二维码"打开二维码页；点朋友数看团友 */
@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		Agent.signIn();
	}

	@Test
	public void shareTheApp() throws Exception {
		Map<String, String> me = new LinkedHashMap<String, String>();
		me.put("userId", "1");
		// The "data" field is read as a string, so a server answer of 5 gives the expected label
		// "已邀请到5位朋友".
		final String friends = new JSONObject(HttpClientUtil.post("agency/agentInfo/selectMyFriendsTotal", me, null)).getString("data");
		final MyShareActivity share = Robolectric.buildActivity(MyShareActivity.class).setup().get();
		StandIn.waitFor(() -> ("已邀请到" + friends + "位朋友").equals(((TextView) share.findViewById(R.id.btnMyShareYInvite)).getText().toString()));
		assertNotNull(BitmapFactory.decodeFile(IConstant.SHARE_IMG_DIR + "icon.png"));

		final String longUrl = Agent.data().getJSONObject("configs").getString("APP_DOWNLOAD_URL");
		// The test clicks only after the configured APP_DOWNLOAD_URL is stored, so the short link
		// checked below is derived from it.
		StandIn.waitFor(() -> longUrl.equals(App.dataSharedPreferences.getString("longShareDownloadURL", "")));
		share.findViewById(R.id.linearMyShareInvite).performClick();
		// The chooser is started through the application context, so it is read from the
		// application's shadow; later pages are read from the activity's shadow.
		Intent chooser = StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String shortUrl = App.dataSharedPreferences.getString("shortShareDownloadURL", "");
		// The URL itself is the failure message, so a wrong short link shows up in the report.
		assertTrue(shortUrl, shortUrl.startsWith("http://t.cn/"));
		assertEquals("悦居会员专享利益", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("请下载悦居，注册时输入推荐码：agent01，立即成为悦居会员。好房、好邻、好收益，邀请朋友齐开心！下载地址：" + shortUrl,
				send.getStringExtra(Intent.EXTRA_TEXT));

		// Only the first custom action is checked; send() fires its PendingIntent, and idling the
		// looper delivers it before the next assertion.
		ChooserAction qrcode = (ChooserAction) chooser.getParcelableArrayExtra(Intent.EXTRA_CHOOSER_CUSTOM_ACTIONS)[0];
		assertEquals("二维码", qrcode.getLabel());
		qrcode.getAction().send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MyShareQrcodeActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());

		share.findViewById(R.id.linearMyShareYInvite).performClick();
		assertEquals(MyInviteFriendsActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
	}
}
