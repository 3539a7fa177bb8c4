/*
 * Holds one account transaction line: which account, when, its flow label, title, amount,
 * resulting balance, remark, type and detail id. It has getters and setters only.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and any field
 * change breaks deserializing older streams.
 */
public class AccountDetail implements Serializable {
	private long accountId;
    private long dealDate;
    private String dealFlow;
    private String title;
    private Double dealBalance;
    private Double balance;
    private String dealRemark;
    private String dealType;
    private Long dealDetailId;

	public long getAccountId() {
		return accountId;
	}

	public Long getDealDetailId() {
		return dealDetailId;
	}

	public void setDealDetailId(Long dealDetailId) {
		this.dealDetailId = dealDetailId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public long getDealDate() {
		return dealDate;
	}

	public void setDealDate(long dealDate) {
		this.dealDate = dealDate;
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
	 * Returns a Double that may be null. Assigning it to a double unboxes it and throws
	 * NullPointerException when the value is unset.
	 */
	public Double getDealBalance() {
		return dealBalance;
	}

	public void setDealBalance(Double dealBalance) {
		this.dealBalance = dealBalance;
	}

	public String getDealRemark() {
		return dealRemark;
	}

	public void setDealRemark(String dealRemark) {
		this.dealRemark = dealRemark;
	}

	public String getDealType() {
		return dealType;
	}

	public void setDealType(String dealType) {
		this.dealType = dealType;
	}

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}


	
}
