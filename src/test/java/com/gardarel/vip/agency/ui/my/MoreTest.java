/*
 * Covers the More page and its subpages for the seeded member. It checks the version prompt
 * against the version the server reports, cache clearing, and the message, sound and vibration
 * switches with their stored copies. It also checks where the help, rules, feedback and about
 * entries lead, the About page contents and links, the feedback length limit and submission, and
 * the separate system-setting page. The switches live in static App fields, so the After method
 * turns them back on for the next test.
 */
package com.gardarel.vip.agency.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.ui.activity.HelpActivity;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.ui.activity.MoreActivity;
import com.gardarel.vip.agency.ui.activity.MyAboutActivity;
import com.gardarel.vip.agency.ui.activity.MySyetenSettingActivity;
import com.gardarel.vip.agency.ui.activity.MyUseBackActivity;
import com.gardarel.vip.agency.ui.activity.RecommendeDrulesActivity;

/** 更多与设置：版本检查、清除缓存、消息开关、帮助/关于/反馈/规则；关于我们；意见反馈；系统设置 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		Agent.seeded();
	}

	/**
	 * App's switch fields are static and outlive a test, so they are reset here to keep one test's
	 * toggles out of the next.
	 */
	@After
	public void switchesBackOn() {
		App.isReceiveNewMessage = true;
		App.isHintSound = true;
		App.isShakeSond = true;
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the entry and returns the class name of the activity it started.
	 */
	private static String opens(Activity page, int entry) {
		page.findViewById(entry).performClick();
		return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
	}

	/** 缓存目录 Yunzg 里有文件；清除后目录没有了，启动图编号清空 */
	private static File cachedFile() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory() + "/Yunzg/share/house.png");
		file.getParentFile().mkdirs();
		assertTrue(file.createNewFile());
		App.dataSharedPreferences.edit().putString("appLodingId", "3").commit();
		return file.getParentFile().getParentFile();
	}

	@Test
	public void more() throws Exception {
		// 装的是 0.9，替身有 1.0
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
		// The versionName change is made before the page is built, so anything the page reads at
		// creation already sees 0.9.
		final MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		StandIn.waitFor(() -> "有新版本更新 (1.0)".equals(text(more, R.id.layoutMyVersionUpdate)));
		more.findViewById(R.id.layoutMyVersionUpdate).performClick();
		AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新 V1.0", ((TextView) update.findViewById(R.id.txtDialogTitle)).getText().toString());
		update.dismiss();

		File cache = cachedFile();
		more.findViewById(R.id.layoutClearCache).performClick();
		assertEquals("清除缓存成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(cache.exists());
		// The id is emptied rather than removed, because a removed key would return the null
		// default.
		assertEquals("", App.dataSharedPreferences.getString("appLodingId", null));

		// 开关：存入 App、按用户存入数据、并存入 BerchanaIM；关掉新消息时藏起声音和震动
		more.findViewById(R.id.btnSysNewMessage).performClick();
		assertFalse(App.isReceiveNewMessage);
		// On this page the keys carry the member id 1 as a suffix, such as ReceiveNewMessage1 and
		// ShakeSond1. The system-setting page below writes keys without the suffix.
		assertFalse(App.dataSharedPreferences.getBoolean("ReceiveNewMessage1", true));
		assertFalse(more.getSharedPreferences("BerchanaIM", Context.MODE_PRIVATE).getBoolean("isReceiveNewMessage", true));
		assertEquals(View.GONE, more.findViewById(R.id.linearSound).getVisibility());
		// A second click turns new messages back on and shows the sound row again.
		more.findViewById(R.id.btnSysNewMessage).performClick();
		assertEquals(View.VISIBLE, more.findViewById(R.id.linearSound).getVisibility());
		more.findViewById(R.id.btnSysShakeSond).performClick();
		assertFalse(App.isShakeSond);
		assertFalse(App.dataSharedPreferences.getBoolean("ShakeSond1", true));

		assertEquals(HelpActivity.class.getName(), opens(more, R.id.layoutHelp));
		assertEquals(RecommendeDrulesActivity.class.getName(), opens(more, R.id.layoutRecommendedrules));
		assertEquals(MyUseBackActivity.class.getName(), opens(more, R.id.layoutMyAdvise));
		assertEquals(MyAboutActivity.class.getName(), opens(more, R.id.layoutMyAbout));
	}

	@Test
	public void aboutUs() throws Exception {
		final MyAboutActivity about = Robolectric.buildActivity(MyAboutActivity.class).setup().get();
		StandIn.waitFor(() -> "嘉房VIP经纪人".equals(text(about, R.id.txtAboutTitle)));
		assertTrue(text(about, R.id.txtAboutDesc).startsWith("嘉房VIP是面向房产经纪人的新房推荐平台"));
		assertEquals("服务热线：400-800-1234", text(about, R.id.help_phone));
		assertEquals("当前版本号：V1.0", text(about, R.id.txtAboutVersion));
		// The QR code is loaded asynchronously, so the test waits until the image view has a
		// drawable.
		StandIn.waitFor(() -> ((ImageView) about.findViewById(R.id.imgAboutQrcode)).getDrawable());

		about.findViewById(R.id.help_phone).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Tapping the hotline starts a dial intent with the number shown, not a direct call.
		assertEquals(Uri.parse("tel:400-800-1234"), dial.getData());
		about.findViewById(R.id.txtAboutUrl).performClick();
		assertEquals(Uri.parse("http://www.company.example/"), shadowOf(about).getNextStartedActivity().getData());
	}

	@Test
	public void feedback() throws Exception {
		final MyUseBackActivity feedback = Robolectric.buildActivity(MyUseBackActivity.class).setup().get();
		// Hidden until text is entered.
		assertEquals(View.GONE, feedback.findViewById(R.id.btnUseBack).getVisibility());
		EditText text = (EditText) feedback.findViewById(R.id.edtUseBack);
		// The counter shows the length while it is at most 140 and the excess below zero past
		// that. 150 characters give 140 − 150 = −10, and submission is refused.
		text.setText(new String(new char[150]).replace('\0', '好'));
		assertEquals("-10字", text(feedback, R.id.txtUseBack));
		feedback.findViewById(R.id.btnUseBack).performClick();
		assertEquals("你输入的字数已经超过了限制！", ShadowToast.getTextOfLatestToast());

		text.setText("希望楼盘列表能按地铁线路筛选");
		// The 14-character text is within the limit, so the plain length is shown.
		assertEquals("14字", text(feedback, R.id.txtUseBack));
		feedback.findViewById(R.id.btnUseBack).performClick();
		// A successful submission returns to MainActivity on the My tab.
		Intent next = StandIn.waitFor(() -> shadowOf(feedback).getNextStartedActivity());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(MainActivity.FORM_GOTO_MY, next.getIntExtra(MainActivity.FORM_TYPE, 0));
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void systemSetting() throws Exception {
		MySyetenSettingActivity settings = Robolectric.buildActivity(MySyetenSettingActivity.class).setup().get();
		settings.findViewById(R.id.btnSysHintSound).performClick();
		assertFalse(App.isHintSound);
		assertFalse(App.dataSharedPreferences.getBoolean("HintSound", true));
		settings.findViewById(R.id.btnSysNewMessage).performClick();
		// This page writes HintSound and ReceiveNewMessage without the member-id suffix that
		// MoreActivity adds.
		assertFalse(App.dataSharedPreferences.getBoolean("ReceiveNewMessage", true));
		assertEquals(View.GONE, settings.findViewById(R.id.linearSound).getVisibility());

		File cache = cachedFile();
		settings.findViewById(R.id.layoutClearCache).performClick();
		assertEquals("清除缓存成功！", ShadowToast.getTextOfLatestToast());
		// Clearing the cache here also removes the whole Yunzg directory.
		assertFalse(cache.exists());
	}
}
