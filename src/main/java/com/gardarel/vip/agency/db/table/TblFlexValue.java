/*
 * Holds the table and column names that DBHelper uses to build the flex value cache table.
 * Renaming a constant changes a column only where the table is created anew, on first install or
 * after onUpgrade drops it.
 */
package com.gardarel.vip.agency.db.table;

/**
 * 
 * Flex_value
 *
 */
public class TblFlexValue {
	public static String TABLE_NAME = "flex_value";
	public static String ATTRIBUTE1 = "attribute1";//值
	public static String FLEX_VALUE_SET_ID = "flex_value_set_id";
	public static String FLEX_VALUE = "flex_value";//值
	public static String FLEX_VALUE_MEANING = "flex_value_meaning";//说明
	public static String SUMMARY_FLAG = "summary_flag";
	public static String ENABLED_FLAG = "enabled_flag";//是否有效
	public static String ATTRIBUTE_SORT_ORDER = "attributeSortOrder";//排序值
    
    /** 更新日期 **/
    public static final String LASTUPDATEDATE = "lastUpdateDate";
    
    /** 来自值  **/
    public static final String DATA_FROM = "data_from";
}
