/*
 * One customer-status icon on the my page: the status code, its display text and the number of
 * customers in it.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 我的页面客户状态图标携带的数据
 */
public class AgencyStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private int orderNum;	// 该状态的客户数
	/**
	 * An int here, while CustomerCountVo holds the same kind of status as a String.
	 */
	private int orderStatus;	// 状态值
	private String orderStatusMeaning;	// 状态说明

	public int getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getOrderStatusMeaning() {
		return orderStatusMeaning;
	}
	public void setOrderStatusMeaning(String orderStatusMeaning) {
		this.orderStatusMeaning = orderStatusMeaning;
	}
}
