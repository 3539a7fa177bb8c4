/*
 * Serializable bean for one floor plan of a property, holding four text values that its setters
 * store and its getters return unchanged, with no parsing or checks.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 楼盘户型
 */
public class ProjectLayoutVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String houseTypeName;	// 户型名称
	private String houseType;	// 户型
	/**
	 * Kept as text, so any unit or number format arrives exactly as it was set.
	 */
	private String buildArea;	// 建筑面积
	private String layoutSourceImg;	// 户型图地址

	public String getHouseTypeName() {
		return houseTypeName;
	}
	public void setHouseTypeName(String houseTypeName) {
		this.houseTypeName = houseTypeName;
	}
	public String getHouseType() {
		return houseType;
	}
	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}
	public String getBuildArea() {
		return buildArea;
	}
	public void setBuildArea(String buildArea) {
		this.buildArea = buildArea;
	}
	public String getLayoutSourceImg() {
		return layoutSourceImg;
	}
	public void setLayoutSourceImg(String layoutSourceImg) {
		this.layoutSourceImg = layoutSourceImg;
	}
}
