/*
 * Stores shopping lists in two tables of the shared database: one row per recipe added to the
 * list, and one row per ingredient line tagged with that recipe's id. insertInRecipeBean and
 * insertShoppingBean fill them. getAllShoppingList reads each recipe row and attaches its lines by
 * calling getShoppingListById with that row's RECIPE_ID. Deletion removes either one line by its
 * _ID or a whole recipe together with its lines, and the two tables are linked only by the recipe
 * id text, with no foreign key enforcing it.
 */
package com.e.trendz.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.e.trendz.beans.BeanAllShoppingList;
import com.e.trendz.database.bean.ShoppingListBean;

import java.util.ArrayList;

public class ShoppingListTablesManagment extends SQLiteOpenHelper {

	private static final String TABLE_DETAILS_SHOPPING_LIST = "SHOPPING_LIST_TABLE";
	/**
	 * The same _ID name is the primary key of both tables, so the delete subquery and
	 * cursorToBeanAllShoppingList read it from whichever table they address.
	 */
	private static final String COLUMN_PRIMARY_ID_SHOPPING_LIST = "_ID";
	private static final String COLUMN_PRIMARY_CATEGORY_ID_SHOPPING_LIST = "SHOPPING_LIST_CATE_ID";
	private static final String COLUMN_PRIMARY_INGREDIENT_ID_SHOPPING_LIST = "SHOPPING_LIST_INGREDIENT_ID";
	private static final String COLUMN_PRIMARY_INGREDIENT_NAME_SHOPPING_LIST = "SHOPPING_LIST_INGREDIENT_NAME";
	private static final String COLUMN_PRIMARY_RECIPE_NAME_SHOPPING_LIST = "SHOPPING_LIST_RECIPE_NAME";
	private static final String COLUMN_PRIMARY_FRACTION_SHOPPING_LIST = "SHOPPING_LIST_FRACTION";
	private static final String COLUMN_PRIMARY_UNIT_NAME_SHOPPING_LIST = "SHOPPING_LIST_UNIT_NAME";
	private static final String COLUMN_PRIMARY_UNIT_ID_SHOPPING_LIST = "SHOPPING_LIST_UNIT_ID";
	private static final String COLUMN_PRIMARY_RECIPE_ID_SHOPPING_LIST = "SHOPPING_LIST_RECIPE_ID";
	
	private static final String TABLE_DETAILS_SHOPPING_LIST_RECIPES_ID = "SHOPPING_LIST_RECIPES_ID";
	private static final String COLUMN_PRIMARY_RECIPE_ID_SHOPPING_LIST_TABLE_RECIPE_ID = "RECIPE_ID";
	private static final String COLUMN_RECIPE_NAME_SHOPPING_LIST_TABLE_RECIPE_ID = "RECIPE_NAME";

