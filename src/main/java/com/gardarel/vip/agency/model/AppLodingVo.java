/*
 * Stores one loaded page entry, an id and a URL, as a serializable bean with plain accessors.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 
 * @类名称：appLodingVo   
 * @类描述：app加载搜藏功能   
 */
public class AppLodingVo implements Serializable {
	private static final long serialVersionUID = 1L;

	/******************页面*******************/
	private Long appLodingId;//加载id
	private String url;//url
	/**
	 * The id is a boxed Long, so null means it is unset.
	 */
	public Long getAppLodingId() {
		return appLodingId;
	}
	public void setAppLodingId(Long appLodingId) {
		this.appLodingId = appLodingId;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
