/*
 * Keeps one complaint record as plain mutable fields behind getter and setter pairs, with no logic
 * or validation. Callers fill it and read it back, and it can pass through Java serialization.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/** 投诉记录
 */
public class ComplaintInfo implements Serializable{

	/** 投诉内容类型*/
	private String typeCd;
	
	/** 投诉内容类型*/
	private String typeCdMeaning;
	
	/**
	 * Free-text description of the complaint, paired with complainOpinion below; each stays null
	 * until set.
	 */
	private String complainDesc;
	
	/**
	 * startDate and endDate are boxed Long, so either reads as null when never set.
	 */
	private Long startDate;
	
	private String complainOpinion;
	
	private Long endDate;

	public String getTypeCd() {
		return typeCd;
	}

	public void setTypeCd(String typeCd) {
		this.typeCd = typeCd;
	}

	public String getTypeCdMeaning() {
		return typeCdMeaning;
	}

	public void setTypeCdMeaning(String typeCdMeaning) {
		this.typeCdMeaning = typeCdMeaning;
	}

	public String getComplainDesc() {
		return complainDesc;
	}

	public void setComplainDesc(String complainDesc) {
		this.complainDesc = complainDesc;
	}

	public Long getStartDate() {
		return startDate;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	public String getComplainOpinion() {
		return complainOpinion;
	}

	public void setComplainOpinion(String complainOpinion) {
		this.complainOpinion = complainOpinion;
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}
	
	
	
}
