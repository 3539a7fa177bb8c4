package com.gardarel.vip.agency.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 进度对话框工具类
 */
public class ProgressDialogUtil {
	/**
	 * 进度对话框
	 */
	private static ProgressDialog pd;

	/**
	 * 私有构造方法
	 */
	private ProgressDialogUtil() {

	}

	/**
	 * 显示进度对话框
	 * 
	 * @param c
	 *            上下文
	 * @param title
	 *            对话框标题
	 * @param text
	 *            提示文字
	 */
	public static void showDialog(Context c, String title, String text) {
		// 判断上下文对象，进度对话框是否存在且处于显示状态
		if (ObjectUtil.isNotEmpty(c)) {
			// Only one dialog is kept, in a static field. While it is showing, a second call just
			// replaces the message, and the new title is ignored.
			if (ObjectUtil.isNotEmpty(pd) && pd.isShowing()) {
				pd.setMessage(text);
			} else {
				pd = ProgressDialog.show(c, title, text);
				// 允许取消提示对话框
				pd.setCancelable(true);
			}
		}
	}

	/**
	 * 隐藏进度对话框
	 */
	public static void hideDialog() {
		// 判断进度对话框是否存在且处于显示状态
		if (pd != null && pd.isShowing()) {
			// dismiss leaves pd set. The next showDialog sees it is not showing and builds a new
			// dialog.
			pd.dismiss();
		}
	}

	/**
	 * 提示弹框
	 * 
	 * @param msg
	 *            提示信息
	 * @param conFirmText
	 *            确定按钮显示文字
	 * @param cancelText
	 *            取消按钮显示文字
	 * @param listener
	 *            提示框动作监听
	 * @param ctx
	 *            上下文
	 */
	public static void alertDialog(String msg, String conFirmText,
			String cancelText, DialogInterface.OnClickListener listener, Context ctx) {
		if (ObjectUtil.isNotEmpty(ctx)) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
			alertDialog.setMessage(msg);
			alertDialog.setTitle("提示");
			alertDialog.setCancelable(true);
			// A null or empty label falls back to the default text.
			conFirmText = ObjectUtil.isNotEmpty(conFirmText) ? conFirmText
					: "确认";
			alertDialog.setPositiveButton(conFirmText, listener);
			cancelText = ObjectUtil.isNotEmpty(cancelText) ? cancelText : "取消";
			// Both buttons share one listener. The listener tells them apart by its which
			// argument, DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
			alertDialog.setNegativeButton(cancelText, listener);
			alertDialog.create().show();
		}
	}
}
