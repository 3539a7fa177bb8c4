/*
 * Gathers project data for display in one Serializable bean. It holds location and price fields,
 * groupon and favorable details, news fields (id, title, thumbnail, date, attachment type),
 * cooperation and commission rules, tags and several status flags. Each accessor reads or writes a
 * single field directly, except that setNewID writes the same field as setNewsID. Nothing is
 * validated or derived, and the String status flags accept any text.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

public class ProjectInfo implements Serializable {
    /**
     * A fixed serialization version keeps stored or transferred instances readable after
     * compatible field additions.
     */
    private static final long serialVersionUID = 1L;
    private Long projectId;
    private String projectName;
    private String regionCd;
    private String coverImagePath;
    /**
     * averagePrice and the coordinates are boxed Doubles that stay null until set; unboxing any of
     * them into a double throws NullPointerException.
     */
    private Double averagePrice;
    private Double gpsLongitude;
    private Double gpsLatitude;
    private String cityCd;
    private String addressName;
    private String propertyType;
    /**
     * 团购ID
     */
    private Long grouponId;
    /**
     * 详细优惠
     */
    private String favorableDetail;
    /**
     * 卖点
     */
    private String sellingPoint;
    /**
     * 合作政策
     */
    private String cooperationRules;
    /**
     * 热销标志
     */
    private String hotsaleStatus;
    /**
     * 新闻ID
     */
    private String newsID;
    /**
     * 缩略图路径
     */
    private String attThumbPath;
    /**
     * 新闻时间
     */
    private String startDate;

    private String streetName;
    /**
     * 优惠标志
     */
    private String favorableStatus;

    private String grouponFavorable;

    private String newsTitle;

    private String attType;

    private String telPhoneNo;

    private String grouponStatus;

    private String hotLine;

    /**
     * This is a primitive int, so an unset filing flag reads as 0 rather than null.
     */
    private int canFiling;
    
    private String areaCd;
    
    private String vipCoRules;//vip电商规则
    
    private String projectTags;
    
    private String vipCommisonRule;//佣金规则
    
	/**
	 * 项目ID
	 */
	public Long getProjectId() {
		return projectId;
	}
	
	public String getProjectTags() {
		return projectTags;
	}

	public void setProjectTags(String projectTags) {
		this.projectTags = projectTags;
	}

	public String getVipCommisonRule() {
		return vipCommisonRule;
	}

	public void setVipCommisonRule(String vipCommisonRule) {
		this.vipCommisonRule = vipCommisonRule;
	}

	/**
	 * hotLine and telPhoneNo are distinct fields with their own accessors, and neither falls back
	 * to the other when null.
	 */
	public String getHotLine() {
		return hotLine;
	}

	public void setHotLine(String hotLine) {
		this.hotLine = hotLine;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	/**
	 * The date is kept as a String with no parsing, so its format is whatever the setter received.
	 */
	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * Sets the field behind getNewsID. setNewID below does exactly the same, so calls through
	 * either name overwrite each other.
	 */
	public void setNewsID(String newsID) {
		this.newsID = newsID;
	}

	/**
	 * Under JavaBeans naming, getNewsID maps to a property named newsID, which matches the field
	 * name.
	 */
	public String getNewsID() {
		return newsID;
	}

	/**
	 * This is an alias of setNewsID: it writes the newsID field, so a value set here is what
	 * getNewsID returns.
	 */
	public void setNewID(String newsID) {
		this.newsID = newsID;
	}

	public String getGrouponFavorable() {
		return grouponFavorable;
	}

	public void setGrouponFavorable(String grouponFavorable) {
		this.grouponFavorable = grouponFavorable;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public String getAttThumbPath() {
		return attThumbPath;
	}

	public void setAttThumbPath(String attThumbPath) {
		this.attThumbPath = attThumbPath;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	
	/**
	 * 项目名称
	 */
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	
	/**
	 * 行政区域
	 */
	public String getRegionCd() {
		return regionCd;
	}
	public void setRegionCd(String regionCd) {
		this.regionCd = regionCd;
	}
	
	/**
	 * 封面图路径
	 */
	public String getCoverImagePath() {
		return coverImagePath;
	}
	public void setCoverImagePath(String coverImagePath) {
		this.coverImagePath = coverImagePath;
	}
	
	/**
	 * 楼盘均价
	 */
	public Double getAveragePrice() {
		return averagePrice;
	}
	public void setAveragePrice(Double averagePrice) {
		this.averagePrice = averagePrice;
	}
	
	/**
	 * 城市
	 */
	public String getCityCd() {
		return cityCd;
	}
	/**
	 * grouponStatus, favorableStatus and hotsaleStatus are plain Strings with no enforced set of
	 * allowed values, so any text, including null or an empty string, is stored as given.
	 */
	public String getGrouponStatus() {
		return grouponStatus;
	}

	public void setGrouponStatus(String grouponStatus) {
		this.grouponStatus = grouponStatus;
	}

	public String getFavorableStatus() {
		return favorableStatus;
	}

	public void setFavorableStatus(String favorableStatus) {
		this.favorableStatus = favorableStatus;
	}

	public void setCityCd(String cityCd) {
		this.cityCd = cityCd;
	}
	
	/**
	 * 楼盘类型
	 */
	public String getPropertyType() {
		return propertyType;
	}
	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}
	
	/**
	 * 楼盘地址
	 */
	public String getAddressName() {
		return addressName;
	}
	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}
	
	/**
	 * 经度
	 */
	public Double getGpsLongitude() {
		return gpsLongitude;
	}
	public void setGpsLongitude(Double gpsLongitude) {
		this.gpsLongitude = gpsLongitude;
	}
	
	/**
	 * 纬度
	 */
	public Double getGpsLatitude() {
		return gpsLatitude;
	}
	public void setGpsLatitude(Double gpsLatitude) {
		this.gpsLatitude = gpsLatitude;
	}
	
	/**
	 * 详细优惠
	 */
	public String getFavorableDetail() {
		return favorableDetail;
	}
	public void setFavorableDetail(String favorableDetail) {
		this.favorableDetail = favorableDetail;
	}
	
	/**
	 * 团购ID
	 */
	public Long getGrouponId() {
		return grouponId;
	}
	public void setGrouponId(Long grouponId) {
		this.grouponId = grouponId;
	}

	/**
	 * 卖点
	 */
	public String getSellingPoint() {
		return sellingPoint;
	}

	
	/**
	 * Setters in this class store their argument as given, including null.
	 */
	public void setSellingPoint(String sellingPoint) {
		this.sellingPoint = sellingPoint;
	}

	/**
	 * 合作政策
	 */
	public String getCooperationRules() {
		return cooperationRules;
	}

	
	public void setCooperationRules(String cooperationRules) {
		this.cooperationRules = cooperationRules;
	}

	/**
	 * 热销标志
	 */
	public String getHotsaleStatus() {
		return hotsaleStatus;
	}

	
	public void setHotsaleStatus(String hotsaleStatus) {
		this.hotsaleStatus = hotsaleStatus;
	}

	/**
	 * attType is stored separately from attThumbPath, so setting one leaves the other untouched.
	 */
	public String getAttType() {
		return attType;
	}

	public void setAttType(String attType) {
		this.attType = attType;
	}

	public String getTelPhoneNo() {
		return telPhoneNo;
	}

	public void setTelPhoneNo(String telPhoneNo) {
		this.telPhoneNo = telPhoneNo;
	}

	public int getCanFiling() {
		return canFiling;
	}

	public void setCanFiling(int canFiling) {
		this.canFiling = canFiling;
	}

	/**
	 * areaCd, regionCd and cityCd are three independent codes, and no accessor derives one from
	 * another.
	 */
	public String getAreaCd() {
		return areaCd;
	}

	public void setAreaCd(String areaCd) {
		this.areaCd = areaCd;
	}

	/**
	 * vipCoRules and vipCommisonRule are separate String fields, so updating one never changes the
	 * other.
	 */
	public String getVipCoRules() {
		return vipCoRules;
	}

	public void setVipCoRules(String vipCoRules) {
		this.vipCoRules = vipCoRules;
	}
	
	

}
