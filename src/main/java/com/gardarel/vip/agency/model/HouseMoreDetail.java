/*
 * Bundles one project's detail attributes into a Serializable bean: developer, decoration
 * standard, two type fields, greening rate, management company and fee, opening and handover
 * dates, room number, presale permit, plot ratio, tags and description. Each accessor reads or
 * writes one field directly, so nothing is validated, defaulted or derived.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class HouseMoreDetail implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable after compatible field changes,
     * instead of failing on a recomputed default id.
     */
    private static final long serialVersionUID = 1L;

    /**
    * 项目ID
    */
	private Long projectId;
	
	/**
	 * 开发商
	 */
	private String developerName;
	
	/**
	 * 装修标准
	 */
	private String decorateTypeCd;
	
	/**
	 * 项目类型
	 */
	private String projectType;
	
	/**
	 * 绿化率
	 */
	private BigDecimal greeningRate;
	
	/**
	 * 物管公司
	 */
	private String tenementCompany;
	
	/**
	 * 物业费
	 */
	private String propertyFee;
	
	/**
	 * 开盘时间
	 */
	private Long openDate;
	
	/**
	 * 交房时间
	 */
	private Long predictHandingDate;
	
	/**
	 * 房号
	 */
	private String roomNum;
	
	/**
	 * 预售证
	 */
	private String presalePermit;
	
	/**
	 * 容积率
	 */
	private String plotRation;
	
	/**
	 * 楼盘卖点
	 */
	private String projectTags;
	
	/**
	 * 楼盘介绍
	 */
	private String projectDesc;
	
	/**
	 * 楼盘类型
	 */
	private String propertyType;

    public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	public String getDecorateTypeCd() {
		return decorateTypeCd;
	}

	public void setDecorateTypeCd(String decorateTypeCd) {
		this.decorateTypeCd = decorateTypeCd;
	}

	public String getDeveloperName() {
		return developerName;
	}

	public void setDeveloperName(String developerName) {
		this.developerName = developerName;
	}

	/**
	 * BigDecimal keeps the rate exact. Its equals also compares scale, so 0.30 and 0.3 are
	 * unequal, while compareTo returns 0 for them.
	 */
	public BigDecimal getGreeningRate() {
		return greeningRate;
	}

	public void setGreeningRate(BigDecimal greeningRate) {
		this.greeningRate = greeningRate;
	}

	/**
	 * Returns null when no opening date was set, because the field is a boxed Long.
	 */
	public Long getOpenDate() {
		return openDate;
	}

	public void setOpenDate(Long openDate) {
		this.openDate = openDate;
	}

	/**
	 * The same null rule as getOpenDate applies here. The two dates are stored independently, with
	 * no check on their order.
	 */
	public Long getPredictHandingDate() {
		return predictHandingDate;
	}

	public void setPredictHandingDate(Long predictHandingDate) {
		this.predictHandingDate = predictHandingDate;
	}

	/**
	 * The plot ratio stays a String, so reading it as a number needs parsing by the caller.
	 */
	public String getPlotRation() {
		return plotRation;
	}

	public void setPlotRation(String plotRation) {
		this.plotRation = plotRation;
	}

	public String getPresalePermit() {
		return presalePermit;
	}

	public void setPresalePermit(String presalePermit) {
		this.presalePermit = presalePermit;
	}

	public String getProjectDesc() {
		return projectDesc;
	}

	public void setProjectDesc(String projectDesc) {
		this.projectDesc = projectDesc;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getProjectTags() {
		return projectTags;
	}

	public void setProjectTags(String projectTags) {
		this.projectTags = projectTags;
	}

	/**
	 * The fee is kept as text, so any unit or range wording passes through unparsed.
	 */
	public String getPropertyFee() {
		return propertyFee;
	}

	public void setPropertyFee(String propertyFee) {
		this.propertyFee = propertyFee;
	}

	/**
	 * This is separate from projectType; each has its own field and setter, and neither updates
	 * the other.
	 */
	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}

	public String getTenementCompany() {
		return tenementCompany;
	}

	public void setTenementCompany(String tenementCompany) {
		this.tenementCompany = tenementCompany;
	}
	
}
