/*
 * Tests the update download started from the splash and from MoreActivity. setUp reports version
 * 0.9, below the server's 1.0, saves a city and marks the guide seen. It also clears recorded
 * services, mounts external storage and empties FileProvider's static root cache. Each flow
 * confirms the update dialog and captures the service intent. Because Robolectric only records
 * startService, the test then creates the service and calls onStartCommand by hand. Afterwards a
 * matching signature leads to an install intent through the versionProvider URI. An archive
 * without the app's signature is deleted and not offered.
 */
package com.gardarel.vip.agency.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.service.MoreVersionUpdateService;
import com.gardarel.vip.agency.service.VersionUpdateService;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.ui.activity.MoreActivity;
import com.gardarel.vip.agency.ui.activity.SplashActivity;

/** 版本更新：下载服务把新版本从服务器下到存储里，报告进度，并通过 VersionFileProvider 打开安装 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

	/** the stand-in serves 256 KB for every /download/ file */
	private static final int STAND_IN_BYTES = 256 * 1024;

	/**
	 * The application of the current test, reset in setUp.
	 */
	private Application app;
	/**
	 * The mutable PackageInfo the package manager reports for this app, so changes to versionName
	 * and signatures reach the code under test.
	 */
	private PackageInfo self;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		self.versionName = "0.9";
		// 城市已选，这个版本的引导页已看过
		App.dataSharedPreferences.edit().putString("cityName", "深圳市").putString("guide", "0.9").commit();
		// Drops services recorded earlier, so getNextStartedService returns the one this test
		// starts.
		shadowOf(app).clearStartedServices();
		// Storage is reported as mounted, yet the file is still expected under the cache
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// FileProvider keeps the roots it read (under the last test's data folder) in a static cache
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	private File downloaded() {
		// 有 SD 卡也下到本应用缓存目录的 Yunzg 下，别的应用换不了它
		return new File(app.getCacheDir(), "Yunzg/agency-1.0.apk");
	}

	/** what Android's package parser reports: the downloaded apk carries this app's signature */
	private void signedLikeThisApp() {
		// The installed app and the archive at the download path get equal signatures.
		// setPackageArchiveInfo makes the package manager return that archive info for this path.
		// A test that skips this registers no archive info for the file.
		self.signatures = new Signature[] { new Signature("0123abcd") };
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { new Signature("0123abcd") };
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(downloaded().getAbsolutePath(), archive);
	}

	private SplashActivity splashConfirmsUpdate() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = StandIn.waitFor(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		dialog.findViewById(R.id.txtDialogConfirm).performClick();
		// Confirming the dialog records a start of VersionUpdateService; nothing has run it yet.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(VersionUpdateService.class.getName(), service.getComponent().getClassName());
		// 进程被杀后系统不带 intent 重启服务：不能是 sticky
		assertEquals(Service.START_NOT_STICKY, Robolectric.buildService(VersionUpdateService.class, service).create().get().onStartCommand(service, 0, 1));
		return splash;
	}

	private void assertInstallOffered(Intent install) throws Exception {
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The content URI maps the cache's Yunzg folder through the versionProvider authority
		// under the root name cache_yunzg.
		assertEquals("content://com.gardarel.vip.agency.versionProvider/cache_yunzg/agency-1.0.apk", install.getData().toString());
		// The read grant lets the installer open the file behind the content URI.
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// The full 256 KB body must have been written, not a partial file.
		assertEquals(STAND_IN_BYTES, downloaded().length());
		// 进度到 100% 后进度框关闭
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void splashDownloadsUpdateOffersInstallAndMovesOn() throws Exception {
		signedLikeThisApp();
		SplashActivity splash = splashConfirmsUpdate();
		// The install intent is started through the application context, so it is read from the
		// application's shadow.
		assertInstallOffered(StandIn.waitFor(() -> shadowOf(app).getNextStartedActivity()));
		// 不强制更新：下载到 100% 后进入主页
		assertEquals(MainActivity.class.getName(), StandIn.waitFor(() -> shadowOf(splash).getNextStartedActivity()).getComponent().getClassName());
	}

	@Test
	public void moreDownloadsUpdateAndOffersInstall() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		final TextView label = (TextView) more.findViewById(R.id.layoutMyVersionUpdate);
		// The label is filled in only after the asynchronous version check, here with the server's
		// version 1.0.
		StandIn.waitFor(() -> label.getText().toString().equals("有新版本更新 (1.0)"));
		label.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).findViewById(R.id.txtDialogConfirm).performClick();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MoreVersionUpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals(Service.START_NOT_STICKY, Robolectric.buildService(MoreVersionUpdateService.class, service).create().get().onStartCommand(service, 0, 1));
		assertInstallOffered(StandIn.waitFor(() -> shadowOf(app).getNextStartedActivity()));
	}

	@Test
	public void downloadNotSignedLikeThisAppIsDeletedAndNotOffered() throws Exception {
		// signedLikeThisApp is not called, so no archive info is registered for the downloaded
		// path.
		splashConfirmsUpdate();
		// 服务器的文件不是本应用签名的安装包：删掉，不打开安装（先启动的就是主页）；不强制更新照样进入主页
		assertEquals(MainActivity.class.getName(), StandIn.waitFor(() -> shadowOf(app).getNextStartedActivity()).getComponent().getClassName());
		// The rejected download is removed from the cache directory.
		assertFalse(downloaded().exists());
	}
}