	public ShoppingListTablesManagment(Context context) {
		super(context,
				"DESI_APPITITES" , null,
				1);
		SQLiteDatabase db = this.getWritableDatabase();
		// Run explicitly because the shared file may already exist from another manager. In that
		// case the framework would skip onCreate and neither table would be made.
		onCreate(db);
		db.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// queries to create tables
		String queryShoppingList = "CREATE TABLE IF NOT EXISTS `" + TABLE_DETAILS_SHOPPING_LIST + "` (" + "`"
				+ COLUMN_PRIMARY_ID_SHOPPING_LIST + "` INTEGER PRIMARY KEY ," + "`"
				+ COLUMN_PRIMARY_CATEGORY_ID_SHOPPING_LIST + "` TEXT," + "`"
				+ COLUMN_PRIMARY_INGREDIENT_ID_SHOPPING_LIST + "` TEXT," + "`"
				+ COLUMN_PRIMARY_INGREDIENT_NAME_SHOPPING_LIST + "` TEXT," + "`"
				+ COLUMN_PRIMARY_RECIPE_NAME_SHOPPING_LIST + "` TEXT," + "`"
				+ COLUMN_PRIMARY_RECIPE_ID_SHOPPING_LIST + "` TEXT," + "`"
				+ COLUMN_PRIMARY_FRACTION_SHOPPING_LIST + "` TEXT," + "`"
				+ COLUMN_PRIMARY_UNIT_NAME_SHOPPING_LIST + "` TEXT," + "`"
				+ COLUMN_PRIMARY_UNIT_ID_SHOPPING_LIST + "` TEXT);";

		String queryShoppingListRecipesId = "CREATE TABLE IF NOT EXISTS `" + TABLE_DETAILS_SHOPPING_LIST_RECIPES_ID
				+ "` (" + "`" + COLUMN_PRIMARY_ID_SHOPPING_LIST + "` INTEGER PRIMARY KEY ," + "`"
				+ COLUMN_RECIPE_NAME_SHOPPING_LIST_TABLE_RECIPE_ID + "` TEXT," + "`"
				+ COLUMN_PRIMARY_RECIPE_ID_SHOPPING_LIST_TABLE_RECIPE_ID + "` TEXT);";
		// Both statements are idempotent, so running onCreate on every construction neither fails
		// nor wipes data.
		db.execSQL(queryShoppingList);
		db.execSQL(queryShoppingListRecipesId);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertShoppingBean(ShoppingListBean bean, boolean isInsert) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_PRIMARY_CATEGORY_ID_SHOPPING_LIST, bean.getmCategoryId());
		values.put(COLUMN_PRIMARY_INGREDIENT_ID_SHOPPING_LIST, bean.getmIngredientId());
		values.put(COLUMN_PRIMARY_INGREDIENT_NAME_SHOPPING_LIST, bean.getmIngredientName());
		values.put(COLUMN_PRIMARY_FRACTION_SHOPPING_LIST, bean.getmFraction());
		values.put(COLUMN_PRIMARY_RECIPE_ID_SHOPPING_LIST, bean.getmRecipeId());
		values.put(COLUMN_PRIMARY_RECIPE_NAME_SHOPPING_LIST, bean.getmRecipeName());
		values.put(COLUMN_PRIMARY_UNIT_NAME_SHOPPING_LIST, bean.getmUnitName());
		values.put(COLUMN_PRIMARY_UNIT_ID_SHOPPING_LIST, bean.getmUnitId());
		// Each call with isInsert true adds a new line with a fresh _ID, so adding the same
		// ingredient twice under one recipe gives two separate lines.
		if (isInsert)
			db.insert(TABLE_DETAILS_SHOPPING_LIST, null, values);

