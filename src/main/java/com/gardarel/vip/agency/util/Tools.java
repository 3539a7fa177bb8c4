/*
 * Shared UI and response helpers. getResponse takes the raw text from the message Bundle,
 * responseOriginalJsonObject parses it, and successEnvelope compares its code with
 * IConstant.responseSuccessCode before the data getters read "data" as an object or an array.
 * Parsed results are also written into the static fields IConstant.responseJson and
 * IConstant.responseJsonArray, so each later call overwrites them. The other methods cover toasts,
 * a confirm dialog, activity navigation, format checks and view sizing.
 */
package com.gardarel.vip.agency.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共工具类：提示、跳转、响应解析、界面辅助
 * 
 * 接口响应格式：{"code":"0"（成功）, "desc":"描述", "data":对象或数组}，
 * 由 ThreedRequest 以 "response" 为键放入消息的 Bundle。
 */
public class Tools {

	/* ---------------- 提示 ---------------- */

	public static void openToastShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void openToastShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void openToastLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void openToastLong(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * 确认对话框：“确定”和“取消”都交给 listener，由 which 区分
	 */
	public static void alertDialog(String title, String message, View view,
			DialogInterface.OnClickListener listener, Context context) {
		// The listener receives DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE as which. A
		// null message or view is simply left out of the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		if (message != null) {
			builder.setMessage(message);
		}
		if (view != null) {
			builder.setView(view);
		}
		builder.setPositiveButton("确定", listener);
		builder.setNegativeButton("取消", listener);
		builder.show();
	}

	/* ---------------- 跳转 ---------------- */

