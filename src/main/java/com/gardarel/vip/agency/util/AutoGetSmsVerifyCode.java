/*
 * Content observer that, on each change it is told about, queries the SMS inbox newest first and
 * copies the first 4-6 digit number in the newest message into the given input field, leaving the
 * cursor at its end.
 */
package com.gardarel.vip.agency.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信库变化，把收到的最新短信中的验证码（4-6位数字）填入验证码输入框。
 * 用法：registerContentObserver(Uri.parse("content://sms/"), true, 本对象)，页面销毁时解除。
 */
public class AutoGetSmsVerifyCode extends ContentObserver {

	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	/**
	 * The lookarounds forbid a digit on either side, so an 8-digit run such as 12345678 gives no
	 * match.
	 */
	private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

	private EditText verifyCodeView;
	private Activity activity;

	public AutoGetSmsVerifyCode(EditText verifyCodeView, Activity activity) {
		// The Handler binds to the constructing thread's looper, where onChange then runs; that
		// must be the UI thread for setText.
		super(new Handler());
		this.verifyCodeView = verifyCodeView;
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = activity.getContentResolver().query(SMS_INBOX,
				new String[] { "body" }, null, null, "date desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				String body = cursor.getString(cursor.getColumnIndex("body"));
				if (body != null) {
					Matcher matcher = CODE_PATTERN.matcher(body);
					if (matcher.find()) {
						verifyCodeView.setText(matcher.group(1));
						verifyCodeView.setSelection(verifyCodeView.getText().length());
					}
				}
			}
		} finally {
			cursor.close();
		}
	}
}
