/*
 * Records one step in a customer's status history: when it happened as a Long, the step's status
 * text and a free-text description, all through plain getters and setters.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

public class CusStatusRecord implements Serializable{

	private static final long serialVersionUID = 1L;

	/*
	 * 流转时间
	 */
	private Long operationTime;
	
	/*
	 * 环节状态
	 */
	private String tacheStatus;
	
	/*
	 * 描述
	 */
	private String description;

	public Long getOperationTime() {
		return operationTime;
	}

	public void setOperationTime(Long operationTime) {
		this.operationTime = operationTime;
	}

	public String getTacheStatus() {
		return tacheStatus;
	}

	public void setTacheStatus(String tacheStatus) {
		this.tacheStatus = tacheStatus;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
