/*
 * Gathers what is shown about one customer under review: contact and intent details, the project
 * and filing it belongs to, current and next status keys, configured time limits, the latest
 * receiving counselor, per-stage CommonDetail objects, complaint counters and evaluation data.
 * Almost all state sits in private fields behind getter and setter pairs with no checks, so each
 * value is whatever the last caller set. A few fields are public and are read and written
 * directly. toString builds a one-line dump of a subset of the fields.
 */
package com.gardarel.vip.agency.model;

import android.widget.TextView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 审核客户
 */
public class CustomerVo implements Serializable {

	/**
	 * Fixed version id, so serialization compatibility does not depend on the default computed
	 * from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/** 签约日期 */
	private Long confirmDate;

	/** 客户id*/
	private Long customerId;

	/** 记录的list的position*/
	private Integer position;

	/**
	 * Integer rather than int, so kindCd is null until set, and unboxing it at a call site without
	 * a check throws NullPointerException.
	 */
	private Integer kindCd;

	/** 客户名称 */
	private String cName;

	/** 客户电话 */
	private String cMobile;

	/** 意向价格 */
	private BigDecimal intentPrice;

	/** 意向城市 */
	private String intentCity;

	/** 意向区域 */
	private String intentArea;

	/** 意向户型 */
	private String intentLayout;

	/** 备注 */
	private String remark;

	/** 意向物业 */
	private String intentProperty;

	/** 意向物业Meaning */
	private String intentPropertyMeaning;

	/** 经纪人id */
	private Long agencyId;

	/** 楼盘ID*/
	private Long projectId;

	/** 楼盘名称*/
	private String projectName;

	/** 接待时间*/
	private Long receiveTime;

	/** 报备id*/
	private Long filingId;

	/** 报备时间*/
	private Long filingTime;

	/** 当前状态*/
	private String orderStatus;

	/** 当前状态*/
	private String orderStatusMeaning;

	/** 接待状态 */
	private String receiveStatus;

	/** 获取经纪人对应项目的配置单confirm*/
	private Short projectConfigTime;

	/** 擅自行动项目时间*/
	private Long actionTime;

	/** 默认接待时间 */
	private Short defaultReceiveTime;

	/** 保护天数 */
	private Short protectedDay;

	/** 报备有效时间 */
	private Short filingEffectTime;

	/**
	 * deputeReceive, like complainCount and onComplain, is a primitive int. It reads 0 when never
	 * set, so an unset value cannot be told apart from an explicit zero.
	 */
	private int deputeReceive;

	/** 最新接待的案场顾问id */
	private Long salerId;

	/** 最新接待的案场顾问姓名 */
	private String salerName;

	/** 最新接待的案场顾问电话 */
	private String salerMobile;

	/** 报备详情 */
	private CommonDetail filingDetail;

	/** 预约详情 */
	private CommonDetail appointmentDetail;

	/** 成交详情 */
	private CommonDetail saleOrderDetail;

	/** 投诉详情 */
	private CommonDetail complainDetail;

	/** 是否被代客成 */
	private String saledByOther;

	/** 代客成状态 */
	private String saledByOtherStatus;

	/** 是否投诉 */
	private boolean complainFlag;

	/** 投诉次数*/
	private int complainCount;

	/** 投诉中*/
	private int onComplain;

	/** 实际结束日期*/
	private Long actualDate;

	/** 下一个接待状态 */
	private String nextStatusKey;

	/**
	 * saleOrderId and the public fields down to scheduleList have no accessors, so callers reach
	 * them directly. None of them appears in toString.
	 */
	public Long saleOrderId;

	/** 楼盘房间名 */
	public String roomNum;

	/** 客户电话 */
	public String customerMobile;

	/** 客户名称 */
	public String customerName;

	/**
	 * saleRoomnum is kept apart from roomNum, and nothing in this class copies one into the other.
	 */
	public String saleRoomnum;

	/** 日程表 */
	public List<BasLogs> scheduleList;

	/** 联系客户使用*/
	private String truename;

	/** 联系客户使用*/
	private String telephone;

	/** 联系客户使用*/
	private String mobile;

	/** 拜访类型*/
	private String visitType;

	/** 预约生效时间*/
	private Long appeffectTime;
	
	/** 盈销宝列表用 下个接待状态进度 */
	private String nextCnStatusKey;

