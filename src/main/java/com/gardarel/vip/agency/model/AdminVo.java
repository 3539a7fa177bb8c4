/*
 * Agent profile data with contact details, identity fields and a signature. The birth date is kept
 * as milliseconds rather than as a date object.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 经纪人个人资料
 */
public class AdminVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All contact fields are plain strings, and no format is checked here.
	 */
	private String mobiletel;	// 手机号
	private String weixin;	// 微信
	private String email;	// 邮箱
	/**
	 * Nullable, so a profile without a birth date holds null rather than 0.
	 */
	private Long dateOfBirthSql;	// 出生日期（毫秒）
	private String idCard;	// 身份证号
	private String truename;	// 真实姓名
	private String remark;	// 个性签名

	public String getMobiletel() {
		return mobiletel;
	}
	public void setMobiletel(String mobiletel) {
		this.mobiletel = mobiletel;
	}
	public String getWeixin() {
		return weixin;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public Long getDateOfBirthSql() {
		return dateOfBirthSql;
	}
	public void setDateOfBirthSql(Long dateOfBirthSql) {
		this.dateOfBirthSql = dateOfBirthSql;
	}
	public String getIdCard() {
		return idCard;
	}
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	public String getTruename() {
		return truename;
	}
	public void setTruename(String truename) {
		this.truename = truename;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
