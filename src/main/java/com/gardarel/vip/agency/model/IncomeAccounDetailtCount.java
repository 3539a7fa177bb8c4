/*
 * Carries a row total and two summed amounts for a list query. The int total defaults to 0, while
 * the Long sums stay null until set.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 列表查询收支统计对象
 * 
 */
public class IncomeAccounDetailtCount implements Serializable {
	// 总条数
	private int total;
	// 支出总计
	private Long payTotal;
	// 收入总计
	private Long incomeTotal;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public Long getPayTotal() {
		return payTotal;
	}

	public void setPayTotal(Long payTotal) {
		this.payTotal = payTotal;
	}

	public Long getIncomeTotal() {
		return incomeTotal;
	}

	public void setIncomeTotal(Long incomeTotal) {
		this.incomeTotal = incomeTotal;
	}

}
