/*
 * Holds the bank name and card type entered as search criteria.
 */
package com.gardarel.vip.agency.model;

import java.io.Serializable;

public   class BankSearchInfo implements Serializable{

	/**搜索时使用*/
	public String bankName;
	/**搜索时使用*/
	public String cardType;

}
