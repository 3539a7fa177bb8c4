/*
 * Carries one invite row as Strings set and read directly: project name, cName, filing time,
 * appointType, status name and order status.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 邀请好友明细
 * 
 */
public class InviteFriendDetail implements Serializable {

	private String projectName;
	private String cName;
	private String filingTime;
	private String appointType;
	private String statusName;
	private String orderStatus;

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * Under the JavaBeans decapitalization rule, getCName and setCName define a property named
	 * CName, not cName, because its first two letters are capitals.
	 */
	public String getCName() {
		return cName;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getFilingTime() {
		return filingTime;
	}

	public void setFilingTime(String filingTime) {
		this.filingTime = filingTime;
	}

	public String getAppointType() {
		return appointType;
	}

	public void setAppointType(String appointType) {
		this.appointType = appointType;
	}


	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getStatusName() {
		return statusName;
	}

}
