/*
 * Serializable holder pairing a bank province with a city; both are plain strings read and written
 * through unchecked accessors and stay null until set.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * @Package com.gardarel.vip.agency.model
 * @Description: 省市信息
 */
public class ProvincesInfo implements Serializable{
	private String bankProvince;	//省份
	private String city;	//城市

	public String getBankProvince() {
		return bankProvince;
	}

	public void setBankProvince(String bankProvince) {
		this.bankProvince = bankProvince;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
