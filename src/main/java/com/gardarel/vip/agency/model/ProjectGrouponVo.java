/*
 * Describes one groupon offer together with its project. The offer part holds an id, start and end
 * dates, a name, a fee and an applicant count; the project part holds an id, name, region,
 * address, average price, coordinates, cover image, application flow, hot line, filing flag and
 * filing note. Every accessor reads or writes one field directly, so nothing is validated, rounded
 * or cross-checked.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProjectGrouponVo implements Serializable {
    /**
     * A fixed version id keeps serialized offers readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 团购优惠ID
     */
	private Long grouponId;
	
	/**
	 * 优惠开始时间
	 */
	private Long startDate;
	
	/**
	 * 优惠截止时间
	 */
	private Long endDate;
	
	/**
	 * 优惠名称
	 */
	private String grouponFavorable;
	
	/**
	 * 团购优惠金额
	 */
	private BigDecimal grouponFee;
	
	/**
	 * 参团人数
	 */
	private int applyCount;
	
	/**
	 * 项目ID
	 */
	private Long projectId;
	
	/**
	 * 项目名称
	 */
	private String projectName;
	
	/**
	 * 行政区域
	 */
	private String regionCd;
	
	/**
	 * 楼盘地址
	 */
	private String addressName;
	
	/**
	 * 楼盘均价
	 */
	private BigDecimal averagePrice;
	
	/**
	 * 优惠说明
	 */
	private String favorableDetail;
	
	/**
	 * 经度
	 */
	private Double gpsLongitude;
	
	/**
	 * 纬度
	 */
	private Double gpsLatitude;
	
	/**
	 * 封面图片
	 */
	private String coverImagePath;
	
	/**
	 * 申请流程说明
	 */
	private String applyFlow;

	/**
	 * 咨询电话
	 */
	private String hotLine;
	
	/**
	 * 是否可报备
	 */
	private int canFiling;
	
	/**
	 * 项目报备说明
	 */
	private String projectAcceptPt;
	
	

	public String getRegionCd() {
		return regionCd;
	}

	public void setRegionCd(String regionCd) {
		this.regionCd = regionCd;
	}

	public Long getGrouponId() {
		return grouponId;
	}

	public void setGrouponId(Long grouponId) {
		this.grouponId = grouponId;
	}

	/**
	 * startDate and endDate are boxed Longs that return null when unset. The setters store any
	 * pair, including an end before the start.
	 */
	public Long getStartDate() {
		return startDate;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public String getGrouponFavorable() {
		return grouponFavorable;
	}

	public void setGrouponFavorable(String grouponFavorable) {
		this.grouponFavorable = grouponFavorable;
	}

	/**
	 * BigDecimal keeps the fee exact. Comparing fees with equals also checks scale, so 100.0 and
	 * 100.00 differ, while compareTo treats them as equal.
	 */
	public BigDecimal getGrouponFee() {
		return grouponFee;
	}

	public void setGrouponFee(BigDecimal grouponFee) {
		this.grouponFee = grouponFee;
	}

	/**
	 * This is a primitive int, so an offer whose applicant count was never set reports 0, never
	 * null.
	 */
	public int getApplyCount() {
		return applyCount;
	}

	public void setApplyCount(int applyCount) {
		this.applyCount = applyCount;
	}

	public String getHotLine() {
		return hotLine;
	}

	public void setHotLine(String hotLine) {
		this.hotLine = hotLine;
	}

	public String getFavorableDetail() {
		return favorableDetail;
	}

	public void setFavorableDetail(String favorableDetail) {
		this.favorableDetail = favorableDetail;
	}

	public String getApplyFlow() {
		return applyFlow;
	}

	public void setApplyFlow(String applyFlow) {
		this.applyFlow = applyFlow;
	}

	public String getCoverImagePath() {
		return coverImagePath;
	}

	public void setCoverImagePath(String coverImagePath) {
		this.coverImagePath = coverImagePath;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	/**
	 * The price is a BigDecimal while the coordinates below are Double, so mixing them needs an
	 * explicit conversion such as doubleValue.
	 */
	public BigDecimal getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(BigDecimal averagePrice) {
		this.averagePrice = averagePrice;
	}

	/**
	 * Coordinates are boxed and stay null until set; unboxing a null one throws
	 * NullPointerException.
	 */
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

	public String getProjectAcceptPt() {
		return projectAcceptPt;
	}

	public void setProjectAcceptPt(String projectAcceptPt) {
		this.projectAcceptPt = projectAcceptPt;
	}

	/**
	 * This is a primitive int that defaults to 0; the code attaches no other meaning to its
	 * values.
	 */
	public int getCanFiling() {
		return canFiling;
	}

	public void setCanFiling(int canFiling) {
		this.canFiling = canFiling;
	}

	
}
