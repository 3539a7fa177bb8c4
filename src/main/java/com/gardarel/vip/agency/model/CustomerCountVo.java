/*
 * Number of customers in one order status, with the status code kept as a String and its display
 * meaning beside it.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 各客户状态的客户数
 */
public class CustomerCountVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderStatus;	// 状态值
	private String orderStatusMeaning;	// 状态说明
	/**
	 * A primitive int, so a missing count reads as 0.
	 */
	private int statusCount;	// 客户数

	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getOrderStatusMeaning() {
		return orderStatusMeaning;
	}
	public void setOrderStatusMeaning(String orderStatusMeaning) {
		this.orderStatusMeaning = orderStatusMeaning;
	}
	public int getStatusCount() {
		return statusCount;
	}
	public void setStatusCount(int statusCount) {
		this.statusCount = statusCount;
	}
}
