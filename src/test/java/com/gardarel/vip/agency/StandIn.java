package com.gardarel.vip.agency;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import android.os.Looper;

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
}
