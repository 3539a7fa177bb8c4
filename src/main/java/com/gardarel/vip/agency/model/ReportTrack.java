/*
 * Serializable record of one filing's tracking state: day limits, the filing, visit and
 * recording-submission timestamps, the recording and deal status codes, and display text for the
 * current step and the next state. Every field is a boxed type or a string, set and read through
 * plain accessors with no validation, so any of them is null until its setter runs. Status codes
 * are held as strings, so callers compare values such as "3" as text rather than as numbers.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * @Description: 报备追踪
 */
public class ReportTrack implements Serializable {

	/**
	 * Pinned at 1, so streams written earlier keep deserializing as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 防转单时效(天) */
	private Short protectedDay;	
	/** 立案效期(天) */
	private Short filingEffectTime;
	/** 接待默认时间 */
	private Short defaultReceiveTime;
	/**报备时间 */
	private Long filingTime;
	/**预约来访时间 */
	private Long appointmentConfirmTime;
	/**录音提交时间 */
	private Long actionTime;
	/**录音提交状态 3录音合格，2录音不合格，4未提交录音，5录音超时**/
	private String status;
	/**项目名称 */
	private String projectName;
	/** 阶段名称 */
	private String stepName;
	/** 状态含义 */
	private String statusMeaning;
	/** 下一状态key */
	private String nextStatusKey;
	/** 下一状态名称 */
	private String nextStatusName;
	/** 成交状态：0:无，1:审核中, 2:成交',3:已成交待回款 */
	private String orderStatus;	
	/**录音自定义提示文字**/
	private String rowMsg;
	
	/**
	 * Returns a boxed Long, so unboxing it into a primitive long throws when no time has been set.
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
	/**
	 * Short values here are boxed too; a caller doing arithmetic on an unset limit gets a
	 * NullPointerException on unboxing.
	 */
	public Short getDefaultReceiveTime() {
		return defaultReceiveTime;
	}
	public void setDefaultReceiveTime(Short defaultReceiveTime) {
		this.defaultReceiveTime = defaultReceiveTime;
	}
	public Short getProtectedDay() {
		return protectedDay;
	}
	public void setProtectedDay(Short protectedDay) {
		this.protectedDay = protectedDay;
	}
	public Short getFilingEffectTime() {
		return filingEffectTime;
	}
	public void setFilingEffectTime(Short filingEffectTime) {
		this.filingEffectTime = filingEffectTime;
	}
	public Long getActionTime() {
		return actionTime;
	}
	public void setActionTime(Long actionTime) {
		this.actionTime = actionTime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * The class does not fix a time unit for these Long fields, so producer and consumer have to
	 * agree on one.
	 */
	public Long getFilingTime() {
		return filingTime;
	}
	public void setFilingTime(Long filingTime) {
		this.filingTime = filingTime;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getStepName() {
		return stepName;
	}
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}
	public String getStatusMeaning() {
		return statusMeaning;
	}
	public void setStatusMeaning(String statusMeaning) {
		this.statusMeaning = statusMeaning;
	}
	public String getNextStatusKey() {
		return nextStatusKey;
	}
	public void setNextStatusKey(String nextStatusKey) {
		this.nextStatusKey = nextStatusKey;
	}
	public String getNextStatusName() {
		return nextStatusName;
	}
	public void setNextStatusName(String nextStatusName) {
		this.nextStatusName = nextStatusName;
	}
	/**
	 * Holds the deal status as a code string; any text is accepted, including codes outside the
	 * listed ones.
	 */
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	
	
	
	
}
