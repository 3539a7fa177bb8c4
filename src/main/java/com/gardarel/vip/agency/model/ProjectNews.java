/*
 * Serializable bean for one property news item: title, content and publish time, stored and
 * returned by plain getters and setters.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 楼盘动态
 */
public class ProjectNews implements Serializable {

	private static final long serialVersionUID = 1L;

	private String newsTitle;	// 标题
	private String newsContent;	// 内容
	/**
	 * A boxed Long, so it stays null when no time has been set.
	 */
	private Long startDate;	// 发布时间

	public String getNewsTitle() {
		return newsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	public String getNewsContent() {
		return newsContent;
	}
	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}
	public Long getStartDate() {
		return startDate;
	}
	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}
}
