/*
 * Holds an account id and four Double amounts for one income account, each set and read directly.
 * No amount is derived from another here, so callers must fill in each one.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 收益帐户金额对象
 * 
 */
public class IncomeAccount implements Serializable {
	// 提现金额
	private Double extractTotal;
	// 未确认收益
	private Double noSureTotal;
	// 可用余额
	private Double sureTotal;
	// 账户余额
	private Double balance;
	//账户id
	private long accountId;

	/**
	 * All four amount getters return a boxed Double, so an unset amount is null, and unboxing it
	 * into a double throws NullPointerException.
	 */
	public Double getExtractTotal() {
		return extractTotal;
	}

	public void setExtractTotal(Double extractTotal) {
		this.extractTotal = extractTotal;
	}

	public Double getNoSureTotal() {
		return noSureTotal;
	}

	public void setNoSureTotal(Double noSureTotal) {
		this.noSureTotal = noSureTotal;
	}

	public Double getSureTotal() {
		return sureTotal;
	}

	public void setSureTotal(Double sureTotal) {
		this.sureTotal = sureTotal;
	}

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}
	
	

}
