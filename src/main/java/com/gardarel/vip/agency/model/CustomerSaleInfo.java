/*
 * Summarises one sale for a customer: the customer's id and name, the project and room names, and
 * the sale date as a Long.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

public class CustomerSaleInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long cId;
	private String projectName;
	private String roomName;
	private Long saleDateSql;
	private String cName;

	public Long getCId() {
		return cId;
	}

	/**
	 * The setters take parameters named id and name and assign without this. Under JavaBeans
	 * naming, getCId and getCName map to the properties CId and CName.
	 */
	public void setCId(Long id) {
		cId = id;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public Long getSaleDateSql() {
		return saleDateSql;
	}

	public void setSaleDateSql(Long saleDateSql) {
		this.saleDateSql = saleDateSql;
	}

	public String getCName() {
		return cName;
	}

	public void setCName(String name) {
		cName = name;
	}
}
