/*
 * Exercises the plugin host end to end in one ordered test, because each step needs the state the
 * one before it left behind. It takes the system bundle context from the app's frame and logs in
 * through LoginActivity. It then queries the host service registered under ApkplugOSGIService's
 * class name, opens the IM plugin from the home screen, and logs out from the "my" tab. The
 * account answer and the IM extras exist only after login. The logout checks must come last to see
 * the bundle stopped and the account cleared.
 */
package com.gardarel.vip.agency.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import org.apkplug.Bundle.ApkplugOSGIService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.BundleContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.ui.activity.LoginActivity;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.util.ApkplusUtil;

/** 插件宿主：登录启动已安装的插件、退出停止；主应用按代号回答插件；打开 IM 插件带上账号密码，未登录时提示 */
@RunWith(RobolectricTestRunner.class)
public class PluginHostTest {

	/**
	 * Clears the signed-in user so the test starts logged out, and stores a city name.
	 */
	@Before
	public void setUp() throws Exception {
		StandIn.start();
		App.userInfo = null;
		App.dataSharedPreferences.edit().putString("cityName", "深圳市").commit();
	}

	/**
	 * Builds MainActivity and passes FORM_TYPE only when formId is non-zero, so main(0) opens it
	 * with no extras at all.
	 */
	private static MainActivity main(int formId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		if (formId != 0) {
			Bundle extras = new Bundle();
			extras.putInt(MainActivity.FORM_TYPE, formId);
			intent.putExtras(extras);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Runs the tasks posted while the activity was being set up, so views the caller clicks
		// are already in place.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void pluginHost() throws Exception {
		BundleContext frame = App.getInstance().getFrame().getSystemBundleContext();
		// Index 1 is taken to be the IM plugin, so the test relies on the framework's bundle
		// order; before login it is only RESOLVED, not started.
		org.osgi.framework.Bundle im = frame.getBundles()[1];
		assertEquals(org.osgi.framework.Bundle.RESOLVED, im.getState());

		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edtLoginAccount)).setText("agent01");
		((EditText) login.findViewById(R.id.edtLoginPasswd)).setText("abc123");
		login.findViewById(R.id.btnLogin).performClick();
		// Login runs asynchronously, so this polls until LoginActivity finishes; only then is the
		// IM bundle expected to be ACTIVE.
		StandIn.waitFor(login::isFinishing);
		assertEquals(org.osgi.framework.Bundle.ACTIVE, im.getState());

		// Each query passes the frame, a code string and a number; an unrecognised code such as
		// "other" still answers true rather than null.
		ApkplugOSGIService host = (ApkplugOSGIService) frame.getService(ApkplugOSGIService.class.getName());
		assertEquals(R.drawable.icon_logo, host.ApkplugOSGIService(frame, "logo", 1));
		assertEquals(3331, host.ApkplugOSGIService(frame, "port", 2));
		assertEquals("com.gardarel.vip.agency", host.ApkplugOSGIService(frame, "package", 3));
		// The account answer joins the typed account and password with a comma.
		assertEquals("agent01,abc123", host.ApkplugOSGIService(frame, "account", 4));
		assertEquals("http://download.example/weixin-web/page/app/download-jf.html", host.ApkplugOSGIService(frame, "download", 5));
		assertEquals(true, host.ApkplugOSGIService(frame, "other", 9));

		// 首页右上角的 IM
		MainActivity home = main(0);
		home.findViewById(R.id.relRightIm).performClick();
		// getNextStartedActivity removes the intent it returns, so the next check sees only later
		// starts.
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals("com.gardarel.im.ui.activity.SplashActivity", chat.getComponent().getClassName());
		assertEquals("agent01", chat.getStringExtra("username"));
		assertEquals("abc123", chat.getStringExtra("password"));

		// "我的"里退出登录
		MainActivity my = main(MainActivity.FORM_GOTO_MY);
		my.findViewById(R.id.btnExit).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).findViewById(R.id.txtDialogConfirm).performClick();
		assertEquals(org.osgi.framework.Bundle.RESOLVED, im.getState());
		assertNull(host.ApkplugOSGIService(frame, "account", 4));
		// With nobody signed in, opening IM shows a toast instead of passing an account on.
		ApkplusUtil.openGardarelIM(my, "agent02");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}
}
