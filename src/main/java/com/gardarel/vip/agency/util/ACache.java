/*
 * File cache with one shared instance, rooted in the first caller's cache directory. put writes
 * each key to its own file as an expiry time in milliseconds, a newline and the value, and
 * getAsString reads that back, deleting any file that is unreadable, malformed or past its expiry.
 * Both public methods are synchronized on the instance.
 */
package com.gardarel.vip.agency.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;

/**
 * 简单的文件缓存：每个键一个文件（在应用缓存目录的 ACache 下），可设保存秒数，过期后读不到
 */
public class ACache {

	private static ACache instance;

	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public static synchronized ACache get(Context context) {
		if (instance == null) {
			instance = new ACache(new File(context.getCacheDir(), "ACache"));
		}
		return instance;
	}

	/**
	 * 保存字符串，saveTime 秒后过期
	 */
	public synchronized void put(String key, String value, int saveTime) {
		// The 1000L keeps the product in long: with saveTime 60 at time 1,000,000 ms the deadline
		// is 1,060,000 ms.
		long deadline = System.currentTimeMillis() + saveTime * 1000L;
		writeFile(getFile(key), deadline + "\n" + value);
	}

	/**
	 * 读取字符串；不存在或已过期时返回 null（过期的顺便删除）
	 */
	public synchronized String getAsString(String key) {
		File file = getFile(key);
		if (!file.exists()) {
			return null;
		}
		String text = readFile(file);
		int split = text == null ? -1 : text.indexOf('\n');
		// No newline, or a failed read, means the file is not in the expected form, so it is
		// removed.
		if (split < 0) {
			file.delete();
			return null;
		}
		long deadline;
		try {
			deadline = Long.parseLong(text.substring(0, split));
		} catch (NumberFormatException e) {
			file.delete();
			return null;
		}
		// Strictly greater, so a value is still returned at the exact deadline millisecond.
		if (System.currentTimeMillis() > deadline) {
			file.delete();
			return null;
		}
		// Only the first newline splits, so a value may itself contain newlines.
		return text.substring(split + 1);
	}

	private File getFile(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	private void writeFile(File file, String text) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			ObjectUtil.writeLog("ACache", "写缓存失败：" + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private String readFile(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return new String(bos.toByteArray(), "UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
