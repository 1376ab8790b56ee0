/*
 * Keeps a local table of recipe ingredients, keyed by an ingredient id string, in the database
 * file shared with the other table managers. Rows are added or overwritten through
 * insertIngredientBean and tested with isRecordExists. They are read back as beans through
 * cursorToBean or as a bare list of names. Every public method opens the database, does its work
 * and closes it again before returning.
 */
package com.e.trendz.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.e.trendz.database.bean.IngredientBean;

import java.util.ArrayList;

public class IngredientsTableManager extends SQLiteOpenHelper {
	private final String COLUMN_INGREDIENTS_ID = "INGREDIENTS_ID";
	private final String COLUMN_INGREDIENTS_NAME = "INGREDIENTS_NAME";
	private final String COLUMN_INGREDIENTS_STATUS = "INGREDIENTS_STATUS";
	/**
	 * _ID is declared INTEGER PRIMARY KEY, so SQLite fills it with the row id; no method here
	 * writes or reads it.
	 */
	private final String COLUMN_INGREDIENTS_PRIMARY_ID = "_ID";
	
	private final String TABLE_INGREDIENTS_DETAILS = "RECIPE_INGREDIENTS";
	private Context mContext;
	public IngredientsTableManager(Context context) {
		super(context,
				"DESI_APPITITES" , null,
				1);
		// Every manager opens the same file at version 1, so the framework runs onCreate only for
		// whichever helper creates the file first. Calling it here makes sure this table exists
		// anyway, and IF NOT EXISTS makes the repeat calls harmless.
		SQLiteDatabase db = this.getWritableDatabase();
		onCreate(db);
		db.close();
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// query to create table
		String query = "CREATE TABLE IF NOT EXISTS `RECIPE_INGREDIENTS` (`INGREDIENTS_ID`	TEXT,"
				+ "`INGREDIENTS_NAME` TEXT," + "`INGREDIENTS_STATUS` TEXT," + "`_ID` INTEGER PRIMARY KEY);";

		db.execSQL(query);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertIngredientBean(IngredientBean bean, boolean isInsert) {
		SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_INGREDIENTS_ID, bean.getmIngredientsId());
			values.put(COLUMN_INGREDIENTS_NAME, bean.getmIngredientName());
			values.put(COLUMN_INGREDIENTS_STATUS, bean.getmIngredientStatus());
			// With isInsert true a new row is added even if one with the same INGREDIENTS_ID
			// exists, so a caller needing one row per id must check isRecordExists first. With
			// false every row holding that id is overwritten, and nothing is added when none
			// matches.
			if (isInsert) db.insert(TABLE_INGREDIENTS_DETAILS, null, values);
			else
				db.update(TABLE_INGREDIENTS_DETAILS, values, COLUMN_INGREDIENTS_ID + " = ?",
						new String[] { String.valueOf(bean.getmIngredientsId()) });
		db.close();
	}

	/**
	 * Runs one query per id and appends the matches in the order of ids, so {"4","9"} yields the
	 * rows for 4 then those for 9. An id with no row adds nothing, a repeated id adds its rows
	 * again, and an empty array returns an empty list.
	 */
	public ArrayList<IngredientBean> getRequiredIngredients(String[] ids){
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<IngredientBean> beans = new ArrayList<IngredientBean>();
		for(int i = 0; i < ids.length; i++){
			Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_INGREDIENTS_DETAILS + " WHERE " + COLUMN_INGREDIENTS_ID 
					+ " = ?;", new String[] { String.valueOf(ids[i]) });
			// On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
			// skipped.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				IngredientBean beanObject = cursorToBean(cursor);
				beans.add(beanObject);
				cursor.moveToNext();
			}
			cursor.close();
		}
		db.close();
		return beans;
	}
	
	public ArrayList<IngredientBean> getAllIngredients(){
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<IngredientBean> beans = new ArrayList<IngredientBean>();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_INGREDIENTS_DETAILS +";", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			IngredientBean beanObject = cursorToBean(cursor);
			beans.add(beanObject);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return  beans;
	}
	
	/**
	 * Reads every row but keeps only INGREDIENTS_NAME, so the list can hold repeated names and
	 * nulls.
	 */
	public ArrayList<String> getAllIngredientNames(){
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<String> names = new ArrayList<String>();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_INGREDIENTS_DETAILS +";", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			names.add(cursor.getString(cursor.getColumnIndex(COLUMN_INGREDIENTS_NAME)));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return  names;
	}
	
	private IngredientBean cursorToBean(Cursor cursor){
		IngredientBean bean = new IngredientBean();
			bean.setmIngredientName(cursor.getString(cursor.getColumnIndex(COLUMN_INGREDIENTS_NAME)));
			bean.setmIngredientsId(cursor.getString(cursor.getColumnIndex(COLUMN_INGREDIENTS_ID)));
			bean.setmIngredientStatus(cursor.getString(cursor.getColumnIndex(COLUMN_INGREDIENTS_STATUS)));
		return bean;
	}
	
	/**
	 * String.valueOf turns a null Id into the text null, which is then searched for as a value.
	 */
	public boolean isRecordExists(String Id){
		SQLiteDatabase dbDatabase = this.getReadableDatabase();
		boolean status = false;
		Cursor cursor = dbDatabase.rawQuery("SELECT * FROM " + TABLE_INGREDIENTS_DETAILS + " WHERE "
						+ COLUMN_INGREDIENTS_ID + " = ?;", new String[] { String.valueOf(Id) });
		if (cursor.moveToFirst()) {
			status = true;
		}
		cursor.close();
		dbDatabase.close();
		return status;
	}
	
	@Override
	protected void finalize() throws Throwable {
		this.close();
		super.finalize();
	}
}