		db.close();
	}

	public void insertInRecipeBean(BeanAllShoppingList bean, boolean isInsert) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_RECIPE_NAME_SHOPPING_LIST_TABLE_RECIPE_ID, bean.getmRecipeName());
		values.put(COLUMN_PRIMARY_RECIPE_ID_SHOPPING_LIST_TABLE_RECIPE_ID, bean.getmRecipeId());

		// No isRecordExist check is made here, so a recipe added twice shows up twice in
		// getAllShoppingList, each copy carrying the same lines.
		if (isInsert)
			db.insert(TABLE_DETAILS_SHOPPING_LIST_RECIPES_ID, null, values);

		db.close();
	}

	/**
	 * Matches on the recipe id text stored with each line. There is no ORDER BY, so the lines come
	 * in whatever order SQLite returns them, and a null id searches for the text null.
	 */
	public ArrayList<ShoppingListBean> getShoppingListById(String id) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<ShoppingListBean> beans = new ArrayList<ShoppingListBean>();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_DETAILS_SHOPPING_LIST + " WHERE "
				+ COLUMN_PRIMARY_RECIPE_ID_SHOPPING_LIST + " = ?;", new String[] { String.valueOf(id) });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ShoppingListBean beanObject = cursorToShppingListBean(cursor);
			beans.add(beanObject);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return beans;
	}

	private ShoppingListBean cursorToShppingListBean(Cursor cursor) {
		ShoppingListBean shoppingListBean = new ShoppingListBean();
		// _ID is read with getString, so the bean gets the integer key as text.
		shoppingListBean.setmDatabaseId(cursor.getString(cursor.getColumnIndex(COLUMN_PRIMARY_ID_SHOPPING_LIST)));
		shoppingListBean.setmCategoryId(cursor.getString(cursor.getColumnIndex(COLUMN_PRIMARY_CATEGORY_ID_SHOPPING_LIST)));
		shoppingListBean.setmIngredientId(cursor.getString(cursor.getColumnIndex(COLUMN_PRIMARY_INGREDIENT_ID_SHOPPING_LIST)));
		shoppingListBean.setmIngredientName(cursor.getString(cursor.getColumnIndex(COLUMN_PRIMARY_INGREDIENT_NAME_SHOPPING_LIST)));
		shoppingListBean.setmFraction(cursor.getString(cursor.getColumnIndex(COLUMN_PRIMARY_FRACTION_SHOPPING_LIST)));
		shoppingListBean.setmRecipeId(cursor.getString(cursor.getColumnIndex(COLUMN_PRIMARY_RECIPE_ID_SHOPPING_LIST)));
		shoppingListBean.setmRecipeName(cursor.getString(cursor.getColumnIndex(COLUMN_PRIMARY_RECIPE_NAME_SHOPPING_LIST)));
		shoppingListBean.setmUnitName(cursor.getString(cursor.getColumnIndex(COLUMN_PRIMARY_UNIT_NAME_SHOPPING_LIST)));
		shoppingListBean.setmUnitId(cursor.getString(cursor.getColumnIndex(COLUMN_PRIMARY_UNIT_ID_SHOPPING_LIST)));
		
		return shoppingListBean;
	}

	/**
	 * One query fetches the recipe rows, plus one more per recipe for its lines, so three recipes
	 * cost four queries.
	 */
	public ArrayList<BeanAllShoppingList> getAllShoppingList() {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<BeanAllShoppingList> beans = new ArrayList<BeanAllShoppingList>();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_DETAILS_SHOPPING_LIST_RECIPES_ID + ";", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			BeanAllShoppingList beanObject = cursorToBeanAllShoppingList(cursor);
			beans.add(beanObject);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return beans;
	}

	private BeanAllShoppingList cursorToBeanAllShoppingList(Cursor cursor) {
		BeanAllShoppingList beanAllShoppingList = new BeanAllShoppingList();
		beanAllShoppingList
				.setmRecipeId(cursor.getString(cursor.getColumnIndex(COLUMN_PRIMARY_RECIPE_ID_SHOPPING_LIST_TABLE_RECIPE_ID)));
		beanAllShoppingList
				.setmRecipeName(cursor.getString(cursor.getColumnIndex(COLUMN_RECIPE_NAME_SHOPPING_LIST_TABLE_RECIPE_ID)));
		beanAllShoppingList.setmDatabaseId(cursor.getString(cursor.getColumnIndex(COLUMN_PRIMARY_ID_SHOPPING_LIST)));
		// Lines are fetched by RECIPE_ID, not by this row's _ID, so every recipe row sharing a
		// RECIPE_ID gets the same lines.
		beanAllShoppingList.setmRecipeDetails(getShoppingListById(beanAllShoppingList.getmRecipeId()));

		return beanAllShoppingList;

	}

	/**
	 * Deletes the recipe entry by its _ID, and its lines in SHOPPING_LIST_TABLE. A null id
	 * builds "_ID = null", which matches no row.
	 */
	public void deleteFromRecipeTable(Integer id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The lines go first because their subquery finds RECIPE_ID through the recipe row;
		// deleting that row first would leave the lines behind. For example, recipe _ID 3 with
		// RECIPE_ID "12" removes every line whose recipe id is "12", then row 3.
		db.delete(TABLE_DETAILS_SHOPPING_LIST, COLUMN_PRIMARY_RECIPE_ID_SHOPPING_LIST + " IN (SELECT "
				+ COLUMN_PRIMARY_RECIPE_ID_SHOPPING_LIST_TABLE_RECIPE_ID + " FROM " + TABLE_DETAILS_SHOPPING_LIST_RECIPES_ID
				+ " WHERE " + COLUMN_PRIMARY_ID_SHOPPING_LIST + " = ?)", new String[] { String.valueOf(id) });
		db.execSQL("DELETE FROM " + TABLE_DETAILS_SHOPPING_LIST_RECIPES_ID + " WHERE "
				+ COLUMN_PRIMARY_ID_SHOPPING_LIST + " = " + id + ";");

		db.close();
	}

	/**
	 * Removes one ingredient line by the _ID that cursorToShppingListBean puts into the bean's
	 * database id. Other lines of the same recipe stay, and the recipe row remains even when its
	 * last line is gone.
	 */
	public void deleteSingleIngredientTable(Integer dbId) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(
				"DELETE FROM " + TABLE_DETAILS_SHOPPING_LIST + " WHERE " + COLUMN_PRIMARY_ID_SHOPPING_LIST + " = " + dbId + ";");

		db.close();
	}

	/**
	 * Unlike the deletes, this looks up RECIPE_ID, not _ID, in the recipes table. A null id builds
	 * RECIPE_ID = null, which SQL never treats as true, so the result is false.
	 */
	public boolean isRecordExist(Integer id) {
		SQLiteDatabase dbDatabase = this.getReadableDatabase();
		boolean status = false;
		Cursor cursor = dbDatabase.rawQuery("SELECT * FROM " + TABLE_DETAILS_SHOPPING_LIST_RECIPES_ID + " WHERE "
				+ COLUMN_PRIMARY_RECIPE_ID_SHOPPING_LIST_TABLE_RECIPE_ID + " = " + id + ";", null);
		if (cursor.moveToFirst()) {
			status = true;
		}
		cursor.close();
		dbDatabase.close();
		return status;
	}
}
