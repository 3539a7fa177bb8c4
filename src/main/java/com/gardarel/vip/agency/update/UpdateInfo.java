/*
 * Plain holder for update-check data: an update type, a version code and a download path, all kept
 * as strings with no parsing or checks.
 */
package com.gardarel.vip.agency.update;

public class UpdateInfo {
	/**
	 * 版本升级
	 */
	private String type;
	/**
	 * 版本号
	 */
	private String versioncode;
	/**
	 * 下载地址
	 */
	private String versionpath;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}

	public String getVersionpath() {
		return versionpath;
	}

	public void setVersionpath(String versionpath) {
		this.versionpath = versionpath;
	}

}