	/** 录入客户成功以后， 聚焦到它*/
	private TextView txtCustomerItemState;

	/** 项目销售Id*/
	private Long projectSaleId;

	/** 项目销售组名称*/
	private String projectSaleName;

	/** 人员id */
	private Long personId;

	/** 人员姓名 */
	private String personName;

	/** 评价id*/
	private Long evalId;

	/** 评价类型*/
	private String evalType;

    /** VIP是否回访*/
    private String vipIsTelRef;

	/** 联系人*/
	private String conUserName;


	/**
	 * conUserName is a contact name stored separately from cName, customerName and truename, and
	 * no method here reconciles them.
	 */
	public String getConUserName() {
		return conUserName;
	}

	public void setConUserName(String conUserName) {
		this.conUserName = conUserName;
	}

	public Long getActualDate() {
		return actualDate;
	}

	public void setActualDate(Long actualDate) {
		this.actualDate = actualDate;
	}

	/**
	 * complainCount, complainFlag and onComplain have independent setters. A false flag beside a
	 * count of 3 is therefore possible if callers set them that way.
	 */
	public int getComplainCount() {
		return complainCount;
	}

	public void setComplainCount(int complainCount) {
		this.complainCount = complainCount;
	}

	public String getProjectSaleName() {
		return projectSaleName;
	}

	public void setProjectSaleName(String projectSaleName) {
		this.projectSaleName = projectSaleName;
	}

	public Long getProjectSaleId() {
		return projectSaleId;
	}

	public void setProjectSaleId(Long projectSaleId) {
		this.projectSaleId = projectSaleId;
	}

	public Long getPersonId() {
		return personId;
	}

