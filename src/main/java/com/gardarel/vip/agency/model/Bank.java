/*
 * Bank branch chosen by code and shown by name; both are plain strings set through setters, with
 * no constructor taking values.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 银行（开户支行）
 */
public class Bank implements Serializable {

	private static final long serialVersionUID = 1L;

	private String branchCode;	// 支行编码
	private String branchName;	// 支行名称

	public String getBranchCode() {
		return branchCode;
	}
	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}
	public String getBranchName() {
		return branchName;
	}
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
}
