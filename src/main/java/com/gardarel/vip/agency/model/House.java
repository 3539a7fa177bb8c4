/*
 * Holds one project's list-level data in a Serializable bean with plain accessors: name, cover
 * image, two price fields, region, city and area codes, property type, coordinates, hot line, sort
 * key, groupon and hot-sale statuses, a filing flag and a commission rule. Values pass through
 * unchanged, and no field is computed from another.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

public class House implements Serializable {

	private long projectId;
	private String projectName;
	private String coverImagePath;
	/**
	 * This is a primitive double that defaults to 0.0. It is independent of averangePrice below,
	 * so setting one leaves the other unchanged.
	 */
	private double averagePrice;
	private String regionCd;
	private String cityCd;
	private String propertyType;
	/**
	 * This is a boxed Double, so an unset coordinate is null, and unboxing it into a double throws
	 * NullPointerException.
	 */
	private Double gpsLatitude;
	private Double gpsLongitude;
	private String hotLine;
	/**
	 * The value is kept as a String, so any ordering by it is textual unless a caller converts it:
	 * "10" sorts before "9".
	 */
	private String listOrder;
	private String areaCd;
	private String grouponFavorable;
	private String grouponStatus;
	private String hotsaleStatus;
	/**
	 * This is a primitive int, so a House built without a call to setCanFiling reports 0.
	 */
	private int canFiling;
	 /**
	  * This value is stored and returned as its own field, so getAveragePrice and getAverangePrice
	  * can hold different numbers. For example, they return 0.0 and 12000.0 if only this one was
	  * set to 12000.0.
	  */
	 private double averangePrice;//平均
	private String vipCommisonRule;//佣金规则
	
	
	
	
	public long getProjectId() {
		return projectId;
	}
	
	public String getVipCommisonRule() {
		return vipCommisonRule;
	}
	public void setVipCommisonRule(String vipCommisonRule) {
		this.vipCommisonRule = vipCommisonRule;
	}
	public String getRegionCd() {
		return regionCd;
	}
	public void setRegionCd(String regionCd) {
		this.regionCd = regionCd;
	}
	public String getCityCd() {
		return cityCd;
	}
	public void setCityCd(String cityCd) {
		this.cityCd = cityCd;
	}
	public String getPropertyType() {
		return propertyType;
	}
	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}
	public Double getGpsLongitude() {
		return gpsLongitude;
	}
	public void setGpsLongitude(Double gpsLongitude) {
		this.gpsLongitude = gpsLongitude;
	}
	public Double getGpsLatitude() {
		return gpsLatitude;
	}
	public void setGpsLatitude(Double gpsLatitude) {
		this.gpsLatitude = gpsLatitude;
	}
	public String getHotLine() {
		return hotLine;
	}
	public void setHotLine(String hotLine) {
		this.hotLine = hotLine;
	}
	public String getListOrder() {
		return listOrder;
	}
	public void setListOrder(String listOrder) {
		this.listOrder = listOrder;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getCoverImagePath() {
		return coverImagePath;
	}

	public void setCoverImagePath(String coverImagePath) {
		this.coverImagePath = coverImagePath;
	}

	public double getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(double averagePrice) {
		this.averagePrice = averagePrice;
	}

	
	public String getAreaCd() {
		return areaCd;
	}

	public void setAreaCd(String areaCd) {
		this.areaCd = areaCd;
	}

	public String getGrouponFavorable() {
		return grouponFavorable;
	}

	public void setGrouponFavorable(String grouponFavorable) {
		this.grouponFavorable = grouponFavorable;
	}

	public String getGrouponStatus() {
		return grouponStatus;
	}

	public void setGrouponStatus(String grouponStatus) {
		this.grouponStatus = grouponStatus;
	}

	public String getHotsaleStatus() {
		return hotsaleStatus;
	}

	public void setHotsaleStatus(String hotsaleStatus) {
		this.hotsaleStatus = hotsaleStatus;
	}
	public int getCanFiling() {
		return canFiling;
	}

	public void setCanFiling(int canFiling) {
		this.canFiling = canFiling;
	}

	public double getAverangePrice() {
		return averangePrice;
	}

	public void setAverangePrice(double averangePrice) {
		this.averangePrice = averangePrice;
	}
	
	
	

}