	public void setPersonId(Long personId) {
		this.personId = personId;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public Long getEvalId() {
		return evalId;
	}

	public void setEvalId(Long evalId) {
		this.evalId = evalId;
	}

	public String getEvalType() {
		return evalType;
	}

	public void setEvalType(String evalType) {
		this.evalType = evalType;
	}

	public TextView getTxtCustomerItemState() {
		return txtCustomerItemState;
	}

	public void setTxtCustomerItemState(TextView txtCustomerItemState) {
		this.txtCustomerItemState = txtCustomerItemState;
	}

	/**
	 * Index of this record in its list, as a nullable Integer that stays null until a caller
	 * assigns it.
	 */
	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public Integer getKindCd() {
		return kindCd;
	}

	public void setKindCd(Integer kindCd) {
		this.kindCd = kindCd;
	}

	/**
	 * confirmDate, like every time field typed Long here, is nullable and stored as given, with no
	 * unit or time zone conversion.
	 */
	public Long getConfirmDate() {
		return confirmDate;
	}

	public void setConfirmDate(Long confirmDate) {
		this.confirmDate = confirmDate;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	/**
	 * The cName and cMobile accessors use a capital C. In setCMobile the parameter mobile shadows
	 * the field mobile, so cMobile receives the argument and the mobile field is left untouched.
	 */
	public String getCName() {
		return cName;
	}

	public void setCName(String name) {
		cName = name;
	}

	public String getCMobile() {
		return cMobile;
	}

	public void setCMobile(String mobile) {
		cMobile = mobile;
	}

	/**
	 * intentPrice keeps whatever scale the caller gave. toString prints it through
	 * BigDecimal.toString, which for a value built as 1E+6 prints "1E+6" rather than "1000000".
	 */
	public BigDecimal getIntentPrice() {
		return intentPrice;
	}

	public void setIntentPrice(BigDecimal intentPrice) {
		this.intentPrice = intentPrice;
	}

	public String getIntentCity() {
		return intentCity;
	}

	public void setIntentCity(String intentCity) {
		this.intentCity = intentCity;
	}

	public String getIntentArea() {
		return intentArea;
	}

	public void setIntentArea(String intentArea) {
		this.intentArea = intentArea;
	}

	public String getIntentLayout() {
		return intentLayout;
	}

	public void setIntentLayout(String intentLayout) {
		this.intentLayout = intentLayout;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * intentProperty holds a code and intentPropertyMeaning its display text. They are set
	 * separately, as orderStatus and orderStatusMeaning are.
	 */
	public String getIntentProperty() {
		return intentProperty;
	}

	public void setIntentProperty(String intentProperty) {
		this.intentProperty = intentProperty;
	}

	public String getIntentPropertyMeaning() {
		return intentPropertyMeaning;
	}

	public void setIntentPropertyMeaning(String intentPropertyMeaning) {
		this.intentPropertyMeaning = intentPropertyMeaning;
	}

	public Long getAgencyId() {
		return agencyId;
	}

	public void setAgencyId(Long agencyId) {
		this.agencyId = agencyId;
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

	public Long getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(Long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public Long getFilingId() {
		return filingId;
	}

	public void setFilingId(Long filingId) {
		this.filingId = filingId;
	}

	public Long getFilingTime() {
		return filingTime;
	}

	public void setFilingTime(Long filingTime) {
		this.filingTime = filingTime;
	}

	/**
	 * orderStatus is a free String. If it is passed to CustomerStatus.getStatus, it must match a
	 * constant name exactly, such as "order". Otherwise valueOf throws IllegalArgumentException,
	 * and a null value throws NullPointerException.
	 */
	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderStatusMeaning() {
		return orderStatusMeaning;
	}

	public void setOrderStatusMeaning(String orderStatusMeaning) {
		this.orderStatusMeaning = orderStatusMeaning;
	}

	public String getReceiveStatus() {
		return receiveStatus;
	}

	public void setReceiveStatus(String receiveStatus) {
		this.receiveStatus = receiveStatus;
	}

	/**
	 * projectConfigTime, defaultReceiveTime, protectedDay and filingEffectTime are boxed Short.
	 * Each holds -32768 to 32767 or null, so a value such as 40000 cannot be stored.
	 */
	public Short getProjectConfigTime() {
		return projectConfigTime;
	}

	public void setProjectConfigTime(Short projectConfigTime) {
		this.projectConfigTime = projectConfigTime;
	}

	public Long getActionTime() {
		return actionTime;
	}

	public void setActionTime(Long actionTime) {
		this.actionTime = actionTime;
	}

	public Short getDefaultReceiveTime() {
		return defaultReceiveTime;
	}

	public void setDefaultReceiveTime(Short defaultReceiveTime) {
		this.defaultReceiveTime = defaultReceiveTime;
	}

	public Short getProtectedDay() {
		return protectedDay;
	}

	public void setProtectedDay(Short protectedDay) {
		this.protectedDay = protectedDay;
	}

	public Short getFilingEffectTime() {
		return filingEffectTime;
	}

	public void setFilingEffectTime(Short filingEffectTime) {
		this.filingEffectTime = filingEffectTime;
	}

	/**
	 * salerId, salerName and salerMobile change only through these setters. All three must be
	 * updated together to describe the same counselor.
	 */
	public Long getSalerId() {
		return salerId;
	}

	public void setSalerId(Long salerId) {
		this.salerId = salerId;
	}

	public String getSalerName() {
		return salerName;
	}

	public void setSalerName(String salerName) {
		this.salerName = salerName;
	}

	public String getSalerMobile() {
		return salerMobile;
	}

	public void setSalerMobile(String salerMobile) {
		this.salerMobile = salerMobile;
	}

	/**
	 * The four CommonDetail fields are held by reference, and each getter returns the same object.
	 * A change made through a returned detail therefore shows up in this record.
	 */
	public CommonDetail getFilingDetail() {
		return filingDetail;
	}

	public void setFilingDetail(CommonDetail filingDetail) {
		this.filingDetail = filingDetail;
	}

	public CommonDetail getAppointmentDetail() {
		return appointmentDetail;
	}

	public void setAppointmentDetail(CommonDetail appointmentDetail) {
		this.appointmentDetail = appointmentDetail;
	}

	public CommonDetail getSaleOrderDetail() {
		return saleOrderDetail;
	}

	public void setSaleOrderDetail(CommonDetail saleOrderDetail) {
		this.saleOrderDetail = saleOrderDetail;
	}

	public CommonDetail getComplainDetail() {
		return complainDetail;
	}

	public void setComplainDetail(CommonDetail complainDetail) {
		this.complainDetail = complainDetail;
	}

	/**
	 * saledByOther and saledByOtherStatus are Strings, not booleans, so which values mean yes is
	 * decided by callers.
	 */
	public String getSaledByOther() {
		return saledByOther;
	}

	public void setSaledByOther(String saledByOther) {
		this.saledByOther = saledByOther;
	}

	public String getSaledByOtherStatus() {
		return saledByOtherStatus;
	}

	public void setSaledByOtherStatus(String saledByOtherStatus) {
		this.saledByOtherStatus = saledByOtherStatus;
	}

	/**
	 * The is-prefix follows JavaBeans naming for a primitive boolean, which defaults to false.
	 */
	public boolean isComplainFlag() {
		return complainFlag;
	}

	public void setComplainFlag(boolean complainFlag) {
		this.complainFlag = complainFlag;
	}

	/**
	 * onComplain is an int, not a boolean, and reads 0 when never set.
	 */
	public int getOnComplain() {
		return onComplain;
	}

	public void setOnComplain(int onComplain) {
		this.onComplain = onComplain;
	}

	public int getDeputeReceive() {
		return deputeReceive;
	}

	public void setDeputeReceive(int deputeReceive) {
		this.deputeReceive = deputeReceive;
	}

	/**
	 * nextStatusKey and nextCnStatusKey are set independently; neither is derived from the other
	 * here.
	 */
	public String getNextStatusKey() {
		return nextStatusKey;
	}

	public void setNextStatusKey(String nextStatusKey) {
		this.nextStatusKey = nextStatusKey;
	}

	public String getNextCnStatusKey() {
		return nextCnStatusKey;
	}

	public void setNextCnStatusKey(String nextCnStatusKey) {
		this.nextCnStatusKey = nextCnStatusKey;
	}

	/**
	 * truename, telephone and mobile are contact fields separate from cName and cMobile; none is
	 * copied from another.
	 */
	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getVisitType() {
		return visitType;
	}

	public void setVisitType(String visitType) {
		this.visitType = visitType;
	}

	/**
	 * appeffectTime is a nullable Long like the other time fields.
	 */
	public Long getAppeffectTime() {
		return appeffectTime;
	}

	public void setAppeffectTime(Long appeffectTime) {
		this.appeffectTime = appeffectTime;
	}

	/**
	 * vipIsTelRef is a String whose values are whatever callers set.
	 */
	public String getVipIsTelRef() {
		return vipIsTelRef;
	}

	public void setVipIsTelRef(String vipIsTelRef) {
		this.vipIsTelRef = vipIsTelRef;
	}

	/**
	 * Joins part of the fields into one line, with null fields printed as the word null and
	 * CommonDetail fields printed through their own toString. customerId, position, actualDate,
	 * complainCount, the contact, evaluation and view fields, and the public fields are left out.
	 * For example, a record with only cName set to Li begins "CustomerVo [cName=Li, cMobile=null".
	 */
	@Override
	public String toString() {
		return "CustomerVo [cName=" + cName + ", cMobile=" + cMobile
				+ ", intentPrice=" + intentPrice + ", intentCity="
				+ intentCity + ", intentArea=" + intentArea
				+ ", intentLayout=" + intentLayout + ", remark=" + remark
				+ ", intentProperty=" + intentProperty
				+ ", intentPropertyMeaning=" + intentPropertyMeaning
				+ ", agencyId=" + agencyId + ", projectId=" + projectId
				+ ", projectName=" + projectName + ", receiveTime="
				+ receiveTime + ", filingId=" + filingId + ", filingTime="
				+ filingTime + ", orderStatus=" + orderStatus
				+ ", orderStatusMeaning=" + orderStatusMeaning
				+ ", receiveStatus=" + receiveStatus + ", projectConfigTime="
				+ projectConfigTime + ", actionTime=" + actionTime
				+ ", defaultReceiveTime=" + defaultReceiveTime
				+ ", protectedDay=" + protectedDay + ", filingEffectTime="
				+ filingEffectTime + ", salerId=" + salerId + ", salerName="
				+ salerName + ", salerMobile=" + salerMobile
				+ ", filingDetail=" + filingDetail + ", appointmentDetail="
				+ appointmentDetail + ", saleOrderDetail=" + saleOrderDetail
				+ ", complainDetail=" + complainDetail + ", saledByOther="
				+ saledByOther + ", saledByOtherStatus=" + saledByOtherStatus
				+ ", complainFlag=" + complainFlag + ", onComplain="
				+ onComplain + ", deputeReceive=" + deputeReceive
				+ ", nextStatusKey=" + nextStatusKey + ", nextCnStatusKey="
				+ nextCnStatusKey + ", confirmDate=" + confirmDate
				+ ", kindCd=" + kindCd + "]";
	}
}
