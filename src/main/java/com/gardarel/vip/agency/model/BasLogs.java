/*
 * Stores one user operation log entry as a serializable bean: a description, item id, log id,
 * module and sub-module, times and a status. Its fields are declared after their accessors.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 
 * @类名称：BasLogs   
 * @类描述：用户操作记录   
 */
public class BasLogs implements Serializable {
	private static final long serialVersionUID = 1L;
	/**客户描述*/
	private String description;
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Long getItemId() {
		return itemId;
	}
	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}
	public Long getOperateTime() {
		return operateTime;
	}
	public void setOperateTime(Long operateTime) {
		this.operateTime = operateTime;
	}
	public Long getLogId() {
		return logId;
	}
	public void setLogId(Long logId) {
		this.logId = logId;
	}
	/**
	 * Under JavaBeans naming, getCModule and getCSubModule expose properties called CModule and
	 * CSubModule, because a name whose first two letters are capitals keeps its case.
	 */
	public String getCModule() {
		return cModule;
	}
	public void setCModule(String cModule) {
		this.cModule = cModule;
	}
	public String getCSubModule() {
		return cSubModule;
	}
	public void setCSubModule(String cSubModule) {
		this.cSubModule = cSubModule;
	}
	/**
	 * logTime is a String while operateTime is a Long, and both are stored exactly as given.
	 */
	public String getLogTime() {
		return logTime;
	}
	public void setLogTime(String logTime) {
		this.logTime = logTime;
	}
	public Long getStatus() {
		return status;
	}
	public void setStatus(Long status) {
		this.status = status;
	}
	/**条目ID*/
	private Long itemId;
	/**处理时间*/
	private Long operateTime;
	/**日志ID*/
	private Long logId;
	/**模块*/
	private String cModule;
	/**子模块*/
	private String cSubModule;
	/**日志时间*/
	private String logTime;
	/**处理结果状态*/
	private Long status;
	
}