	/**
	 * 打开页面，bundle 可为 null
	 */
	public static void changeActivity(Context from, Class<?> to, Bundle bundle) {
		Intent intent = new Intent(from, to);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
		// such as an application or service context.
		if (!(from instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		from.startActivity(intent);
	}

	/**
	 * 打开页面并等待结果，bundle 可为 null
	 */
	public static void changeActivityForResult(Activity from, Class<?> to, Bundle bundle,
			int requestCode) {
		Intent intent = new Intent(from, to);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		from.startActivityForResult(intent, requestCode);
	}

	/* ---------------- 响应解析 ---------------- */

	/**
	 * 取消息中的原始响应字符串，没有时返回 null
	 */
	private static String getResponse(Message msg) {
		if (msg == null) {
			ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
			return null;
		}
		Bundle bundle = msg.getData();
		// A message with no data Bundle, and a "response" that is missing, empty or the text
		// "null", all end as null here.
		String response = bundle == null ? null : bundle.getString("response");
		if (!ObjectUtil.isNotEmpty(response)) {
			ObjectUtil.writeLog("responseDataJsonObject", "响应bundle对象中找不到reponse信息");
			return null;
		}
		return response;
	}

	/**
	 * 整个响应转为 JSON 对象（不看 code），响应为空或不是 JSON 对象时返回 null
	 */
	public static JSONObject responseOriginalJsonObject(Message msg, Context context) {
		String response = getResponse(msg);
		if (response == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(response);
			// Every successful parse, including those made for the data getters, replaces the
			// previous shared value.
			IConstant.responseJson = json;
			return json;
		} catch (JSONException e) {
			ObjectUtil.writeLog("responseDataJsonObject", "响应信息转换为json对象失败");
			return null;
		}
	}

	/**
	 * code 为成功码时返回 data 对象；code 不成功时提示 desc 并返回 null；
	 * 响应为空、无法解析或 data 不是对象时返回 null
	 */
	public static JSONObject responseDataJsonObject(Message msg, Context context) {
		JSONObject json = successEnvelope(msg, context);
		if (json == null) {
			return null;
		}
		// optJSONObject gives null when data is missing or is an array or string, so a successful
		// response carrying array data returns null here.
		return json.optJSONObject("data");
	}

	/**
	 * code 为成功码时返回 data 数组；code 不成功时提示 desc 并返回 null；
	 * 响应为空、无法解析或 data 不是数组时返回 null
	 */
	public static JSONArray responseDataJSONArray(Message msg, Context context) {
		JSONObject json = successEnvelope(msg, context);
		if (json == null) {
			return null;
		}
		JSONArray array = json.optJSONArray("data");
		// The shared field is set even when the array is null, which clears any earlier value.
		IConstant.responseJsonArray = array;
		return array;
	}

	/**
	 * 成功的响应返回整个 JSON 对象，否则返回 null（不成功时提示服务器的 desc）
	 */
	private static JSONObject successEnvelope(Message msg, Context context) {
		JSONObject json = responseOriginalJsonObject(msg, context);
		if (json == null) {
			return null;
		}
		// The code is compared as a string: optString turns a numeric 0 into "0", and a missing
		// code becomes "", which fails the comparison.
		if (IConstant.responseSuccessCode.equals(json.optString("code"))) {
			return json;
		}
		String desc = json.optString("desc");
		// The toast needs both a context and a non-empty desc, while the failure is logged in
		// every case.
		if (context != null && ObjectUtil.isNotEmpty(desc)) {
			openToastShort(context, desc);
		}
		ObjectUtil.writeLog("responseDataJsonObject", "响应失败：" + json.optString("code") + " " + desc);
		return null;
	}

	/**
	 * 响应的 code；响应为空或无法解析时返回 -1
	 */
	public static int getJsonCode(Message msg) {
		String response = getResponse(msg);
		if (response == null) {
			return -1;
		}
		try {
			// A parsed response whose code is missing or not numeric comes back as 0; -1 is kept
			// for a missing or unparsable response.
			return getJsonCode(new JSONObject(response));
		} catch (JSONException e) {
			ObjectUtil.writeLog("responseDataJsonObject", "响应信息转换为json对象失败");
			return -1;
		}
	}

	/**
	 * JSON 对象中的 code（缺少时为 0）；对象为 null 时返回 -1
	 */
	public static int getJsonCode(JSONObject json) {
		if (json == null) {
			return -1;
		}
		return json.optInt("code");
	}

	/**
	 * 响应的 desc；响应为空或无法解析时返回 null
	 */
	public static String getJsonDesc(Message msg) {
		String response = getResponse(msg);
		if (response == null) {
			return null;
		}
		try {
			// A missing desc gives "", while null only marks an absent or unparsable response.
			return new JSONObject(response).optString("desc");
		} catch (JSONException e) {
			ObjectUtil.writeLog("responseDataJsonObject", "响应信息转换为json对象失败");
			return null;
		}
	}

	/**
	 * JSON 对象中 data 的文本（对象或数组时为其 JSON 文本）
	 */
	public static String getData(JSONObject json) {
		if (json == null) {
			return null;
		}
		// A missing data key gives "", and an object or array becomes its compact JSON text.
		return json.optString("data");
	}

	/* ---------------- 格式与校验 ---------------- */

	/**
	 * 金额保留两位小数，带千分位，如 1234.5 -> "1,234.50"
	 */
	public static String FormatAmount(double amount) {
		return VerifyUtil.FormatAmount(amount);
	}

	/** 手机号码格式 */
	public static boolean isMobile(String mobile) {
		// Eleven digits in all: a 1, then a digit from 3 to 9, then nine more digits.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/** 邮箱格式 */
	public static boolean isEmail(String email) {
		return email != null
				&& email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	}

	/* ---------------- 界面辅助 ---------------- */

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative values to the nearest integer: 11 dp
		// at density 1.5 is 16.5, plus 0.5 is 17.0, so the result is 17.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 屏幕宽度（像素） */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 当前应用版本名，取不到时返回 "" */
	public static String getAppVersionName(Context context) {
		try {
			String name = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			// A manifest without versionName gives null here, which is mapped to "" like the
			// not-found case.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 按所有子项的高度设置 ListView 的高度（ListView 放在 ScrollView 中时用）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// getView with a null convertView builds a fresh row each time, and measure(0, 0)
			// passes UNSPECIFIED specs, so each row reports its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: 3 rows of 100 px with a 2 px divider give 304, and
		// Math.max keeps an empty adapter at 0 instead of minus one divider.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/** 文字加中划线（如原价） */
	public static void setMiddleLine(TextView textView) {
		// setFlags replaces all paint flags with strike-through plus anti-alias, so other flags
		// already set, such as underline, are dropped.
		textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

	/** 将 text 中 [start, end) 标红后显示在 textView 上 */
	public static void setRedText(Context context, String text, int start, int end, TextView textView) {
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		// start and end are character indices into text with end exclusive; values outside the
		// text make setSpan throw.
		style.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);
	}
}
