/*
 * Creates and versions a local SQLite database with two cache tables, city addresses and flex
 * values, whose column names come from the TblCityAddress and TblFlexValue constants.
 * SQLiteOpenHelper calls onCreate when the file is first made and onUpgrade when the stored
 * version is below VERSION. The upgrade drops both tables and reruns onCreate, so every cached row
 * is lost and must be loaded again.
 */
package com.gardarel.vip.agency.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardarel.vip.agency.db.table.TblCityAddress;
import com.gardarel.vip.agency.db.table.TblFlexValue;

public class DBHelper extends SQLiteOpenHelper{
	/**
	 * Raising this value sends existing installs through onUpgrade, which discards both tables.
	 */
	private static final int VERSION = 2;
	private static final String DB_NAME = "vipagency.db";
	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer str2 = new StringBuffer();
		// Neither table has a primary key or unique constraint, so inserting the same addressId
		// twice keeps both rows. LONG is not a SQLite type name, so under SQLite's affinity rules
		// these columns get NUMERIC affinity.
		str2.append("CREATE TABLE IF NOT EXISTS "+TblCityAddress.TABLE_NAME+" (").append(TblCityAddress.ADDRESSID+ " LONG,").append(TblCityAddress.ADDRESSNAME + " TEXT,").append(TblCityAddress.TYPE+" TEXT,")
		.append(TblCityAddress.LASTUPDATEDATE+" LONG").append(");");
		db.execSQL(str2.toString());
		
		StringBuffer flexBuff = new StringBuffer();
		flexBuff.append("CREATE TABLE IF NOT EXISTS "+TblFlexValue.TABLE_NAME+" (").
		append(TblFlexValue.ATTRIBUTE1+ " TEXT,").
		append(TblFlexValue.ATTRIBUTE_SORT_ORDER + " TEXT,").
		append(TblFlexValue.FLEX_VALUE + " TEXT,").
		append(TblFlexValue.FLEX_VALUE_MEANING+" TEXT,").
		append(TblFlexValue.FLEX_VALUE_SET_ID+" TEXT,").
		append(TblFlexValue.SUMMARY_FLAG+" TEXT,").
		append(TblFlexValue.ENABLED_FLAG+" TEXT,").
		append(TblFlexValue.LASTUPDATEDATE+" LONG,").
		append(TblFlexValue.DATA_FROM+" TEXT").
		append(");");
		db.execSQL(flexBuff.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql2 = "DROP TABLE IF EXISTS "+TblCityAddress.TABLE_NAME;
		String sqlFlex = "DROP TABLE IF EXISTS "+TblFlexValue.TABLE_NAME;
		db.execSQL(sql2);
		db.execSQL(sqlFlex);
		this.onCreate(db);
	}

}
