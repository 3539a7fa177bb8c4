/*
 * Carries one status row (a status code, a status name and a long count) through plain getters and
 * setters, with no checks.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

public class FriendsCountArray implements Serializable {
	private String orderStatus;
	/**
	 * This is a primitive long, so a count that was never set reads as 0.
	 */
	private long statueNum;
	private String statusName;
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatueNum(long statueNum) {
		this.statueNum = statueNum;
	}
	public long getStatueNum() {
		return statueNum;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
}
