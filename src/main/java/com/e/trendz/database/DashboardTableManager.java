/*
 * Stores dashboard categories in the DASHBOARD_DETAILS table of the DESI_APPITITES SQLite database
 * and maps each row to and from a CategoryBean. The constructor makes sure the table exists.
 * insertCategoryBean adds or updates one bean, getAllCategories returns active top-level entries,
 * and isExists reports whether an id is already stored. Each method that opens a database handle
 * closes it before returning, so no connection is kept between calls.
 */
package com.e.trendz.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.e.trendz.beans.CategoryBean;

import java.util.ArrayList;

public class DashboardTableManager extends SQLiteOpenHelper {

    private static final String COLUMN_DASHBOARD_ID = "DASHBOARD_ID";
    private static final String COLUMN_DASHBOARD_STATUS = "DASHBOARD_STATUS";
    private static final String COLUMN_DASHBOARD_PARENT_ID = "DASHBOARD_PARENT_ID";
    private static final String COLUMN_DASHBOARD_NAME = "DASHBOARD_NAME";
    private static final String COLUMN_DASHBOARD_THUMBNAIL = "DASHBOARD_THUMBNAIL";
    private static final String COLUMN_DASHBOARD_PRIMARY_ID = "_ID";
    private static final String TABLE_DASHBOARD_DETAILS = "DASHBOARD_DETAILS";


    public DashboardTableManager(Context context) {
        super(context,"DESI_APPITITES",null,1);
        // SQLiteOpenHelper calls onCreate only when the database file is first created. The same
        // file name is used by the other table managers, so if one of them created the file first,
        // this table would be missing. Calling onCreate directly avoids that, and IF NOT EXISTS
        // makes a repeat call harmless.
        SQLiteDatabase db = this.getWritableDatabase();
        onCreate(db);

        db.close();


    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // _ID is an INTEGER PRIMARY KEY, so SQLite assigns it on insert. DASHBOARD_ID has no
        // unique constraint and can repeat.
        String sql = "CREATE TABLE IF NOT EXISTS `DASHBOARD_DETAILS` (" +
                "`DASHBOARD_ID`\tTEXT," +
                "`DASHBOARD_STATUS` TEXT," +
                "`DASHBOARD_PARENT_ID` TEXT," +
                "`DASHBOARD_NAME` TEXT," +
                "`DASHBOARD_THUMBNAIL` TEXT," +
                "`_ID` INTEGER PRIMARY KEY);";
        sqLiteDatabase.execSQL(sql);
    }



    /**
     * No migration runs on a version change; this helper always opens the database at version 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public void insertCategoryBean(CategoryBean categoryBean, boolean isInsert)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DASHBOARD_ID, categoryBean.getmCategoryId());
        values.put(COLUMN_DASHBOARD_STATUS, categoryBean.getmCategoryStatus());
        values.put(COLUMN_DASHBOARD_PARENT_ID, categoryBean.getmParentId());
        values.put(COLUMN_DASHBOARD_NAME, categoryBean.getmCategoryName());
        values.put(COLUMN_DASHBOARD_THUMBNAIL, categoryBean.getmCategoryImage());
        // With isInsert true, a new row is added even if the id already exists. Otherwise the id
        // is parsed with Integer.valueOf, so an id of 12 gives the clause DASHBOARD_ID = 12. A
        // non-numeric or null id throws NumberFormatException before anything is written, and an
        // id that matches no row updates nothing.
        if (isInsert)
            db.insert(TABLE_DASHBOARD_DETAILS, null, values);
        else
            db.update(TABLE_DASHBOARD_DETAILS, values, COLUMN_DASHBOARD_ID + " = " + Integer.valueOf(categoryBean.getmCategoryId()), null);
        db.close();
    }



    public ArrayList<CategoryBean> getAllCategories()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<CategoryBean> listCategory = new ArrayList<>();
        // Only rows with parent id 0 and a status of exactly lowercase y are returned; the status
        // match is case-sensitive.
        String sql = "SELECT * FROM " + TABLE_DASHBOARD_DETAILS + " WHERE " + COLUMN_DASHBOARD_PARENT_ID + "= 0  AND " +
                COLUMN_DASHBOARD_STATUS + " ='y';";
        Cursor cursor = db.rawQuery(sql, null);
        // On an empty result, moveToFirst leaves the cursor past the end, so the loop is skipped
        // and an empty list is returned.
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
     * Columns are looked up by name, so their order in the table does not matter. _ID is not
     * copied into the bean.
     */
    private CategoryBean cursorToBean(Cursor cursor) {

        CategoryBean categoryBean = new CategoryBean();
        categoryBean.setmCategoryId(cursor.getString(cursor.getColumnIndex(COLUMN_DASHBOARD_ID)));
        categoryBean.setmCategoryStatus(cursor.getString(cursor.getColumnIndex(COLUMN_DASHBOARD_STATUS)));
        categoryBean.setmParentId(cursor.getString(cursor.getColumnIndex(COLUMN_DASHBOARD_PARENT_ID)));
        categoryBean.setmCategoryName(cursor.getString(cursor.getColumnIndex(COLUMN_DASHBOARD_NAME)));
        categoryBean.setmCategoryImage(cursor.getString(cursor.getColumnIndex(COLUMN_DASHBOARD_THUMBNAIL)));
        return categoryBean;
    }


    /**
     * Returns true when at least one row has the id, so duplicate ids still give true.
     */
    public boolean isExists(String cateId) {
        SQLiteDatabase dbDatabase = this.getReadableDatabase();
        String sql = "SELECT * FROM " + TABLE_DASHBOARD_DETAILS + " WHERE " + COLUMN_DASHBOARD_ID + " = ?;";
        boolean status = false;
        Cursor mCursor = dbDatabase.rawQuery(sql, new String[]{String.valueOf(cateId)});
        if (mCursor.moveToFirst()) {
            status = true;
        }
        mCursor.close();
        dbDatabase.close();
        return status;
    }
}
