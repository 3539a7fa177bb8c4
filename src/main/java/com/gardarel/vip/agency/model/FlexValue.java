/*
 * One dictionary entry: a stored value with its display meaning, sort order and flags, grouped by
 * set id and attribute1. Every field is a String except lastUpdateDate.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 值集（字典项）
 */
public class FlexValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String attribute1;	// 值集类型标识
	/**
	 * A String, so sorting on it directly compares text, where "10" comes before "9".
	 */
	private String attributeSortOrder;	// 排序值
	private String flexValue;	// 值
	private String flexValueMeaning;	// 说明
	private String flexValueSetId;
	/**
	 * Kept as a string flag; this class does not filter on it.
	 */
	private String enabledFlag;	// 是否有效
	private String summaryFlag;
	private Long lastUpdateDate;	// 更新日期

	public FlexValue() {
	}

	/** 只有说明、值为空的一项，如“全部” */
	public FlexValue(String flexValueMeaning) {
		this.flexValueMeaning = flexValueMeaning;
	}

	public String getAttribute1() {
		return attribute1;
	}
	public void setAttribute1(String attribute1) {
		this.attribute1 = attribute1;
	}
	public String getAttributeSortOrder() {
		return attributeSortOrder;
	}
	public void setAttributeSortOrder(String attributeSortOrder) {
		this.attributeSortOrder = attributeSortOrder;
	}
	public String getFlexValue() {
		return flexValue;
	}
	public void setFlexValue(String flexValue) {
		this.flexValue = flexValue;
	}
	public String getFlexValueMeaning() {
		return flexValueMeaning;
	}
	public void setFlexValueMeaning(String flexValueMeaning) {
		this.flexValueMeaning = flexValueMeaning;
	}
	public String getFlexValueSetId() {
		return flexValueSetId;
	}
	public void setFlexValueSetId(String flexValueSetId) {
		this.flexValueSetId = flexValueSetId;
	}
	public String getEnabledFlag() {
		return enabledFlag;
	}
	public void setEnabledFlag(String enabledFlag) {
		this.enabledFlag = enabledFlag;
	}
	public String getSummaryFlag() {
		return summaryFlag;
	}
	public void setSummaryFlag(String summaryFlag) {
		this.summaryFlag = summaryFlag;
	}
	public Long getLastUpdateDate() {
		return lastUpdateDate;
	}
	public void setLastUpdateDate(Long lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
}
