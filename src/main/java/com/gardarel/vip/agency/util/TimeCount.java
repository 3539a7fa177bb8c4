/*
 * Drives a verification code button with Android's CountDownTimer. Each tick disables the button,
 * greys it and shows the remaining whole seconds in red, and onFinish restores a clickable "重新获取"
 * state. The int constructor sets isCheck, which selects a short "N秒" label, while the long
 * constructor leaves it false, which selects the full sentence. setViewPropertyModify is an
 * alternative reset with orange styling and the label "重新验证".
 */
package com.gardarel.vip.agency.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.gardarel.vip.agency.R;

/**
 * 验证码倒计时类
 */
public class TimeCount extends CountDownTimer {
	public Button mButton;
	public String text;
	public boolean isCheck = false;

	public TimeCount(int millisInFuture, int countDownInterval, Button btn_getcode, String text,
			boolean isCheck) {
		super(millisInFuture, countDownInterval);
		this.mButton = btn_getcode;
		this.text = text;
		this.isCheck = isCheck;
	}

	public TimeCount(long millisInFuture, long countDownInterval, Button btn_getcode, String text) {
		super(millisInFuture, countDownInterval);
		this.mButton = btn_getcode;
		this.text = text;
	}

	public void onFinish() {// 计时完毕时触发
		setViewProperty();
	}

	public void onTick(long millisUntilFinished) {// 计时过程显示
		// 设置按钮状态与颜色
		mButton.setClickable(false);
		mButton.setTextColor(Color.parseColor("#8c8080"));
		mButton.setBackgroundResource(R.drawable.btn_register_verify_pressed);
		// Full sentence case, traced for 59400 ms left: 59400/1000 gives 59, so show becomes
		// "验证码已发送，59秒后重新获取". numCount is 2 because neither the prefix nor the suffix holds digits.
		// Red therefore covers the two characters before the end of showCopy, and the common color
		// covers the rest.
		if (!isCheck) {
			String show = "验证码已发送，" + millisUntilFinished
					/ 1000;
			String text = "秒后重新获取";
			String showCopy = show;
			show += text;
			int numCount = 0;
			for (int i = 0; i < show.length(); i++) {
				if (String.valueOf(show.charAt(i)).matches("[0-9]")) {
					numCount++;
				}
			}
			int commonColor = mButton.getResources().getColor(R.color.common);
			SpannableStringBuilder style = new SpannableStringBuilder(show);
			// 剩余秒数标红
			style.setSpan(new ForegroundColorSpan(Color.RED), showCopy.length() - numCount,
					showCopy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(commonColor), 0, showCopy.length() - numCount,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(commonColor), showCopy.length(),
					show.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			mButton.setText(style);
		} else {
			String show = millisUntilFinished / 1000 + "秒";
			SpannableStringBuilder style = new SpannableStringBuilder(show);
			// Red covers everything except the trailing 秒.
			style.setSpan(new ForegroundColorSpan(Color.RED), 0, show.length() - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mButton.setText(style);
		}
	}

	public void setViewProperty() {
		// Calling cancel first means a manual reset also stops later ticks, which would otherwise
		// disable the button again.
		cancel();
		mButton.setText("重新获取");
		mButton.setTextColor(Color.parseColor("#FFFFFF"));
		mButton.setBackgroundResource(R.drawable.btn_register_verify_default);
		mButton.setClickable(true);
	}

	public void setViewPropertyModify() {
		cancel();
		mButton.setText("重新验证");
		mButton.setTextColor(Color.parseColor("#FFA500"));
		mButton.setBackgroundResource(R.drawable.btn_orange_common_round);
		mButton.setClickable(true);
	}
}
