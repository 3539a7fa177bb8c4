/*
 * Carries an agent summary: an unread-message flag, per-stage customer counts, a newest-version
 * flag with a version number, a status text and code, and a total customer count. It is a plain
 * serializable bean with no logic besides toString.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 
 * @ClassName: AgencyVo
 * @Description: agencyVo业务bean
 */
public class AgencyVo implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/** 有没有未读的消息 */
	private boolean isHasUnReadMessage;
	/** 未上报的 */
	private int unReportedCount;
	/** 已上报 */
	private int reportedCount;
	/** 待预约 */
	private int appointMentedCount;
	/** 已预约 */
	private int orderedCount;
	/** 已结算 */
	private int settlementedCount;
	/** 是否有最新版本*/
	private boolean isNewestVersion;
	/** 版本号*/
	private String versionNum;
	
	/** 真正状态 */
	private String myStatus;
	/** 真正状态标识 */
	private int myStatusNum;
	/** 总接待客户数 */
	private int totalCustomerNum;
	
	/**
	 * myStatusNum and myStatus are stored independently; nothing here keeps the number and the
	 * text in step.
	 */
	public int getMyStatusNum() {
		return myStatusNum;
	}
	public void setMyStatusNum(int myStatusNum) {
		this.myStatusNum = myStatusNum;
	}
	public String getMyStatus() {
		return myStatus;
	}
	public void setMyStatus(String myStatus) {
		this.myStatus = myStatus;
	}
	public int getTotalCustomerNum() {
		return totalCustomerNum;
	}
	public void setTotalCustomerNum(int totalCustomerNum) {
		this.totalCustomerNum = totalCustomerNum;
	}
	/**
	 * Because this is named getIsHasUnReadMessage, JavaBeans tools see a property called
	 * isHasUnReadMessage. The version flag below uses isNewestVersion and maps to newestVersion.
	 */
	public boolean getIsHasUnReadMessage() {
		return isHasUnReadMessage;
	}
	public void setIsHasUnReadMessage(boolean isHasUnReadMessage) {
		this.isHasUnReadMessage = isHasUnReadMessage;
	}

	/**
	 * Counts are int and read 0 when the source omits them.
	 */
	public int getUnReportedCount() {
		return unReportedCount;
	}
	public void setUnReportedCount(int unReportedCount) {
		this.unReportedCount = unReportedCount;
	}
	public int getReportedCount() {
		return reportedCount;
	}
	public void setReportedCount(int reportedCount) {
		this.reportedCount = reportedCount;
	}
	public int getAppointMentedCount() {
		return appointMentedCount;
	}
	public void setAppointMentedCount(int appointMentedCount) {
		this.appointMentedCount = appointMentedCount;
	}
	public int getOrderedCount() {
		return orderedCount;
	}
	public void setOrderedCount(int orderedCount) {
		this.orderedCount = orderedCount;
	}
	public int getSettlementedCount() {
		return settlementedCount;
	}
	public void setSettlementedCount(int settlementedCount) {
		this.settlementedCount = settlementedCount;
	}
	public String getVersionNum() {
		return versionNum;
	}
	public boolean isNewestVersion() {
		return isNewestVersion;
	}
	public void setNewestVersion(boolean isNewestVersion) {
		this.isNewestVersion = isNewestVersion;
	}
	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}
	
	/**
	 * Lists only the flags, counters and versionNum; myStatus, myStatusNum and totalCustomerNum
	 * are left out. A fresh object prints AgencyVo [isHasUnReadMessage=false, unReportedCount=0,
	 * reportedCount=0, appointMentedCount=0, orderedCount=0, settlementedCount=0,
	 * isNewestVersion=false, versionNum=null].
	 */
	@Override
	public String toString() {
		return "AgencyVo [isHasUnReadMessage=" + isHasUnReadMessage
				+ ", unReportedCount=" + unReportedCount + ", reportedCount="
				+ reportedCount + ", appointMentedCount=" + appointMentedCount
				+ ", orderedCount=" + orderedCount + ", settlementedCount="
				+ settlementedCount + ", isNewestVersion=" + isNewestVersion
				+ ", versionNum=" + versionNum + "]";
	}
}
