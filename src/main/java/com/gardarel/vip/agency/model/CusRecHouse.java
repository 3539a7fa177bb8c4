/*
 * Describes one filing made for a customer: when it was filed and for which project, its status as
 * a numeric code with display text, and a day count. Only getters and setters are present, and no
 * field is derived from another.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

public class CusRecHouse implements Serializable{

	private static final long serialVersionUID = 1L;
	//报备时间
	private String filingTime;
	//报备客户Id
	private Long customerId;
	//当前状态
	private Long orderStatus;
	/**
	 * Display text for orderStatus; the two are set separately, so nothing here keeps them in
	 * step.
	 */
	private String orderStatusMeaning;
	//天数
	private Long filingDate;
	//楼盘名称
	private String projectName;
	//报备记录id
	private Long filingId;
	//得房楼盘id
	private Long projectIds;
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	/**
	 * Filing time is a String here while filingDate is a Long, so it comes back exactly as set,
	 * with no parsing or formatting.
	 */
	public String getFilingTime() {
		return filingTime;
	}
	public void setFilingTime(String filingTime) {
		this.filingTime = filingTime;
	}
	public Long getFilingDate() {
		return filingDate;
	}
	public void setFilingDate(Long filingDate) {
		this.filingDate = filingDate;
	}
	public Long getCustomerId() {
		return customerId;
	}
	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}
	public Long getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(Long orderStatus) {
		this.orderStatus = orderStatus;
	}
	public Long getFilingId() {
		return filingId;
	}
	public void setFilingId(Long filingId) {
		this.filingId = filingId;
	}
	/**
	 * projectIds holds a single Long, not a collection.
	 */
	public Long getProjectIds() {
		return projectIds;
	}
	public void setProjectIds(Long projectIds) {
		this.projectIds = projectIds;
	}
	public String getOrderStatusMeaning() {
		return orderStatusMeaning;
	}
	public void setOrderStatusMeaning(String orderStatusMeaning) {
		this.orderStatusMeaning = orderStatusMeaning;
	}
	
}
