/*
 * Drives a verification-code button with a CountDownTimer: while it runs, the button is not
 * clickable and shows the remaining seconds, and onFinish, setViewProperty or reset stop it and
 * make the button clickable again with a retry label or the initial label.
 */
package com.gardarel.vip.agency.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码倒计时（更换手机号页面）：计时中按钮不可点并显示剩余秒数
 */
public class TimeCount2 extends CountDownTimer {
	private Button mButton;

	public TimeCount2(long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.mButton = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mButton.setClickable(false);
		// Integer division truncates, so 59,800 ms left shows 59.
		mButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		setViewProperty();
	}

	/** 停止计时，按钮恢复为“重新获取” */
	public void setViewProperty() {
		cancel();
		mButton.setText("重新获取");
		mButton.setClickable(true);
	}

	/** 停止计时，按钮恢复为初始的“获取验证码” */
	public void reset() {
		cancel();
		mButton.setText("获取验证码");
		mButton.setClickable(true);
	}
}
