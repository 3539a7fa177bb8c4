/*
 * Carries a project id, a project sale item id and a person name as plain settable fields. The
 * fixed serialVersionUID keeps the serialization version check from depending on a computed hash.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

public class CounselorVo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private Long projectId;
	
	private Long projectSaleItemId;
	
	private String personName;

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Long getProjectSaleItemId() {
		return projectSaleItemId;
	}

	public void setProjectSaleItemId(Long projectSaleItemId) {
		this.projectSaleItemId = projectSaleItemId;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}
}
