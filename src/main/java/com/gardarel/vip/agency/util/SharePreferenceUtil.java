/*
 * Persists strings and serializable objects in one private SharedPreferences file. Objects go
 * through Java serialization and then Base64 without line breaks, and are stored as strings under
 * their key; getObjectValue reverses the two steps. The single instance holds no state, so each
 * call takes the Context it needs. All writes use commit.
 */
package com.gardarel.vip.agency.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 存取：字符串，以及可序列化对象（序列化后以 Base64 文本保存）
 */
public class SharePreferenceUtil {

	/** 存储文件名 */
	private static final String FILE_NAME = "agency_share_data";

	private static SharePreferenceUtil instance;

	private SharePreferenceUtil() {
	}

	/**
	 * Synchronized so that two threads can't both see null and create separate instances.
	 */
	public static synchronized SharePreferenceUtil getInstance() {
		if (instance == null) {
			instance = new SharePreferenceUtil();
		}
		return instance;
	}

	private SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** 保存字符串 */
	public void setStringValue(Context context, String key, String value) {
		// commit writes synchronously and blocks the caller until the write has finished.
		getPreferences(context).edit().putString(key, value).commit();
	}

	/** 读取字符串，没有时返回 "" */
	public String getStringValue(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	/**
	 * 保存对象（须可序列化）；value 为 null 时删除该键
	 */
	public void setObjectValue(Context context, String key, Object value) {
		// Removing the key makes a later getObjectValue for it return null.
		if (value == null) {
			getPreferences(context).edit().remove(key).commit();
			return;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(value);
			// Closing flushes the object stream's buffered bytes into bos before toByteArray reads
			// them.
			oos.close();
			String text = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
			getPreferences(context).edit().putString(key, text).commit();
		} catch (IOException e) {
			ObjectUtil.writeLog("SharePreferenceUtil", "保存对象失败：" + key + " " + e);
		}
	}

	/**
	 * 读取对象，没有或无法读取时返回 null
	 */
	public Object getObjectValue(Context context, String key) {
		String text = getPreferences(context).getString(key, null);
		// A missing key, an empty stored string and the stored text "null" are all treated as
		// absent.
		if (!ObjectUtil.isNotEmpty(text)) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
					Base64.decode(text, Base64.NO_WRAP)));
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			ObjectUtil.writeLog("SharePreferenceUtil", "读取对象失败：" + key + " " + e);
			return null;
		}
	}
}
