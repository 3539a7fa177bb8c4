/*
 * Converts between image files and Base64 text: one method reads a whole file into memory and
 * encodes it, the other writes a Bitmap as JPEG; both log IO failures and report them through
 * their return value.
 */
package com.gardarel.vip.agency.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片文件与 Base64 文本
 */
public class Base64Utils {

	/**
	 * 读取图片文件，返回其 Base64 文本（不换行）；读取失败时返回 null
	 */
	public static String GetImageStr(String imgFilePath) {
		InputStream in = null;
		try {
			in = new FileInputStream(imgFilePath);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads in 4096-byte chunks until end of file, so the whole file is held in memory
			// before encoding.
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			ObjectUtil.writeLog("Base64Utils", "读取图片失败：" + imgFilePath + " " + e);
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

	/**
	 * 把图片以 JPEG 保存到 filePath（目录不存在时创建），成功返回 true
	 */
	public static boolean saveBitmap2file(Bitmap bmp, String filePath) {
		File file = new File(filePath);
		File dir = file.getParentFile();
		// A path with no parent directory gives null, so nothing is created.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100; compress's own false result is returned when encoding fails.
			return bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			ObjectUtil.writeLog("Base64Utils", "保存图片失败：" + filePath + " " + e);
			return false;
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
}
