/*
 * Keeps expected income for four progress stages, each split into a confirmed and an unconfirmed
 * Double. The eight fields are independent: no accessor sums or compares them, or moves a value
 * between the confirmed and unconfirmed halves, so callers fill in and total them.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

public class IncomeProg implements Serializable {

	//回访预计收益已确定
	private Double incomeVisitSure;
	//回访预计收益未确定
	private Double incomeVisitNoSure;
	//认购预计收益已确定
	private Double incomeSubscriptionSure;
	//认购预计收益未确定
	private Double incomeSubscriptionNoSure;
	//签约预计收益已确定
	private Double incomeSignedSure;
	//签约预计收益未确定
	private Double incomeSignedNoSure;
	//回款预计收益已确定
	private Double incomeReturnSure;
	//回款预计收益未确定
	private Double incomeReturnNoSure;
	
	
	/**
	 * Every getter here returns a boxed Double, so an unset stage reads as null rather than 0.0.
	 * Summing the eight values with + throws NullPointerException if any of them is null.
	 */
	public Double getIncomeVisitSure() {
		return incomeVisitSure;
	}
	/**
	 * Setters accept null and negative values alike and store the value as given.
	 */
	public void setIncomeVisitSure(Double incomeVisitSure) {
		this.incomeVisitSure = incomeVisitSure;
	}
	public Double getIncomeVisitNoSure() {
		return incomeVisitNoSure;
	}
	public void setIncomeVisitNoSure(Double incomeVisitNoSure) {
		this.incomeVisitNoSure = incomeVisitNoSure;
	}
	public Double getIncomeSubscriptionSure() {
		return incomeSubscriptionSure;
	}
	public void setIncomeSubscriptionSure(Double incomeSubscriptionSure) {
		this.incomeSubscriptionSure = incomeSubscriptionSure;
	}
	public Double getIncomeSubscriptionNoSure() {
		return incomeSubscriptionNoSure;
	}
	public void setIncomeSubscriptionNoSure(Double incomeSubscriptionNoSure) {
		this.incomeSubscriptionNoSure = incomeSubscriptionNoSure;
	}
	public Double getIncomeSignedSure() {
		return incomeSignedSure;
	}
	public void setIncomeSignedSure(Double incomeSignedSure) {
		this.incomeSignedSure = incomeSignedSure;
	}
	/**
	 * The confirmed and unconfirmed values for one stage may both be set, since nothing here makes
	 * them mutually exclusive.
	 */
	public Double getIncomeSignedNoSure() {
		return incomeSignedNoSure;
	}
	public void setIncomeSignedNoSure(Double incomeSignedNoSure) {
		this.incomeSignedNoSure = incomeSignedNoSure;
	}
	public Double getIncomeReturnSure() {
		return incomeReturnSure;
	}
	public void setIncomeReturnSure(Double incomeReturnSure) {
		this.incomeReturnSure = incomeReturnSure;
	}
	public Double getIncomeReturnNoSure() {
		return incomeReturnNoSure;
	}
	public void setIncomeReturnNoSure(Double incomeReturnNoSure) {
		this.incomeReturnNoSure = incomeReturnNoSure;
	}
	
	
}
