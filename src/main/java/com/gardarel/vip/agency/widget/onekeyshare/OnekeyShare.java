/*
 * Collects share content through setters and, in show, sends the subject and text to the system
 * share sheet as a plain-text ACTION_SEND chooser titled with the setNotification text. When a
 * custom item listener is set and the device runs API 34 or later, the item becomes a chooser
 * custom action. That action's PendingIntent broadcast runs the listener. A static receiver holds
 * the one pending action across instances.
 */
package com.gardarel.vip.agency.widget.onekeyshare;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.service.chooser.ChooserAction;
import android.text.TextUtils;
import android.view.View;

/**
 * 一键分享：收集标题、文字和链接，show时交给系统的分享选择框(Intent.ACTION_SEND，纯文本)。
 * 系统选择框里没有平台的SSO和编辑界面，这几项设置只记下不生效；自定义图标（Android 14 起）作为选择框里的自定义操作。
 */
public class OnekeyShare {

	private String notificationTitle;
	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String url;
	private String site;
	private String siteUrl;
	private boolean silent;
	private boolean dialogMode;
	private boolean disableSSO;
	private ShareContentCustomizeCallback customizeCallback;
	private Bitmap customerLogo;
	private String customerLabel;
	private View.OnClickListener customerListener;
	/** 等着选择框里自定义操作的广播 */
	private static BroadcastReceiver customerReceiver;

	/** 分享时通知栏的图标和文字；文字用作选择框标题 */
	public void setNotification(int icon, String title) {
		// The title becomes the chooser title in show.
		this.notificationTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setDialogMode() {
		this.dialogMode = true;
	}

	public void disableSSOWhenAuthorize() {
		this.disableSSO = true;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	/** 分享菜单里的自定义项(图标、文字、点击事件) */
	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
		this.customerLogo = logo;
		this.customerLabel = label;
		this.customerListener = listener;
	}

	/** 打开系统分享选择框；文字里没有链接时把链接接在后面 */
	public void show(Context context) {
		String content = text == null ? "" : text;
		// Appends the link only when the text lacks it. Text "Call us" with url u gives "Call us
		// u"; null text with u gives " u".
		if (!TextUtils.isEmpty(url) && !content.contains(url)) {
			content = content + " " + url;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, content);
		// A null notificationTitle leaves the chooser with the system's default title.
		Intent chooser = Intent.createChooser(send, notificationTitle);
		// Chooser custom actions exist only from API 34.
		if (customerListener != null && Build.VERSION.SDK_INT >= 34) {
			// 点自定义操作时系统发出广播，收到后执行自定义图标的点击事件；只等最近一次分享的
			String action = context.getPackageName() + ".onekeyshare.CUSTOMER";
			Context app = context.getApplicationContext();
			// Unregisters the receiver of an earlier show. The catch covers a receiver that
			// already removed itself after firing.
			if (customerReceiver != null) {
				try {
					app.unregisterReceiver(customerReceiver);
				} catch (IllegalArgumentException e) {
					// 已经注销
				}
			}
			customerReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					// The receiver fires once: it removes itself and clears the static field
					// before running the listener, which receives a null view.
					c.unregisterReceiver(this);
					customerReceiver = null;
					customerListener.onClick(null);
				}
			};
			// Registered on the application context, so it is not tied to the calling activity;
			// NOT_EXPORTED together with setPackage limits the broadcast to this app.
			app.registerReceiver(customerReceiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every show; a
			// mutability flag such as FLAG_IMMUTABLE is required from API 31.
			PendingIntent click = PendingIntent.getBroadcast(context, 0,
					new Intent(action).setPackage(context.getPackageName()),
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			chooser.putExtra(Intent.EXTRA_CHOOSER_CUSTOM_ACTIONS, new ChooserAction[] {
					new ChooserAction.Builder(Icon.createWithBitmap(customerLogo), customerLabel, click).build() });
		}
		// NEW_TASK lets show start the chooser from a context that is not an activity.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/** 关闭分享界面：系统选择框由系统关闭，这里没有要关的界面 */
	public void finish() {
	}
}
