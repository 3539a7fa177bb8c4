/*
 * Holds three strings (jiangType, a progress type and an income value) with plain accessors.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 收益状态
 * 
 */
public class IncomeProgBak implements Serializable {

	private String jiangType;
	private String progType;
	private String progIcome;
	
	public String getJiangType() {
		return jiangType;
	}
	public void setJiangType(String jiangType) {
		this.jiangType = jiangType;
	}
	public String getProgType() {
		return progType;
	}
	public void setProgType(String progType) {
		this.progType = progType;
	}
	/**
	 * The income is a String here, so arithmetic on it needs parsing first.
	 */
	public String getProgIcome() {
		return progIcome;
	}
	public void setProgIcome(String progIcome) {
		this.progIcome = progIcome;
	}
	
	
	

}
