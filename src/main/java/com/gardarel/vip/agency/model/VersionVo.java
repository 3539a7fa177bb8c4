/*
 * Serializable bean for an app version notice: name, update notes, download address and a
 * forced-update flag, all kept as text and passed through plain getters and setters.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * App 版本
 */
public class VersionVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String versionName;	// 版本名
	private String describe;	// 更新说明
	private String updateUrl;	// 下载地址
	/**
	 * A string flag, not a boolean; only N is described, so callers compare text.
	 */
	private String isForecdUpdate;	// 是否强制更新：N 否

	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getUpdateUrl() {
		return updateUrl;
	}
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
	public String getIsForecdUpdate() {
		return isForecdUpdate;
	}
	public void setIsForecdUpdate(String isForecdUpdate) {
		this.isForecdUpdate = isForecdUpdate;
	}
}
