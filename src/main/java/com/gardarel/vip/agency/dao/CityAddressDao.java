/*
 * Keeps the city address table in the local SQLite database: it reports whether the table has rows
 * and its latest lastUpdateDate, finds an address id by city name, lists city names, and upserts a
 * synced batch in one transaction. One shared instance and one static DBHelper serve all callers.
 * The public methods open the writable database into the db field themselves and call closeDB
 * before returning, so callers make no open calls of their own.
 */
package com.gardarel.vip.agency.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gardarel.vip.agency.db.DBHelper;
import com.gardarel.vip.agency.db.table.TblCityAddress;
import com.gardarel.vip.agency.model.CityAddress;
import com.gardarel.vip.agency.util.LogUtils;
import com.gardarel.vip.agency.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class CityAddressDao {
	
	private final String TAG = "CityAddressDao";
	
	/**
	 * Static and built once, on the first getInstance call; contexts passed on later calls are
	 * ignored.
	 */
	private static DBHelper helper;
	public SQLiteDatabase db;
	private static CityAddressDao addressDao = null;
	
	private CityAddressDao() {}

	/**
	 * Lazily creates the single DAO; the context is used only to build the helper on that first
	 * call.
	 */
	public static CityAddressDao getInstance(Context context){
		if(addressDao==null){
			addressDao = new CityAddressDao();
			if(helper==null){
				helper = new DBHelper(context);
			}
		}
		return addressDao;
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

	public boolean isCityDataEmpty() {
		String sql = String.format("select %s from %s",
				"lastUpdateDate",TblCityAddress.TABLE_NAME);
		Cursor cursor = null;
		try {
			openDataBase();
			cursor = db.rawQuery(sql, null);
			// A null cursor or zero rows counts as empty, and so does any query failure, through
			// the catch below.
			return (cursor == null || cursor.getCount() <= 0);
		} catch (Exception e) {
			return true;
		} finally {
			closeCursor(cursor);
			closeDB();
		}
	}
	
	//获取上次更新日期
	public Long getMaxLastUpdateDate(){
		// An aggregate query returns one row even on an empty table, so the count check passes and
		// getLong reads the NULL maximum.
		String sql = String.format("select max(%s) %s from %s",
				"lastUpdateDate", "lastUpdateDate", TblCityAddress.TABLE_NAME);
		Long lastUpdate = null;
		Cursor cur = null;
		try {
			openDataBase();
			cur = db.rawQuery(sql, null);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				lastUpdate = cur.getLong(cur.getColumnIndex("lastUpdateDate"));
			}
		} catch (Exception e) {
			return null;
		} finally {
			closeCursor(cur);
			closeDB();
		}
		return lastUpdate;
	}
	
	/**
	 * 根据城市名称获取id
	 */
	public String queryOrCityByAddressId(String cityName){
		openDataBase();
		String id = "";
		if(ObjectUtil.isNotEmpty(cityName)){
			// Cuts the name at its last 市 unless that is the first character, so a name ending in
			// 市 loses the suffix and the rest becomes a prefix for the LIKE match.
			int c = cityName.lastIndexOf("市") ;
			if(c>0){
				cityName = cityName.substring(0, c);
			}
			String sql = String.format("select * from %s where %s ", TblCityAddress.TABLE_NAME,"addressName");
			sql = sql + "like ?";
			System.out.println("sql--->"+sql);
			Cursor cur = null ;
			try{
				cur = db.rawQuery(sql, new String[] { cityName + "%" });
				// Only the first matching row is used; no match leaves the empty string, as does
				// an empty cityName, which skips the query.
				if(cur.moveToFirst()){
					id = cur.getString(cur.getColumnIndex("addressId"));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			closeCursor(cur);
			closeDB();
		}
		return id;
	}
	
	/**
	 * 获取市
	 * @return
	 */
	public List<String> queryOrCityAddress() {
		openDataBase();
		List<String> list = new ArrayList<String>();
		Cursor cursor = db.query(TblCityAddress.TABLE_NAME,
				new String[] { "addressName", "type" }, null, null, null,
				null, null);
		while (cursor.moveToNext()) {
			String type = cursor.getString(cursor
					.getColumnIndex("type"));
			// Only rows whose type is "C" are kept, and rows with an empty name are skipped.
			if ("C".equals(type)) {
				String addressName = cursor.getString(cursor
						.getColumnIndex("addressName"));
				if (ObjectUtil.isNotEmpty(addressName)) {
					list.add(addressName);
				}
			}
		}
		cursor.close();
		closeDB();
		return list;
	}
	
	
	/**
	 * 将数据插入或更新到数据库表
	 * 
	 * @param list
	 */
	public void insertOrUpdateData(List<CityAddress> list) {
		if (ObjectUtil.isNotEmpty(list)) {
			int totalSize = list.size();
			int totalInsert = 0;
			int totalUpdate = 0;
			boolean isExist = false;
			openDataBase();
			// All inserts and updates of the batch run in this one transaction and commit
			// together.
			db.beginTransaction();
			for (int i = 0; i < totalSize; i++) {
				CityAddress address = list.get(i);
				LogUtils.s("------省:"+address.getParentName() +", 市:"+address.getAddressName());
				Long addressId = address.getAddressId();
				// 封装数据到数据库
				ContentValues values = new ContentValues();
				values.put("addressId", addressId);
				values.put("addressName", address.getAddressName());
				values.put("type", address.getType());
				values.put("lastUpdateDate", address.getLastUpdateDate());
				// Each row is matched on addressId: an existing id is updated in place, a new one
				// inserted, and both counts are logged at the end.
				isExist = isExist(addressId);
				Log.e("城市返回数据20200224", "-===isExist========>" + isExist);
				if (isExist) {
					String whereClause = "addressId=?";
					db.update(TblCityAddress.TABLE_NAME, values, whereClause,
							new String[] { "" + addressId });
					totalUpdate++;
				} else {
					db.insert(TblCityAddress.TABLE_NAME, null, values);
					totalInsert++;
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			closeDB();
			ObjectUtil.writeLog(TAG,"本次同步更新数据"+totalUpdate+"条，新增数据"+totalInsert+"条");
		}
	}

	// 判断某条记录在数据库中是否已经存在
	private boolean isExist(Long addressId) {
		boolean result = false;
		Cursor cursor = null;
		try {
			openDataBase();
			String sql = String.format("select * from %s where %s=%s",
					TblCityAddress.TABLE_NAME, "addressId", addressId + "");
			cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				result = true;
			}
		} catch (Exception e) {
			return result;
		} finally {
			// Closes only the cursor; the database stays open because this runs inside the
			// transaction of insertOrUpdateData.
			closeCursor(cursor);
		}
		return result;
	}
}
