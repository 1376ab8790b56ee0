package com.e.trendz.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.e.trendz.beans.CategoryBean;

import java.util.ArrayList;

/**
 * This class is the Helper class for Database operations of the Category which is DashBoard and SubCategories
 *
 */
public class CategoriesTableManager extends SQLiteOpenHelper {

    private static final String COLUMN_CATEGORY_ID = "CATEGORY_ID";
    private static final String COLUMN_CATEGORY_STATUS = "CATEGORY_STATUS";
    private static final String COLUMN_CATEGORY_PARENT_ID = "CATEGORY_PARENT_ID";
    private static final String COLUMN_CATEGORY_NAME = "CATEGORY_NAME";
    private static final String COLUMN_CATEGORY_THUMBNAIL = "CATEGORY_THUMBNAIL_URL";
    private static final String COLUMN_CATEGORY_PRIMARY_ID = "CATEGORY_PRIMARY_ID";
    private static final String TABLE_CATEGORY_DETAILS = "CATEGORY_TABLE";

    private Context mContext;


    /**
     * Constructor to initialize the DB values
     */
    public CategoriesTableManager(Context context) {
        // All three table managers open "DESI_APPITITES" at version 1. SQLiteOpenHelper calls
        // onCreate only when the file is first created, so only the first helper's table would
        // exist. Calling onCreate here with CREATE TABLE IF NOT EXISTS makes sure this table
        // exists whichever helper opened the file first.
        super(context, "DESI_APPITITES", null, 1);

        mContext = context;
        SQLiteDatabase db = this.getWritableDatabase();
        onCreate(db);
        // Each method opens and closes its own handle, so no connection is held between calls.
        db.close();
    }


    /**
     * Overridden method of the SQLiteOpenHelper
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // CATEGORY_PRIMARY_ID is an INTEGER PRIMARY KEY, so SQLite assigns it on insert.
        // CATEGORY_ID is plain text with no unique constraint.
        String sql = "CREATE TABLE IF NOT EXISTS `CATEGORY_TABLE` (" +
                "`CATEGORY_ID`\tTEXT," +
                "`CATEGORY_STATUS` TEXT," +
                "`CATEGORY_PARENT_ID` TEXT," +
                "`CATEGORY_NAME` TEXT," +
                "`CATEGORY_THUMBNAIL_URL` TEXT," +
                "`CATEGORY_PRIMARY_ID` INTEGER PRIMARY KEY);";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * This is the first level method used to insert new data into the Category Table
     *
     * @param categoryBean category to save
     * @param isInsert     true to insert a new row, false to update the row with the same category id
     */
    public void insertCategoryBean(CategoryBean categoryBean, boolean isInsert)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_CATEGORY_ID, categoryBean.getmCategoryId());
        values.put(COLUMN_CATEGORY_STATUS, categoryBean.getmCategoryStatus());
        values.put(COLUMN_CATEGORY_PARENT_ID, categoryBean.getmParentId());
        values.put(COLUMN_CATEGORY_NAME, categoryBean.getmCategoryName());
        values.put(COLUMN_CATEGORY_THUMBNAIL, categoryBean.getmCategoryImage());
        // An insert always adds a row, even when the category id is already stored; isExists tells
        // whether it is. An update rewrites every row carrying that id and changes nothing if none
        // does.
        if (isInsert)
            db.insert(TABLE_CATEGORY_DETAILS, null, values);
        else
            db.update(TABLE_CATEGORY_DETAILS, values, COLUMN_CATEGORY_ID + " = ?",
                    new String[]{String.valueOf(categoryBean.getmCategoryId())});
        db.close();
    }

    /**
     * This method is used to get all Parent Categories from the DB
     *
     * @return returns the list of categories from the database
     */
    public ArrayList<CategoryBean> getAllCategories()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<CategoryBean> listCategory = new ArrayList<>();
        // Top-level categories are active rows ('y') whose parent id is 0. The TEXT column gives
        // the literal 0 text affinity, so it matches a stored "0".
        String sql = "SELECT * FROM " + TABLE_CATEGORY_DETAILS + " WHERE " + COLUMN_CATEGORY_PARENT_ID + "= 0  AND " +
                COLUMN_CATEGORY_STATUS + " ='y';";
        Cursor cursor = db.rawQuery(sql, null);
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CategoryBean categoryObject = cursorToBean(cursor);
            listCategory.add(categoryObject);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return listCategory;
    }

    /**
     * This method is used to get all Subcategories of the DashBoard from the DB
     *
     * @param categoryId id of the parent category
     * @return returns the list of SubCategories from the DB
     */
    public ArrayList<CategoryBean> getRequiredSubCategory(String categoryId) {

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<CategoryBean> listCategory = new ArrayList<>();
        String sql = "SELECT * FROM " + TABLE_CATEGORY_DETAILS + " WHERE " + COLUMN_CATEGORY_PARENT_ID + " = ?"
                + " AND " + COLUMN_CATEGORY_STATUS + " ='y';";
        // A null id becomes the text "null" through String.valueOf, so only rows with that literal
        // parent id would match.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(categoryId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CategoryBean categoryObject = cursorToBean(cursor);
            listCategory.add(categoryObject);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return listCategory;
    }


    /**
     * This is the helper method used by the above two methods to populate the data of the each Category in the Bean file
     */
    private CategoryBean cursorToBean(Cursor cursor) {

        // Every column read here is created in onCreate, so getColumnIndex finds each one. The
        // primary key is not copied into the bean.
        CategoryBean categoryBean = new CategoryBean();
        categoryBean.setmCategoryId(cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORY_ID)));
        categoryBean.setmCategoryStatus(cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORY_STATUS)));
        categoryBean.setmParentId(cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORY_PARENT_ID)));
        categoryBean.setmCategoryName(cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORY_NAME)));
        categoryBean.setmCategoryImage(cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORY_THUMBNAIL)));
        return categoryBean;
    }


    /**
     * Overridden method of the SQLiteOpenHelper
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * This closes any handle still open when the helper is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }

    /**
     * This method returns the flag if the record is already saved in the database of the specified CategoryId
     */

    public boolean isExists(String cateId) {
        SQLiteDatabase dbDatabase = this.getReadableDatabase();
        String sql = "SELECT * FROM " + TABLE_CATEGORY_DETAILS + " WHERE " + COLUMN_CATEGORY_ID + " = ?;";
        boolean status = false;
        Cursor cursor = dbDatabase.rawQuery(sql, new String[]{String.valueOf(cateId)});
        // This is true if at least one row has this id; duplicates give the same answer.
        if (cursor.moveToFirst()) {
            status = true;
        }
        cursor.close();
        dbDatabase.close();
        return status;
    }
}
