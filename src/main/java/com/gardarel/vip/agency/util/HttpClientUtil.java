/*
 * Both entry points funnel into doPost, which form-encodes the map, sends it with a fixed length
 * and the configured timeouts, then keeps the body only when the status is 200 and the text does
 * not start with an angle bracket.
 */
package com.gardarel.vip.agency.util;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP 请求：以 x-www-form-urlencoded 表单（UTF-8）POST 参数，返回响应正文。
 * 请求失败（连接异常、超时、非200状态、返回HTML页面）时返回 ""，
 * 调用方把空的 "response" 当作网络失败处理。
 */
public class HttpClientUtil {

	private static final String TAG = "HttpClientUtil";

	/**
	 * POST 到 IConstant.hoturl + interfaceName
	 */
	public static String post(String interfaceName, Map<String, String> params, Handler handler) {
		return doPost(IConstant.hoturl + interfaceName, params);
	}

	/**
	 * POST 到给定的完整地址（短网址服务）
	 */
	public static String postUrlShort(String url, Map<String, String> params, Handler handler) {
		return doPost(url, params);
	}

	private static String doPost(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			// Encoded before connecting, and as bytes, so the fixed length below equals the bytes
			// actually written.
			byte[] body = formEncode(params).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(IConstant.CONNECTIONTIMEOUT);
			conn.setReadTimeout(IConstant.REQUESTTIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			// The body is fully written and closed before the status is read.
			out.close();

			int status = conn.getResponseCode();
			// Any other status, even another 2xx such as 201, yields an empty string.
			if (status != HttpURLConnection.HTTP_OK) {
				// 接口不存在或服务器出错
				Log.e(TAG, "请求失败(" + IConstant.INTERFACEREQUESTERROR + ")：" + url + " 状态码 " + status);
				return "";
			}
			String content = readAll(conn.getInputStream());
			String head = content.trim().toLowerCase();
			// Leading whitespace is trimmed first, so "  <html>" is rejected while JSON starting
			// with { or [ passes.
			if (head.startsWith("<")) {
				// 返回的是HTML页面而不是JSON
				Log.e(TAG, "请求失败(" + IConstant.RESPONSEHASJS + ")：" + url + " 返回了HTML");
				return "";
			}
			return content;
		} catch (IOException e) {
			Log.e(TAG, "请求失败：" + url + " " + e);
			return "";
		} finally {
			if (conn != null) {
				// Released whichever way the request ends.
				conn.disconnect();
			}
		}
	}

	/** 参数编码为 a=1&b=2；值为 null 的参数不发送 */
	private static String formEncode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// For {a=1, b=null, c=x y} the result is a=1&c=x+y, in the map's iteration order.
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			// Closes the stream even when reading fails.
			in.close();
		}
	}
}
