/*
 * Serializable holder for the about page: name, description, service hotline, website and QR code
 * image address, all plain strings with getters and setters.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 关于我们
 */
public class AboutVo implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String name;	// 名称
	private String describe;	// 介绍
	private String hotLine;	// 服务热线
	private String url;	// 网址
	private String segment1;	// 二维码图片地址

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getHotLine() {
		return hotLine;
	}
	public void setHotLine(String hotLine) {
		this.hotLine = hotLine;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getSegment1() {
		return segment1;
	}
	public void setSegment1(String segment1) {
		this.segment1 = segment1;
	}
}
