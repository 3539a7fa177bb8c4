/*
 * Describes one income letter under review: its amount, type, rule, review and approval status,
 * and the project, customer and buyer it concerns. It also carries the house total price, the
 * filing it came from, two reviewers' opinions, last-update stamps and the review time left.
 * Nothing here computes or checks a value.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

public class EarnAountConfirm implements Serializable{

	/**
	 * Every id and time field in this class is a boxed Long and stays null until set.
	 */
	private Long incomeLetterId;

	//收入函金额
	private Double incomeMoney;

	//收入函类型
	private String incomeType;

	//收入规则
	private String incomeRule;

	//审核状态
	private String checkStatus;

	//核准状态
	private String valid;

	//接受时间
	private Long acceptTime;

	//房产楼盘id
	private Long projectId;

	//房产楼盘名称
	private String pName;

	//客户id
	private Long customerId;

	//客户名称
	private String cName;

	//购房人称呼
	private String buyName;

	//房屋总价
	private Double houseTotalPrice;

	/**
	 * secondInstance, like incomeMoney and houseTotalPrice, is a boxed Double. It is null until
	 * set, and unboxing it to double without a check throws NullPointerException.
	 */
	private Double secondInstance;

	//最后更新人
	private Long lastUpdatedBy;

	//报备id
	private Long fillingId;

	//拜访方式
	private String appointType;

	//上个审核人的意见
	private String acceptIdea;

	//第二条审核人的意见
	private String acceptIdeaTwo;

	//最后更新日期
	private Long lastUpdateDate;

	/**审核剩余时间*/
	private Long confirmationLeftTime;

	public String getAcceptIdea() {
		return acceptIdea;
	}

	public void setAcceptIdea(String acceptIdea) {
		this.acceptIdea = acceptIdea;
	}

	public String getAcceptIdeaTwo() {
		return acceptIdeaTwo;
	}

	public void setAcceptIdeaTwo(String acceptIdeaTwo) {
		this.acceptIdeaTwo = acceptIdeaTwo;
	}

	/**
	 * The setters for cName and pName take a parameter named name and assign without this. The
	 * capital letters give the JavaBeans properties CName and PName.
	 */
	public String getCName() {
		return cName;
	}

	public void setCName(String name) {
		cName = name;
	}

	public Long getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(Long lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public Long getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(Long lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public Long getIncomeLetterId() {
		return incomeLetterId;
	}

	public void setIncomeLetterId(Long incomeLetterId) {
		this.incomeLetterId = incomeLetterId;
	}

	public Double getIncomeMoney() {
		return incomeMoney;
	}

	public void setIncomeMoney(Double incomeMoney) {
		this.incomeMoney = incomeMoney;
	}

	public String getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * fillingId keeps this spelling in its accessors, unlike filingId in CustomerVo, so any
	 * name-based mapping must use it as written.
	 */
	public Long getFillingId() {
		return fillingId;
	}

	public void setFillingId(Long fillingId) {
		this.fillingId = fillingId;
	}

	/**
	 * valid and checkStatus are separate Strings, and the class does not tie one to the other.
	 */
	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getIncomeType() {
		return incomeType;
	}

	public void setIncomeType(String incomeType) {
		this.incomeType = incomeType;
	}

	public Double getHouseTotalPrice() {
		return houseTotalPrice;
	}

	public void setHouseTotalPrice(Double houseTotalPrice) {
		this.houseTotalPrice = houseTotalPrice;
	}

	public String getIncomeRule() {
		return incomeRule;
	}

	public void setIncomeRule(String incomeRule) {
		this.incomeRule = incomeRule;
	}

	public Double getSecondInstance() {
		return secondInstance;
	}

	public void setSecondInstance(Double secondInstance) {
		this.secondInstance = secondInstance;
	}

	public Long getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(Long acceptTime) {
		this.acceptTime = acceptTime;
	}

	public String getPName() {
		return pName;
	}

	public void setPName(String name) {
		pName = name;
	}

	public String getBuyName() {
		return buyName;
	}

	public void setBuyName(String buyName) {
		this.buyName = buyName;
	}


	public String getAppointType() {
		return appointType;
	}

	public void setAppointType(String appointType) {
		this.appointType = appointType;
	}

	/**
	 * confirmationLeftTime is stored as given and is not recomputed from acceptTime or
	 * lastUpdateDate.
	 */
	public Long getConfirmationLeftTime() {
		return confirmationLeftTime;
	}

	public void setConfirmationLeftTime(Long confirmationLeftTime) {
		this.confirmationLeftTime = confirmationLeftTime;
	}
}
