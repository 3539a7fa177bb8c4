/*
 * Reads and replaces value-set rows in the local SQLite flex value table, where each row has an
 * attribute1 type key, a code (flex value), its display meaning, a sort order and a data_from
 * source tag. Query methods filter by attribute1, meaning and data_from and return strings, maps
 * or FlexValue objects in ascending sort order. The sync path reads the latest lastUpdateDate for
 * a source, then replaces that source's rows as a whole. Each method opens the writable database
 * itself and closes it before it returns.
 */
package com.gardarel.vip.agency.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardarel.vip.agency.db.DBHelper;
import com.gardarel.vip.agency.db.table.TblFlexValue;
import com.gardarel.vip.agency.model.FlexValue;
import com.gardarel.vip.agency.util.ObjectUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlexValueDao {

	private final String TAG = "FlexValueDao";
	
	/**
	 * Per-instance helper, so the null check in the constructor always passes and each new DAO
	 * builds its own DBHelper.
	 */
	private DBHelper helper;
	public SQLiteDatabase db;

	public FlexValueDao(Context context) {
		if (helper == null) {
			helper = new DBHelper(context);
		}
	}

	private void openDataBase(){
		db = helper.getWritableDatabase();
	}
	
	public void closeDB(){
		if(db!=null&&db.isOpen()){
			db.close();
		}
	}
	
	public void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	public ArrayList<String> queryOrStringList(String attribute1) {
		openDataBase();
		ArrayList<String> list = new ArrayList<String>();
		// Returns only the meaning column, in sort-order order; rows from every data_from source
		// are included.
		String sql = String.format("select * from %s where %s=? order by %s asc",
								   TblFlexValue.TABLE_NAME,TblFlexValue.ATTRIBUTE1,
								   TblFlexValue.ATTRIBUTE_SORT_ORDER);
		Cursor cursor = null ;
		try {
			// String.valueOf turns a null attribute1 into the text "null", which is then bound as
			// the parameter.
			cursor = db.rawQuery(sql, new String[] { String.valueOf(attribute1) });
			while(cursor.moveToNext()){
				String flexValueMeaning = cursor.getString(cursor.getColumnIndex(TblFlexValue.FLEX_VALUE_MEANING));
				list.add(flexValueMeaning);
			}
			cursor.close();
			closeDB();
		} catch (Exception e) {
			cursor.close();
			closeDB();
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * type 为 true 时以编码为键、显示值为值，否则反之
	 * @param attribute1
	 * @param data_from
	 * @param type
	 * @return
	 */
	public Map<String,String> queryOrFlexValueMap(String attribute1 ,String data_from, boolean type){
		openDataBase();
		// LinkedHashMap keeps the SQL sort order; when two rows share a key, the later value
		// replaces the earlier one but the key keeps its first position.
		Map<String,String> map = new LinkedHashMap<String,String>();
		String sql = String.format("select * from %s where %s=? and %s=? order by %s asc",
				TblFlexValue.TABLE_NAME,TblFlexValue.ATTRIBUTE1,
				"data_from",TblFlexValue.ATTRIBUTE_SORT_ORDER);
		try {
			Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(attribute1), String.valueOf(data_from) });
			while(cur.moveToNext()){
				String flexValue = cur.getString(cur.getColumnIndex(TblFlexValue.FLEX_VALUE));
				String flexValueMeaning = cur.getString(cur.getColumnIndex(TblFlexValue.FLEX_VALUE_MEANING));
				// type true maps code to meaning, e.g. a row with code 01 and meaning X gives 01 →
				// X; false gives X → 01.
				if(type){
					map.put(flexValue, flexValueMeaning);
				}else{
					map.put(flexValueMeaning, flexValue);
				}
				
			}
			cur.close();
			closeDB();
		} catch (Exception e) {
			closeDB();
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * 根据 attribute1 查找值集
	 * attribute1:值集类型标识
	 */
	public List<FlexValue> queryOrFlexValueList(String attribute1){
		// Fills only attribute1, flex value, meaning and set id on each FlexValue; sort order,
		// flags and dates stay unset.
		openDataBase();
		List<FlexValue> relist = new ArrayList<FlexValue>();
		String sql = String.format("select * from %s where %s=? order by %s asc",
								   TblFlexValue.TABLE_NAME,TblFlexValue.ATTRIBUTE1,
								   TblFlexValue.ATTRIBUTE_SORT_ORDER);
		try {
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(attribute1) });
			while(cursor.moveToNext()){
				FlexValue fv = new FlexValue();
				fv.setAttribute1(cursor.getString(cursor.getColumnIndex(TblFlexValue.ATTRIBUTE1)));
				fv.setFlexValue(cursor.getString(cursor.getColumnIndex(TblFlexValue.FLEX_VALUE)));
				fv.setFlexValueMeaning(cursor.getString(cursor.getColumnIndex(TblFlexValue.FLEX_VALUE_MEANING)));
				fv.setFlexValueSetId(cursor.getString(cursor.getColumnIndex(TblFlexValue.FLEX_VALUE_SET_ID)));
				relist.add(fv);
			}
			cursor.close();
			closeDB();
		} catch (Exception e) {
			closeDB();
			e.printStackTrace();
		}
		return relist;
	}

	/**
	 * 根据 attribute1 和 dataFrom 查找值集
	 * attribute1:值集类型标识
	 */
	public List<FlexValue> queryOrFlexValueListByType(String attribute1, String dataFrom){
		// Same mapping as queryOrFlexValueList, narrowed to one data_from source.
		openDataBase();
		List<FlexValue> relist = new ArrayList<FlexValue>();
		String sql = String.format("select * from %s where %s=? and %s=? order by %s asc",
				TblFlexValue.TABLE_NAME,TblFlexValue.ATTRIBUTE1,
				"data_from",TblFlexValue.ATTRIBUTE_SORT_ORDER);
		try {
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(attribute1), String.valueOf(dataFrom) });
			while(cursor.moveToNext()){
				FlexValue fv = new FlexValue();
				fv.setAttribute1(cursor.getString(cursor.getColumnIndex(TblFlexValue.ATTRIBUTE1)));
				fv.setFlexValue(cursor.getString(cursor.getColumnIndex(TblFlexValue.FLEX_VALUE)));
				fv.setFlexValueMeaning(cursor.getString(cursor.getColumnIndex(TblFlexValue.FLEX_VALUE_MEANING)));
				fv.setFlexValueSetId(cursor.getString(cursor.getColumnIndex(TblFlexValue.FLEX_VALUE_SET_ID)));
				relist.add(fv);
			}
			cursor.close();
			closeDB();
		} catch (Exception e) {
			closeDB();
			e.printStackTrace();
		}
		return relist;
	}

	/**
	 * 根据 flexValueMeaning 和 data_from 查 flexValue
	 * @param flexValueMeaning
	 * @param data_from
	 * @return
	 */
	public String queryOrFlexValue(String flexValueMeaning ,String data_from){
		openDataBase();
		String flexValue = "";
		Cursor cursor = null;
		String sql = String.format("select * from %s where %s=? and %s=?",
				TblFlexValue.TABLE_NAME,TblFlexValue.FLEX_VALUE_MEANING,
				"data_from");
		try{
			cursor = db.rawQuery(sql, new String[] { String.valueOf(flexValueMeaning), String.valueOf(data_from) });
			// Reverse lookup from meaning to code within one source; only the first matching row
			// counts, and no match returns the empty string.
			if(cursor.moveToFirst()){
				flexValue = cursor.getString(cursor.getColumnIndex(TblFlexValue.FLEX_VALUE));
			}
			cursor.close();
			closeDB();
		}catch(Exception e){
			cursor.close();
			closeDB();
			e.printStackTrace();
		}
		return flexValue;
	}
	
	/**
	 * 根据attribute1 flexValueMeaning 判断值集是否存在
	 * attribute1:值集类型标识
	 */
	public boolean queryIsCity(String attribute1,String flexValueMeaning ,String data_from){
		openDataBase();
		boolean result = false;
		String sql = String.format("select * from %s where %s=? and %s=? and %s=?",
								   TblFlexValue.TABLE_NAME,TblFlexValue.ATTRIBUTE1,
								   TblFlexValue.FLEX_VALUE_MEANING,
								   "data_from");
		System.out.println(sql);
		try {
			Cursor vCursor = db.rawQuery(sql, new String[] { String.valueOf(attribute1),
					String.valueOf(flexValueMeaning), String.valueOf(data_from) });
			// True only when a row matches all three filters and its flex value is non-empty; a
			// query failure gives false.
			if(vCursor.moveToFirst()){
				String str = vCursor.getString(vCursor.getColumnIndex(TblFlexValue.FLEX_VALUE));
				if(ObjectUtil.isNotEmpty(str)){
					result = true;
				}
			}
			vCursor.close();
			closeDB();
		} catch (Exception e) {
			closeDB();
			e.printStackTrace();
		}
		return result;
	}
	
	//获取上次更新日期
	public Long getMaxLastUpdateDate(String data_from){
		// The maximum is taken within one data_from only, so each source keeps its own last sync
		// time; the aggregate always returns a single row.
		String sql = String.format("select max(%s) %s from %s where %s=?",
				"lastUpdateDate", "lastUpdateDate", TblFlexValue.TABLE_NAME,
				"data_from");
		Long lastUpdate = null;
		Cursor cur = null;
		try {
			openDataBase();
			cur = db.rawQuery(sql, new String[] { String.valueOf(data_from) });
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				lastUpdate = cur.getLong(cur.getColumnIndex("lastUpdateDate"));
			}
		} catch (Exception e) {
			closeCursor(cur);
			closeDB();
			return null;
		}
		closeCursor(cur);
		closeDB();
		return lastUpdate;
	}
	
	/**
	 * 删除该来源的旧数据后将数据插入到数据库表
	 * 
	 * @param list
	 * @param data_from
	 */
	public void insertOrUpdateData(List<FlexValue> list, String data_from) {
		// When ObjectUtil.isNotEmpty rejects the list, nothing is deleted or inserted and the
		// source's rows stay as they are.
		if (ObjectUtil.isNotEmpty(list)) {
			int totalSize = list.size();
			int totalInsert = 0;
			openDataBase();
			// The old rows of this source are deleted before beginTransaction, so the delete is
			// not part of the insert transaction.
			db.delete(TblFlexValue.TABLE_NAME, "data_from=?", new String[]{data_from});
			db.beginTransaction();
			for (int i = 0; i < totalSize; i++) {
				FlexValue fv = list.get(i);
				ContentValues values = new ContentValues();
				values.put(TblFlexValue.ATTRIBUTE1,fv.getAttribute1());
				values.put(TblFlexValue.ATTRIBUTE_SORT_ORDER,fv.getAttributeSortOrder());
				values.put(TblFlexValue.FLEX_VALUE,fv.getFlexValue());
				values.put(TblFlexValue.FLEX_VALUE_MEANING,fv.getFlexValueMeaning());
				values.put(TblFlexValue.FLEX_VALUE_SET_ID,fv.getFlexValueSetId());
				values.put(TblFlexValue.ENABLED_FLAG,fv.getEnabledFlag());
				values.put(TblFlexValue.SUMMARY_FLAG,fv.getSummaryFlag());
				values.put("lastUpdateDate",fv.getLastUpdateDate());
				// Every inserted row is tagged with the given data_from, which the next delete and
				// the per-source queries filter on.
				values.put("data_from",data_from);
				db.insert(TblFlexValue.TABLE_NAME, null, values);
				// Counts each row handed to insert, for the log line written after commit.
				totalInsert++;
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			closeDB();
			ObjectUtil.writeLog(TAG, "本次同步值集数据"+totalInsert+"条");
		}
	}

}
