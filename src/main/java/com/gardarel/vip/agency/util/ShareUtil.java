/*
 * Opens the bundled OnekeyShare panel in dialog mode, filled with a single title, text, image path
 * and link. Before the panel is shown, a ShareContentCustomizeCallback rewrites the text for the
 * SMS and Sina Weibo platforms. When isQrcode is true, an extra QR code entry is added, and
 * tapping it calls the static qrcodeListener and closes the panel. setOnQrcodeClickListener must
 * therefore run before that entry can be tapped, and because the listener is static, the last one
 * set serves every panel.
 */
package com.gardarel.vip.agency.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.widget.onekeyshare.OnekeyShare;
import com.gardarel.vip.agency.widget.onekeyshare.ShareContentCustomizeCallback;

/**
 * 分享工具类
 */
public class ShareUtil {
	/**
	 * 点击二维码时的接口
	 */
	private static OnQrcodeClickListener qrcodeListener = null;
	/**
	 * 二维码点击监听器
	 */
	public interface OnQrcodeClickListener {
		public void onClick();
	}

	/**
	 * 显示分享界面
	 * 
	 * @param mContext
	 *            当前activity的Content对象
	 * @param title
	 * @param content
	 * @param imagePath
	 * @param url
	 * @param isQrcode
	 */
	public static void showShare(Context mContext, String title, String content,
			String imagePath, String url, boolean isQrcode) {
		// Declared final because the click listener of the QR entry below closes this same
		// instance.
		final OnekeyShare oks = new OnekeyShare();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon_logo, mContext.getString(R.string.app_name));
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(title);
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(url);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(content);
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath(imagePath);
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(url);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(title);
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(url);
		// 启动编辑界面时是否显示分享菜单
		oks.setSilent(false);
		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();

		// 在自动授权时禁用SSO方式
		oks.disableSSOWhenAuthorize();

		// url不为空时设置链接
		if (null != url && !"".equals(url)) {
			oks.setUrl(url);
		}

		// 根据不同的平台设置 分享的文字内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			// Appends the link directly after the text with no separator unless isQrcode is set.
			// For example, title "T", text "Hi" and url "u" give "T Hiu", or "T Hi" for the QR
			// variant.
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				String shareName = platform.getName();
				String sTitle = paramsToShare.getTitle();
				String sText = paramsToShare.getText();
				String sUrl = paramsToShare.getUrl();
				if ("ShortMessage".equals(shareName)) {// 短信
					if (isQrcode)
						paramsToShare.setText(sTitle + " " + sText);
					else
						paramsToShare.setText(sTitle + " " + sText + sUrl);
					// Only SMS drops the image; Weibo keeps the image path set earlier.
					paramsToShare.setImagePath(null);
				} else if ("SinaWeibo".equals(shareName)) {// 新浪微博
					if (isQrcode)
						paramsToShare.setText(sTitle + " " + sText);
					else
						paramsToShare.setText(sTitle + " " + sText + sUrl);
				}
			}
		});

		if (isQrcode) {
			Bitmap enableLogo = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.logo_qrcode);
			String label = "二维码";
			View.OnClickListener listener = new View.OnClickListener() {
				public void onClick(View v) {
					qrcodeListener.onClick();
					oks.finish();
				}
			};
			oks.setCustomerLogo(enableLogo, label, listener);
		}

		// 显示分享界面
		oks.show(mContext);
	}

	/**
	 * 点击二维码时的监听事件
	 * 
	 * @param listener
	 */
	public static void setOnQrcodeClickListener(OnQrcodeClickListener listener) {
		qrcodeListener = listener;
	}
}
