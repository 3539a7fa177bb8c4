/*
 * Holds one row's detail: a message, a status text and its meaning, action and
 * appointment-confirmation times as nullable Longs, and a list of Opertor entries under statusKey.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @类名称：CommonDetail   
 * @类描述：通用的行详细的上报，预约，成交等的详细
 */
public class CommonDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	/**	
	 * 预约确认时间
	 */
	private Long appointmentConfirmTime;
	/**	
	 * 行信息
	 */
	private String rowMsg;
	/*****客户的状态***********/
	private String status;
	/**	
	 * 行动时间
	 */
	private Long actionTime;
	/**	
	 * 是否可提交预约
	 */
	private List<Opertor>  statusKey;
	/***操作人描述**/
	private String statusMeaning;
	
	/**
	 * Both times are boxed Long, so null marks a missing time rather than 0.
	 */
	public Long getAppointmentConfirmTime() {
		return appointmentConfirmTime;
	}
	public void setAppointmentConfirmTime(Long appointmentConfirmTime) {
		this.appointmentConfirmTime = appointmentConfirmTime;
	}
	public String getRowMsg() {
		return rowMsg;
	}
	public void setRowMsg(String rowMsg) {
		this.rowMsg = rowMsg;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public Long getActionTime() {
		return actionTime;
	}
	public void setActionTime(Long actionTime) {
		this.actionTime = actionTime;
	}
	
	public String getStatusMeaning() {
		return statusMeaning;
	}
	public void setStatusMeaning(String statusMeaning) {
		this.statusMeaning = statusMeaning;
	}
	/**
	 * Returns the same list object that setStatusKey stored, so a caller that changes it also
	 * changes this object's list. It is null until set.
	 */
	public List<Opertor> getStatusKey() {
		return statusKey;
	}
	public void setStatusKey(List<Opertor> statusKey) {
		this.statusKey = statusKey;
	}
	
	
	
}
