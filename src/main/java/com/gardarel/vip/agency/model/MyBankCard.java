/*
 * Exposes BankCardInfo's inherited fields to pages. Only the card number and opening bank name can
 * be set, and the rest are read-only here.
 */
package com.gardarel.vip.agency.model;

/**
 * 我的银行卡：即 BankCardInfo，这里加上页面用到的读写方法
 */
public class MyBankCard extends BankCardInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads the inherited fields directly, so renaming them in BankCardInfo breaks this class.
	 */
	public String getBankCard() {
		return bankCard;
	}
	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}
	public String getOpenBankName() {
		return openBankName;
	}
	public void setOpenBankName(String openBankName) {
		this.openBankName = openBankName;
	}
	public String getBankName() {
		return bankName;
	}
	public String getBankProvince() {
		return bankProvince;
	}
	public String getCity() {
		return city;
	}
	public String getOpenBankPersonName() {
		return openBankPersonName;
	}
}
