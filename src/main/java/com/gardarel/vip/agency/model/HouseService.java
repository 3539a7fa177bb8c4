/*
 * A counselor extended with phone, avatar address and score for showing service staff on a
 * project.
 */
package com.gardarel.vip.agency.model;

/**
 * 楼盘服务人员（销售顾问）
 */
public class HouseService extends CounselorVo {

	private static final long serialVersionUID = 1L;

	private String telephone;	// 联系电话
	private String iconUrl;	// 头像地址
	/**
	 * Score is a string, so it is shown as given rather than computed.
	 */
	private String score;	// 评分

	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
}
