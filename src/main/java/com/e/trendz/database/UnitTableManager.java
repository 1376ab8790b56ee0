/*
 * Keeps the list of measurement units in UNIT_DETAILS, in the shared database, keyed by a server
 * unit id string. insertUnitBean adds or overwrites rows, and isRecordExists tests for an id. The
 * read methods turn rows into beans through cursorToBean. Each public method opens the database
 * and closes it before returning.
 */
package com.e.trendz.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.e.trendz.database.bean.UnitBean;

import java.util.ArrayList;

public class UnitTableManager extends SQLiteOpenHelper{
	
	private static final String TABLE_UNIT_DETAILS = "UNIT_DETAILS";
	private static final String COLUMN_UNIT_PRIMARY_ID = "_ID";
	private static final String COLUMN_UNIT_ID = "SERVER_UNIT_ID";
	private static final String COLUMN_UNIT_NAME = "SERVER_UNIT_NAME";
	private static final String COLUMN_UNIT_STATUS = "SERVER_UNIT_STATUS";
	public UnitTableManager(Context context) {
		super(context,
				"DESI_APPITITES" , null,
				1);
		// Explicit call so the table is made even when another manager created the shared file and
		// the framework skipped onCreate.
		SQLiteDatabase db = this.getWritableDatabase();
		onCreate(db);
		db.close();
		
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// query to create table
		String query = "CREATE TABLE IF NOT EXISTS `UNIT_DETAILS` (`SERVER_UNIT_ID`	TEXT,"
				+ "`SERVER_UNIT_STATUS` TEXT,"
				+ "`SERVER_UNIT_NAME` TEXT,"
				+ "`_ID` INTEGER PRIMARY KEY);";

		db.execSQL(query);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * _ID is assigned by SQLite. With true a row is added, so callers check isRecordExists first;
	 * with false the rows with that SERVER_UNIT_ID are overwritten.
	 */
	public void insertUnitBean(UnitBean bean, boolean isInsert) {
		SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_UNIT_ID, bean.getmServerId());
			values.put(COLUMN_UNIT_STATUS, bean.getmUnitStatus());
			values.put(COLUMN_UNIT_NAME, bean.getmUnitName());
			if (isInsert) db.insert(TABLE_UNIT_DETAILS, null, values);
			else
				db.update(TABLE_UNIT_DETAILS, values, COLUMN_UNIT_ID + " = ?",
						new String[] { String.valueOf(bean.getmServerId()) });
		db.close();
	}

	public boolean isRecordExists(String Id){
		SQLiteDatabase dbDatabase = this.getReadableDatabase();
		Cursor cursor = dbDatabase.rawQuery("SELECT * FROM " + TABLE_UNIT_DETAILS + " WHERE "
						+ COLUMN_UNIT_ID + " = ?;", new String[] { String.valueOf(Id) });
		// moveToFirst is true exactly when at least one row matches, so a duplicated id still
		// gives true.
		boolean status = cursor.moveToFirst();
		cursor.close();
		dbDatabase.close();
		return status;
	}
	
	/**
	 * Returns the same rows as getAllUnits, built the same way.
	 */
	public ArrayList<UnitBean> getAllUnitBeans(){
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<UnitBean> beans = new ArrayList<UnitBean>();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_UNIT_DETAILS +";", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			UnitBean beanObject = cursorToBean(cursor);
			beans.add(beanObject);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return beans;
	}
	
	/**
	 * Runs one query per id and appends the results in the order of ids. Unknown ids add nothing,
	 * repeated ids add their rows again, and an empty array gives an empty list.
	 */
	public ArrayList<UnitBean> getRequiredUnits(String[] ids){
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<UnitBean> beans = new ArrayList<UnitBean>();
		for(int i = 0; i < ids.length; i++){
			Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_UNIT_DETAILS + " WHERE " + COLUMN_UNIT_ID 
					+ " = ?;", new String[] { String.valueOf(ids[i]) });
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				UnitBean beanObject = cursorToBean(cursor);
				beans.add(beanObject);
				cursor.moveToNext();
			}
			cursor.close();
		}
		db.close();
		return beans;
	}
	
	public ArrayList<UnitBean> getAllUnits(){
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<UnitBean> beans = new ArrayList<UnitBean>();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_UNIT_DETAILS +";", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			UnitBean beanObject = cursorToBean(cursor);
			beans.add(beanObject);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return  beans;
	}
	
	/**
	 * Reads by column name, and the _ID column is never copied into the bean.
	 */
	private UnitBean cursorToBean(Cursor cursor){
		UnitBean bean = new UnitBean();
			bean.setmUnitName(cursor.getString(cursor.getColumnIndex(COLUMN_UNIT_NAME)));
			bean.setmServerId(cursor.getString(cursor.getColumnIndex(COLUMN_UNIT_ID)));
			bean.setmUnitStatus(cursor.getString(cursor.getColumnIndex(COLUMN_UNIT_STATUS)));
		return bean;
	}
}
