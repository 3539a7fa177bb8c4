/*
 * Holds the table and column names that DBHelper uses to create the city address cache table, so
 * renaming a constant changes the column that gets created.
 */
package com.gardarel.vip.agency.db.table;

/**
 * city_address 城市地址信息表
 *
 */
public class TblCityAddress {
	public static String TABLE_NAME = "city_address";
	
    /** 城市id  **/
    public static final String ADDRESSID = "addressId";
    
    /** 城市名称  **/
    public static final String ADDRESSNAME = "addressName";
    
    /** 类型 以便区分是省还是市   **/
    public static final String TYPE = "type";
    
    /** 最后更新日期 **/
    public static final String LASTUPDATEDATE = "lastUpdateDate";
}
