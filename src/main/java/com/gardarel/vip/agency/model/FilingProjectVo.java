/*
 * A project that can be filed for a customer, also carrying the state of that choice: whether it
 * is selected and which counselor was picked. The two-argument constructor fills only id and name,
 * and the rest stays null, 0 or false until set.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * 可报备的楼盘
 */
public class FilingProjectVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long projectId;	// 楼盘id
	private String projectName;	// 楼盘名称
	private String areaCd;	// 区域，各级以“-”分隔
	/**
	 * 0 until set, which is neither of the two modes.
	 */
	private int vipIsTelRef;	// 报备方式：1 或 2
	private CounselorVo counselor;	// 选中的销售顾问
	/**
	 * A Boolean object, so it can be null when the counselor count is not known, unlike the
	 * primitive selected flag.
	 */
	private Boolean isOneOrNoCounselor;	// 只有一个或没有销售顾问（不能更换）
	private boolean selected;	// 是否选中

	public FilingProjectVo() {
	}

	public FilingProjectVo(Long projectId, String projectName) {
		this.projectId = projectId;
		this.projectName = projectName;
	}

	public Long getProjectId() {
		return projectId;
	}
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getAreaCd() {
		return areaCd;
	}
	public void setAreaCd(String areaCd) {
		this.areaCd = areaCd;
	}
	public int getVipIsTelRef() {
		return vipIsTelRef;
	}
	public void setVipIsTelRef(int vipIsTelRef) {
		this.vipIsTelRef = vipIsTelRef;
	}
	public CounselorVo getCounselor() {
		return counselor;
	}
	public void setCounselor(CounselorVo counselor) {
		this.counselor = counselor;
	}
	public Boolean getIsOneOrNoCounselor() {
		return isOneOrNoCounselor;
	}
	public void setIsOneOrNoCounselor(Boolean isOneOrNoCounselor) {
		this.isOneOrNoCounselor = isOneOrNoCounselor;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
