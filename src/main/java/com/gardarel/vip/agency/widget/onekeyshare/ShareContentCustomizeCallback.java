/*
 * Lets a caller change a platform's share parameters before sharing.
 */
package com.gardarel.vip.agency.widget.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 分享前按平台修改分享内容的回调。
 */
public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
