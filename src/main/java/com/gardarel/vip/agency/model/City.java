/*
 * Represents one city entry, with a name, a sort-key string and an int id, as a serializable bean.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 城市表实体
 * 
 */
public class City implements Serializable {
	private static final long serialVersionUID = 1L;

	public City(){

	}
	/**
	 * Leaves addressId at 0 until setAddressId is called.
	 */
	public City(String name, String sortLetters){
		this.addressName = name;
		this.sortLetters = sortLetters;
	}

	/**城市名字*/
	private String addressName;
	
	/**城市名字的拼音*/
	private String sortLetters;
	
	private int addressId;

	public String getAddressName() {
		return addressName;
	}
	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	
	public int getAddressId() {
		return addressId;
	}

	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}

	/**
	 * Prints addressName under the label name; for example, new City("Aba", "A") gives City
	 * [addressId=0, name=Aba, sortLetters=A].
	 */
	@Override
	public String toString() {
		return "City [addressId=" + addressId + ", name=" + addressName
				+ ", sortLetters=" + sortLetters + "]";
	}
}
