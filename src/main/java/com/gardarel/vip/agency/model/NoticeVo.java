/*
 * Serializable bean for one notice, read and written only through its getters and setters, which
 * store and return values without any check, so a null title or HTML content passes through
 * unchanged.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 通知公告
 */
public class NoticeVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long infoid;	// 公告id
	private String title;	// 标题
	private String content;	// 内容（HTML）
	private long createtime;	// 发布时间

	public long getInfoid() {
		return infoid;
	}
	public void setInfoid(long infoid) {
		this.infoid = infoid;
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
	public long getCreatetime() {
		return createtime;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
}
