/*
 * A project news item extended with the project's id, name and average price for the home page.
 */
package com.gardarel.vip.agency.model;

/**
 * 首页楼盘动态：带楼盘信息的楼盘动态
 */
public class HouseDynamic extends ProjectNews {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive longs, so a missing id reads as 0 rather than null.
	 */
	private long newsID;	// 动态id
	private long projectId;	// 楼盘id
	private String projectName;	// 楼盘名称
	/**
	 * Average price is text, so no arithmetic is done on it here.
	 */
	private String averagePrice;	// 均价

	public long getNewsID() {
		return newsID;
	}
	public void setNewsID(long newsID) {
		this.newsID = newsID;
	}
	public long getProjectId() {
		return projectId;
	}
	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getAveragePrice() {
		return averagePrice;
	}
	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}
}
