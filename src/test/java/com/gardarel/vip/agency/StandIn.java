package com.gardarel.vip.agency;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.gardarel.vip.agency.model.UserInfo;
import com.gardarel.vip.agency.util.HttpClientUtil;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.app.App;

/**
 * Test helper: starts the backend stand-in (stubs/server) once per test run as a child process when
 * its port is free, on the address that stubs/hosts gives the app's host, and waits for the app's
 * request threads.
 */
public class StandIn {

	private static boolean started;

	public static synchronized void start() throws Exception {
		if (started || portOpen()) {
			started = true;
			return;
		}
		new File("target/server").mkdirs();
		File[] sources = new File("stubs/server").listFiles((dir, name) -> name.endsWith(".java"));
		List<String> javac = new ArrayList<>(Arrays.asList("javac", "-encoding", "UTF-8", "-d", "target/server"));
		for (File source : sources) {
			javac.add(source.getPath());
		}
		if (new ProcessBuilder(javac).inheritIO().start().waitFor() != 0) {
			throw new IllegalStateException("stand-in does not compile");
		}
		final Process server = new ProcessBuilder("java", "-cp", "target/server", "AgencyServer", host())
				.redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; i < 300 && !portOpen(); i++) {
			Thread.sleep(100);
		}
		started = true;
	}

	private static String host() throws Exception {
		return InetAddress.getByName("app.service.example").getHostAddress();
	}

	private static boolean portOpen() {
		try (Socket s = new Socket(host(), 8888)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** runs the main looper (and its clock) until the condition holds, while request threads work */
	public static <T> T waitFor(Callable<T> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = condition.call();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		throw new AssertionError("timed out waiting");
	}

	/** runs the block while the app's requests reach only a proxy that answers every one "503 Service Unavailable" */
	public static <T> T unavailable(Callable<T> block) throws Exception {
		ProxySelector before = ProxySelector.getDefault();
		try (ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			Thread answer = new Thread(() -> {
				while (!proxy.isClosed()) {
					try (Socket s = proxy.accept()) {
						s.setSoTimeout(2000);
						s.getOutputStream().write("HTTP/1.1 503 Service Unavailable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("US-ASCII"));
						s.shutdownOutput();
						s.getInputStream().readAllBytes();
					} catch (Exception e) {
						// the next connection, or the proxy is closed
					}
				}
			});
			answer.setDaemon(true);
			answer.start();
			ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(InetAddress.getLoopbackAddress(), proxy.getLocalPort())));
			return block.call();
		} finally {
			ProxySelector.setDefault(before);
		}
	}

	/** the newest code (SMS or picture) that the stand-in wrote to its outbox for this phone */
	public static String code(String phone) throws Exception {
		String code = null;
		for (String line : Files.readAllLines(Paths.get("target/outbox.txt"))) {
			if (line.startsWith(phone + ",")) {
				code = line.substring(phone.length() + 1);
			}
		}
		return code;
	}

	/** signs the seeded member agent01 in */
	public static UserInfo signIn() throws Exception {
		return signIn("agent01");
	}

	/** signs a seeded member (password abc123) in as LoginActivity does: the stand-in's member is App.userInfo, saved with its account */
	public static UserInfo signIn(String username) throws Exception {
		String reply = post("agency/member/loginByTelehone", "username", username, "password", "abc123", "isInner", "0");
		App.userInfo = JsonTools.getObject(new JSONObject(reply).getJSONObject("data").toString(), UserInfo.class);
		SharePreferenceUtil.getInstance().setObjectValue(RuntimeEnvironment.getApplication(), "userInfo", App.userInfo);
		SharePreferenceUtil.getInstance().setStringValue(RuntimeEnvironment.getApplication(), "userUUID", App.userInfo.getUserUUID());
		ApkplusUtil.saveAccount(username, "abc123");
		return App.userInfo;
	}

	/** a mobile number that no member has yet */
	public static String freshMobile() {
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	/** signs a fresh member up through the stand-in's interfaces (picture code, SMS code, insertMember) */
	public static UserInfo signUp(String password) throws Exception {
		String phone = freshMobile();
		post("agency/getImageVerifyCode", "telephone", phone, "type", "V_REGIST");
		post("agency/agentInfo/sendPhoneVerifyCodeByImgCode", "telephone", phone, "type", "V_REGIST", "imageVerifyCode", code(phone));
		String member = post("agency/member/insertMember", "telephone", phone, "verfyCode", code(phone), "password", password,
				"confirmpwd", password, "truename", "王五");
		return JsonTools.getObject(new JSONObject(member).getJSONObject("data").toString(), UserInfo.class);
	}

	private static String post(String name, String... keyValues) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return HttpClientUtil.post(name, params, null);
	}

	/** an SMS arrives: the phone's SMS provider (content://sms) stores it and tells its observers */
	public static void receiveSms(String body) {
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		ContentValues values = new ContentValues();
		values.put("body", body);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the account the XG push stand-in holds (null when none is registered) */
	public static String pushAccount() throws Exception {
		java.lang.reflect.Field account = com.tencent.android.tpush.XGPushManager.class.getDeclaredField("account");
		account.setAccessible(true);
		return (String) account.get(null);
	}

	/** the phone's SMS provider, holding the message just received */
	public static class SmsProvider extends ContentProvider {
		private String body;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "body" });
			cursor.addRow(new Object[] { body });
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			body = values.getAsString("body");
			getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
