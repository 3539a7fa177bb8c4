/*
 * Records one account transaction: flow number, date, person, type, amount, running balance and
 * remark, plus a title and description, all through plain getters and setters with no checks.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

public class EarnAountDetail implements Serializable{

	private static final long serialVersionUID = 1L;

	/*
	 * 流水号
	 */
	private String dealFlow;

	/*
	 * 交易日期
	 */
	private Long dealDate;
	/*
	 * 交易人
	 */
	private String dealPerson;
	/*
	 * 交易类型
	 */
	private String dealType;
	/*
	 * 交易金额
	 */
	private double dealBalance;
	/*
	 * 余额
	 */
	private Double balance;
	/*
	 * 交易说明
	 */
	private String dealRemark;

	/**
	 * description and title are set on their own and have no link to dealRemark.
	 */
	private String description;

	private String title;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDealFlow() {
		return dealFlow;
	}

	public void setDealFlow(String dealFlow) {
		this.dealFlow = dealFlow;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * dealBalance is a primitive double, so it reads 0.0 when never set, while balance is a boxed
	 * Double that reads null. An unset amount looks like zero, but an unset balance can be
	 * detected.
	 */
	public double getDealBalance() {
		return dealBalance;
	}

	public void setDealBalance(double dealBalance) {
		this.dealBalance = dealBalance;
	}

	public Long getDealDate() {
		return dealDate;
	}

	public void setDealDate(Long dealDate) {
		this.dealDate = dealDate;
	}

	public String getDealType() {
		return dealType;
	}

	public void setDealType(String dealType) {
		this.dealType = dealType;
	}

	public String getDealRemark() {
		return dealRemark;
	}

	public void setDealRemark(String dealRemark) {
		this.dealRemark = dealRemark;
	}

	public String getDealPerson() {
		return dealPerson;
	}

	public void setDealPerson(String dealPerson) {
		this.dealPerson = dealPerson;
	}

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

}
