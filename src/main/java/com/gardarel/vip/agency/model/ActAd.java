/*
 * Home-page activity ad. categoryCode picks whether it opens a web page through url or a project
 * through projectId and projectName, and thumb is the image shown.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 首页活动广告
 */
public class ActAd implements Serializable {

	private static final long serialVersionUID = 1L;

	private String categoryCode;	// 广告类型：cat_info H5页面，cate_project 楼盘详情
	private String url;	// H5页面地址
	/**
	 * A String here, while FilingProjectVo keeps project ids as Long.
	 */
	private String projectId;	// 楼盘id
	private String projectName;	// 楼盘名称
	private String thumb;	// 广告图片地址

	public String getCategoryCode() {
		return categoryCode;
	}
	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
