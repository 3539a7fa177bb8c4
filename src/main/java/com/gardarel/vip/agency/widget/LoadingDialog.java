/*
 * Builds a dialog from the loading_dialog layout, with an animated image and a message; the caller
 * shows it and dismisses it.
 */
package com.gardarel.vip.agency.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;

/**
 * 加载中对话框：转动的图标加一行提示文字。
 */
public class LoadingDialog {

	/**
	 * 创建加载对话框(不可取消，由调用方show/dismiss)
	 * 
	 * @param context
	 * @param msg 提示文字
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		ImageView imgLoading = (ImageView) v.findViewById(R.id.imgLoading);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		imgLoading.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
		tipTextView.setText(msg);

		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		// The back key cannot cancel it, so the caller must dismiss it when the work ends.
		dialog.setCancelable(false);
		dialog.setContentView(v);
		return dialog;
	}
}
