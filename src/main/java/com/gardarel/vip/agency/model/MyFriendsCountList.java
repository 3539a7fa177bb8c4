/*
 * One progress status of a friend's customers: its name, the count as text and a level number.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 好友某一进展状态的客户数
 */
public class MyFriendsCountList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;	// 状态名称
	private String total;	// 客户数
	/**
	 * level is a number while total is text, so totals need parsing before any arithmetic.
	 */
	private int level;	// 状态级别

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
}
