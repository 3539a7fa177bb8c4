/*
 * Carries one cash-withdrawal confirmation record as a serializable bean: the amounts and rate,
 * the bank details, the staff and remarks at each handling step, and the times of those steps. It
 * only stores values. Every field has a plain getter and setter, and none of them checks or
 * derives anything, so keeping the amounts, rate and statuses consistent is up to whoever fills
 * the object.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

public class AccountConfirmInfo implements Serializable {
	/**
	 * A fixed serialVersionUID lets streams written before compatible field changes still
	 * deserialize. Without it, the JVM derives one from the class shape, and any field change
	 * breaks old streams.
	 */
	private static final long serialVersionUID = 1L;
	/** 提现ID */
	private long extractCashId;
	/** 账户ID */
	private long accountId;
	/** 身份证号  */
	private String identityCard;
	/** 代理人当时返佣余额 */
	private double preTaxBalance;
	/** 提现金额 */
	private double taexsBalance;
	/** 提现申请日期 */
	private long applyDate ;
	/** 开户行名称 */
	private String       openBankName;
	/** 银行账号 */
	private String      bankAccountCard;
	/** 银行开户名 */
	private String       openBankPersonName;
	/** 交易流水号 */
	private String dealSerialNumber;
	/** 代理人技术部盖章时间 */
	private long grantDate;
	/** 营业部导出时间 */
	private long exportDate;
	/** 财务到账时间 */
	private long toAccountDate;
	/** 确认才账时间 */
	private String extractCashConfirmationTime;
	/** 提现税后费率 */
	private double taexsRate;
	/** 代理人确认提现申请处理状态 */
	private String handleStatus;
	/** 到账状态 */
	private String toAccountStatus;
	/** 代理人确认备注 */
	private String remark;
	/** 营业部导出人 */
	private String exportOpertator;
	/** 到账人 */
	private String finaceOpertator;
	/** 导出到营业部时间 */
	private long processingDate;
	/** 经纪人确认时间 */
	private long feedbackDate;
	/** 营业部到账备注 */
	private String disposeDesc;
	
	/**
	 * Ids are primitive long, so an unset id reads 0 rather than null.
	 */
	public long getExtractCashId() {
		return extractCashId;
	}
	public void setExtractCashId(long extractCashId) {
		this.extractCashId = extractCashId;
	}
	public long getAccountId() {
		return accountId;
	}
	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}
	/**
	 * Balances and rates are primitive double, so a missing value reads 0.0 and cannot be told
	 * apart from a real zero, unlike AccountDetail's Double fields.
	 */
	public double getPreTaxBalance() {
		return preTaxBalance;
	}
	public void setPreTaxBalance(double preTaxBalance) {
		this.preTaxBalance = preTaxBalance;
	}
	/**
	 * Date fields are long and read 0 when the source omits them.
	 */
	public long getApplyDate() {
		return applyDate;
	}
	public void setApplyDate(long applyDate) {
		this.applyDate = applyDate;
	}
	public String getDealSerialNumber() {
		return dealSerialNumber;
	}
	public void setDealSerialNumber(String dealSerialNumber) {
		this.dealSerialNumber = dealSerialNumber;
	}
	public String getToAccountStatus() {
		return toAccountStatus;
	}
	public void setToAccountStatus(String toAccountStatus) {
		this.toAccountStatus = toAccountStatus;
	}
	public long getGrantDate() {
		return grantDate;
	}
	public void setGrantDate(long grantDate) {
		this.grantDate = grantDate;
	}
	public long getExportDate() {
		return exportDate;
	}
	public void setExportDate(long exportDate) {
		this.exportDate = exportDate;
	}
	public long getToAccountDate() {
		return toAccountDate;
	}
	public void setToAccountDate(long toAccountDate) {
		this.toAccountDate = toAccountDate;
	}
	/**
	 * Stored as a String, unlike the other times, which are long, so no parsing or format check
	 * happens here.
	 */
	public String getExtractCashConfirmationTime() {
		return extractCashConfirmationTime;
	}
	public void setExtractCashConfirmationTime(String extractCashConfirmationTime) {
		this.extractCashConfirmationTime = extractCashConfirmationTime;
	}
	public String getExportOpertator() {
		return exportOpertator;
	}
	/**
	 * Bank details are plain strings with no masking or format check.
	 */
	public String getBankAccountCard() {
		return bankAccountCard;
	}
	public String getFinaceOpertator() {
		return finaceOpertator;
	}
	public void setFinaceOpertator(String finaceOpertator) {
		this.finaceOpertator = finaceOpertator;
	}
	public void setBankAccountCard(String bankAccountCard) {
		this.bankAccountCard = bankAccountCard;
	}
	public void setExportOpertator(String exportOpertator) {
		this.exportOpertator = exportOpertator;
	}
	public String getOpenBankPersonName() {
		return openBankPersonName;
	}
	public void setOpenBankPersonName(String openBankPersonName) {
		this.openBankPersonName = openBankPersonName;
	}
	public String getIdentityCard() {
		return identityCard;
	}
	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}
	public String getDisposeDesc() {
		return disposeDesc;
	}
	public void setDisposeDesc(String disposeDesc) {
		this.disposeDesc = disposeDesc;
	}
	/**
	 * taexsRate is stored alongside taexsBalance and preTaxBalance; nothing here multiplies or
	 * compares them.
	 */
	public double getTaexsRate() {
		return taexsRate;
	}
	public void setTaexsRate(double taexsRate) {
		this.taexsRate = taexsRate;
	}
	public double getTaexsBalance() {
		return taexsBalance;
	}
	public void setTaexsBalance(double taexsBalance) {
		this.taexsBalance = taexsBalance;
	}
	/**
	 * handleStatus and toAccountStatus are free strings, and no set of allowed values is checked
	 * here.
	 */
	public String getHandleStatus() {
		return handleStatus;
	}
	public void setHandleStatus(String handleStatus) {
		this.handleStatus = handleStatus;
	}
	public long getFeedbackDate() {
		return feedbackDate;
	}
	public void setFeedbackDate(long feedbackDate) {
		this.feedbackDate = feedbackDate;
	}
	public String getOpenBankName() {
		return openBankName;
	}
	public void setOpenBankName(String openBankName) {
		this.openBankName = openBankName;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public long getProcessingDate() {
		return processingDate;
	}
	public void setProcessingDate(long processingDate) {
		this.processingDate = processingDate;
	}
	
	
}
