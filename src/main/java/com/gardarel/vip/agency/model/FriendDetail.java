/*
 * An invited friend: account id, username, real name and phone, plus one count per progress status
 * of that friend's customers.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我邀请的好友
 */
public class FriendDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids are strings here rather than numbers.
	 */
	private String userId;	// 好友用户id
	private String username;	// 好友用户名
	private String trueName;	// 真实姓名
	private String telephone;	// 手机号
	/**
	 * Null until set, because no empty list is created here.
	 */
	private List<MyFriendsCountList> myFriendsCountList;	// 好友的客户进展

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getTrueName() {
		return trueName;
	}
	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public List<MyFriendsCountList> getMyFriendsCountList() {
		return myFriendsCountList;
	}
	public void setMyFriendsCountList(List<MyFriendsCountList> myFriendsCountList) {
		this.myFriendsCountList = myFriendsCountList;
	}
}
