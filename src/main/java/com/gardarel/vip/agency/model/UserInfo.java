/*
 * Serializable bean describing the logged-in agent, with identity, contact, personal, grade and
 * points values; each setter stores its value and each getter returns it, with no validation or
 * formatting, so strings such as the birth date or ID number are kept exactly as given.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 登录的经纪人
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, like agentId, so it stays null until set.
	 */
	private Long userid;	// 用户id
	private String username;	// 用户名
	/**
	 * Opaque text; nothing here checks its form.
	 */
	private String userUUID;
	/**
	 * Only the value 1 is described; any other string is stored as is.
	 */
	private String userType;	// 用户类型：1 内部员工
	private Long agentId;	// 经纪人id
	private String truename;	// 真实姓名
	private String mobiletel;	// 手机号
	/**
	 * Only M and F are described; the setter accepts any string.
	 */
	private String gender;	// 性别：M 男，F 女
	/**
	 * Kept as a string in the stated pattern and never parsed here, so a wrongly formatted date is
	 * not rejected.
	 */
	private String dateOfBirth;	// 出生日期 yyyy-MM-dd
	private String idCard;	// 身份证号
	private String iconUrl;	// 头像地址
	private String inviterName;	// 推荐人
	private String jobGradeName;	// 等级名称
	/**
	 * A primitive long, so an unset total reads as 0 rather than null.
	 */
	private long scoreTotal;	// 积分
	private String scoreUrl;	// 积分页面地址
	private String modelBankCard;	// 银行卡显示（尾号xxxx）

	public Long getUserid() {
		return userid;
	}
	public void setUserid(Long userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserUUID() {
		return userUUID;
	}
	public void setUserUUID(String userUUID) {
		this.userUUID = userUUID;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public Long getAgentId() {
		return agentId;
	}
	public void setAgentId(Long agentId) {
		this.agentId = agentId;
	}
	public String getTruename() {
		return truename;
	}
	public void setTruename(String truename) {
		this.truename = truename;
	}
	public String getMobiletel() {
		return mobiletel;
	}
	public void setMobiletel(String mobiletel) {
		this.mobiletel = mobiletel;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getDateOfBirth() {
		return dateOfBirth;
	}
	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}
	public String getIdCard() {
		return idCard;
	}
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getInviterName() {
		return inviterName;
	}
	public void setInviterName(String inviterName) {
		this.inviterName = inviterName;
	}
	public String getJobGradeName() {
		return jobGradeName;
	}
	public void setJobGradeName(String jobGradeName) {
		this.jobGradeName = jobGradeName;
	}
	public long getScoreTotal() {
		return scoreTotal;
	}
	public void setScoreTotal(long scoreTotal) {
		this.scoreTotal = scoreTotal;
	}
	public String getScoreUrl() {
		return scoreUrl;
	}
	public void setScoreUrl(String scoreUrl) {
		this.scoreUrl = scoreUrl;
	}
	public String getModelBankCard() {
		return modelBankCard;
	}
	public void setModelBankCard(String modelBankCard) {
		this.modelBankCard = modelBankCard;
	}
}
