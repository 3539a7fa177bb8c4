/*
 * Serializable value object carrying a project cover image path together with one attachment's
 * thumbnail path, file name and image type. All four are strings with unchecked accessors that
 * default to null.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

public class ThumbVo implements Serializable {
	
	/**
	 * Fixed version so stored instances keep deserializing while the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String coverImagePath;  //项目封面图
	private String attThumbPath;	//缩略图路径
	private String attFileName;	//文件名
	private String attPathType;	//缩略图类型：jpg,png
	
	
	public String getCoverImagePath() {
		return coverImagePath;
	}
	public void setCoverImagePath(String coverImagePath) {
		this.coverImagePath = coverImagePath;
	}
	public String getAttThumbPath() {
		return attThumbPath;
	}
	public void setAttThumbPath(String attThumbPath) {
		this.attThumbPath = attThumbPath;
	}
	public String getAttFileName() {
		return attFileName;
	}
	public void setAttFileName(String attFileName) {
		this.attFileName = attFileName;
	}
	public String getAttPathType() {
		return attPathType;
	}
	public void setAttPathType(String attPathType) {
		this.attPathType = attPathType;
	}
	
	
	
	
}
