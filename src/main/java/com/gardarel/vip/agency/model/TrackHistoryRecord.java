/*
 * Serializable entry in a follow-up history: follow-up id, activity time and text content, exposed
 * by plain accessors and null until set.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

public class TrackHistoryRecord implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 追踪ID */
	private Long followUpId;
	/** 活动时间 */
	private Long actTime;
	/** 内容 */
	private String cContent;

	public Long getFollowUpId() {
		return followUpId;
	}

	public void setFollowUpId(Long followUpId) {
		this.followUpId = followUpId;
	}

	public Long getActTime() {
		return actTime;
	}

	public void setActTime(Long actTime) {
		this.actTime = actTime;
	}

	/**
	 * Accessors capitalize the field's leading c, so bean introspection reports the property as
	 * CContent.
	 */
	public String getCContent() {
		return cContent;
	}

	public void setCContent(String cContent) {
		this.cContent = cContent;
	}

}
