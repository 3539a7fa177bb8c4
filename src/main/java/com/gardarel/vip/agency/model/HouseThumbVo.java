/*
 * One category tab of a photo album or floor plans: code and name, image count and a selection
 * flag kept with the data.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 楼盘相册或户型的分类
 */
public class HouseThumbVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;	// 分类编码
	private String value;	// 分类名称
	/**
	 * Primitive fields, so unset values read as 0 and false.
	 */
	private int count;	// 图片数
	private boolean selected;	// 是否选中

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
