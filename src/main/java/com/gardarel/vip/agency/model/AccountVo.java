/*
 * Payee bank account with holder name, bank and card number as strings, under an id that may be
 * null until set.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 收款账户
 */
public class AccountVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A Long rather than long, so an account without an id holds null instead of 0.
	 */
	private Long id;	// 账户id
	private String accountName;	// 开户名
	private String bankName;	// 开户银行
	private String bankCard;	// 银行卡号

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBankCard() {
		return bankCard;
	}
	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}
}
