/*
 * One city or province row of address data. type separates provinces from cities, and parentName
 * links a city to its province by name, not by id.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 城市地址（同步到 city_address 表）
 */
public class CityAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long addressId;	// 城市id
	private String addressName;	// 城市名称
	private String parentName;	// 上级（省）名称
	private String type;	// 类型：P 省，C 市
	/**
	 * Nullable like addressId, so a row lacking it reads as null rather than 0.
	 */
	private Long lastUpdateDate;	// 最后更新日期

	public Long getAddressId() {
		return addressId;
	}
	public void setAddressId(Long addressId) {
		this.addressId = addressId;
	}
	public String getAddressName() {
		return addressName;
	}
	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}
	public String getParentName() {
		return parentName;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Long getLastUpdateDate() {
		return lastUpdateDate;
	}
	public void setLastUpdateDate(Long lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
}
