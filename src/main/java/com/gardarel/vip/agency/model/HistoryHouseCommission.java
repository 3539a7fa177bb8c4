/*
 * Holds one project's name, hot line, version id, filing flag and a start and end pair, all set
 * and read through plain accessors with no validation or derived values.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

public class HistoryHouseCommission implements Serializable {

	private String projectName;
	private String hotLine;
	private long vipVersionId;
	/**
	 * This is a primitive int, so an unset filing flag reads as 0; the code gives its values no
	 * other meaning.
	 */
	private int canFiling;
	private long projectId;
	/**
	 * Both dates are primitive longs that default to 0, and nothing here checks that the start
	 * comes before the end.
	 */
	private long vipCoEndDate;
	private long vipCoStartDate;
	
	
	
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getHotLine() {
		return hotLine;
	}
	public void setHotLine(String hotLine) {
		this.hotLine = hotLine;
	}
	public int getCanFiling() {
		return canFiling;
	}
	public void setCanFiling(int canFiling) {
		this.canFiling = canFiling;
	}
	public long getProjectId() {
		return projectId;
	}
	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}
	public long getVipVersionId() {
		return vipVersionId;
	}
	public void setVipVersionId(long vipVersionId) {
		this.vipVersionId = vipVersionId;
	}
	public long getVipCoEndDate() {
		return vipCoEndDate;
	}
	public void setVipCoEndDate(long vipCoEndDate) {
		this.vipCoEndDate = vipCoEndDate;
	}
	public long getVipCoStartDate() {
		return vipCoStartDate;
	}
	public void setVipCoStartDate(long vipCoStartDate) {
		this.vipCoStartDate = vipCoStartDate;
	}
	
	
}
