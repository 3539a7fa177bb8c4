/*
 * One message: id, title, content and send time.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 消息
 */
public class MessageVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;	// 消息id
	private String title;	// 标题
	private String content;	// 内容
	/**
	 * Nullable; MyMessageListAdapter formats it only when present and otherwise shows an empty
	 * time.
	 */
	private Long creationDate;	// 发送时间

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Long getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(Long creationDate) {
		this.creationDate = creationDate;
	}
}
