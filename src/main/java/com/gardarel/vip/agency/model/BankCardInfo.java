package com.gardarel.vip.agency.model;

import java.io.Serializable;

/**
 * Public fields; int and long fields read 0 and needPage reads false when not filled in.
 */
public class BankCardInfo implements Serializable {
	/**银行卡主键Id*/
	public String id;
	/**银行名称*/
	public String bankName;
	/**银行卡号*/
	public String bankCard;
	/**银行开户名称*/
	public String openBankName;
	/**开户行省份*/
	public String bankProvince;
	/**市*/
	public String city;
	/**身份证号*/
	public String identityNumber;
	/**开户名称*/
	public String openBankPersonName;
	/**银行开户预留手机号*/
	public String bankMobile;	
	/**账户类型--基础数据按字典查询*/
	public int accountType;
	/**解绑银行卡个数*/
	public int unbindCards;
	/**来源*/
	public int sourceId;
	/**总记录数*/
	public int totalRecord;
	/**页数*/
	public int	page;
	/**总页数*/
	public int totalPage;
	/**行数*/
	public int	pageSize;
	/**分页显示*/
	public boolean needPage;
	/**创建人*/
	public long createdBy;
	/**创建时间*/
	public long creationDate;
	/**更新人*/
	public long lastUpdatedBy;
	/**更新时间*/
	public long lastUpdateDate;
}
