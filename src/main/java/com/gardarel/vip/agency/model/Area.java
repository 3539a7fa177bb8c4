/*
 * Area entry stored with the same fields as City, adding only constructors; the one-argument form
 * passes null as the second value.
 */
package com.gardarel.vip.agency.model;

/**
 * 城市下的区域：与城市同是一条地址数据（addressId、addressName）
 */
public class Area extends City {

	private static final long serialVersionUID = 1L;

	public Area() {
	}

	/** 只有名称的一项，如“全部区域” */
	public Area(String addressName) {
		super(addressName, null);
	}
}
