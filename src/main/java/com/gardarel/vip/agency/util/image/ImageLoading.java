/*
 * File helpers for images and downloads: reading a whole file into memory, writing bytes into a
 * directory that is created when needed, checking that a path exists, and downloading a URL to a
 * file. readAll copies a stream fully into memory in 4 KB chunks, and both the file read and the
 * download go through it.
 */
package com.gardarel.vip.agency.util.image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片文件的读取、保存和下载（SD卡上的文件）
 */
public class ImageLoading {

	/**
	 * 读取目录 dir 下的文件 fileName 的全部内容
	 * 
	 * @throws IOException 文件不存在或读取失败
	 */
	public static byte[] readFormSDCard(String dir, String fileName) throws IOException {
		InputStream in = new FileInputStream(new File(dir, fileName));
		try {
			return readAll(in);
		} finally {
			in.close();
		}
	}

	/**
	 * 把 data 保存为目录 dir 下的文件 fileName（目录不存在时先创建，已有的文件被覆盖）
	 */
	public static void saveToSDCard(String dir, String fileName, byte[] data) throws IOException {
		File folder = new File(dir);
		// The result of mkdirs is not checked; if the folder can't be made, the FileOutputStream
		// below throws instead.
		folder.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(folder, fileName));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * 文件是否存在
	 */
	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	/**
	 * 下载 url 的内容，保存为目录 dir 下的文件 fileName
	 * 
	 * @throws IOException 下载或保存失败
	 */
	public static void downloadUpdateFile(String url, String dir, String fileName) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 10 s to connect and 20 s per read; a timeout throws SocketTimeoutException, an
		// IOException, to the caller.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try {
			InputStream in = conn.getInputStream();
			// 全部下载完成后再写文件，下载失败时不留下半个文件
			byte[] data = readAll(in);
			in.close();
			saveToSDCard(dir, fileName, data);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Reads until the end of the stream; the caller keeps ownership of the stream and closes it.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
