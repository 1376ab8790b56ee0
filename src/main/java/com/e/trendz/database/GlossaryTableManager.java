/*
 * Keeps glossary entries in the GLOSSARY_DETAILS table of the DESI_APPITITES database, which the
 * other table managers also use, and converts rows to and from GlossaryBean. insertGlossaryBean
 * either adds a row or rewrites the rows that share its id. getAllGlossaries returns each entry
 * with status y, and isRecordExists checks whether an id is stored. Each call opens and closes its
 * own database handle.
 */
package com.e.trendz.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.e.trendz.beans.GlossaryBean;

import java.util.ArrayList;

public class GlossaryTableManager extends SQLiteOpenHelper {

    private static final String COLUMN_GLOSSARY_ID = "GLOSSARY_ID";
    private static final String COLUMN_GLOSSARY_STATUS = "GLOSSARY_STATUS";
    private static final String COLUMN_GLOSSARY_NAME = "GLOSSARY_NAME";
    private static final String COLUMN_GLOSSARY_DESCRIPTION = "GLOSSARY_DESCRIPTION";
    private static final String COLUMN_GLOSSARY_PRIMARY_ID = "_ID";
    private static final String TABLE_GLOSSARY_DETAILS = "GLOSSARY_DETAILS";



    private Context mContext;



    public GlossaryTableManager(Context context) {

        super(context, "DESI_APPITITES", null, 1);
        mContext = context;
        SQLiteDatabase db = this.getWritableDatabase();
        // onCreate is called directly because the helper runs it only when the shared file is
        // first created, which another manager may already have done. IF NOT EXISTS makes the
        // repeat call harmless.
        onCreate(db);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // The column order here differs from the order used in insertGlossaryBean and
        // cursorToBean. This does no harm, because ContentValues and getColumnIndex work by column
        // name.
        String sql = "CREATE TABLE IF NOT EXISTS `GLOSSARY_DETAILS` (" +
                "`GLOSSARY_ID`\tTEXT," +
                "`GLOSSARY_NAME` TEXT," +
                "`GLOSSARY_DESCRIPTION` TEXT," +
                "`GLOSSARY_STATUS` TEXT," +
                "`_ID` INTEGER PRIMARY KEY);";
        sqLiteDatabase.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Title is stored in GLOSSARY_NAME and definition in GLOSSARY_DESCRIPTION. With isInsert true,
     * a row is always added, even for an id that is already stored; isRecordExists can answer that
     * first. With isInsert false, the id is bound as a parameter, and every row with that
     * GLOSSARY_ID is rewritten, or none if nothing matches.
     */
    public void insertGlossaryBean(GlossaryBean glossaryBean, boolean isInsert)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_GLOSSARY_ID, glossaryBean.getmId());
        values.put(COLUMN_GLOSSARY_NAME, glossaryBean.getmTitle());
        values.put(COLUMN_GLOSSARY_STATUS, glossaryBean.getmStatus());
        values.put(COLUMN_GLOSSARY_DESCRIPTION, glossaryBean.getmDefinition());

        if (isInsert)
            db.insert(TABLE_GLOSSARY_DETAILS, null, values);
        else
            db.update(TABLE_GLOSSARY_DETAILS, values, COLUMN_GLOSSARY_ID + " = ?",
                    new String[]{String.valueOf(glossaryBean.getmId())});
        db.close();
    }


    public ArrayList<GlossaryBean> getAllGlossaries()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<GlossaryBean> listGlossary = new ArrayList<>();
        // The status match is case-sensitive, so Y is not selected. There is no ORDER BY, so rows
        // come back in whatever order SQLite returns them.
        String sql = "SELECT * FROM " + TABLE_GLOSSARY_DETAILS + " WHERE " +
                COLUMN_GLOSSARY_STATUS + " ='y';";
        Cursor cursor = db.rawQuery(sql, null);
        // When no row matches, moveToFirst leaves the cursor past the end and an empty list is
        // returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            GlossaryBean glossaryObject = cursorToBean(cursor);
            listGlossary.add(glossaryObject);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return listGlossary;
    }

    /**
     * Fields are read by column name; _ID is not copied into the bean.
     */
    private GlossaryBean cursorToBean(Cursor cursor) {

        GlossaryBean glossaryBean = new GlossaryBean();
        glossaryBean.setmId(cursor.getString(cursor.getColumnIndex(COLUMN_GLOSSARY_ID)));
        glossaryBean.setmStatus(cursor.getString(cursor.getColumnIndex(COLUMN_GLOSSARY_STATUS)));
        glossaryBean.setmTitle(cursor.getString(cursor.getColumnIndex(COLUMN_GLOSSARY_NAME)));
        glossaryBean.setmDefinition(cursor.getString(cursor.getColumnIndex(COLUMN_GLOSSARY_DESCRIPTION)));
        return glossaryBean;
    }



    /**
     * Returns true if any row has this GLOSSARY_ID, including when several rows share it.
     */
    public boolean isRecordExists(String Id) {
        SQLiteDatabase dbDatabase = this.getReadableDatabase();
        String sql = "SELECT * FROM " + TABLE_GLOSSARY_DETAILS + " WHERE " + COLUMN_GLOSSARY_ID + " = ?;";
        boolean status = false;
        Cursor mCursor = dbDatabase.rawQuery(sql, new String[]{String.valueOf(Id)});
        if (mCursor.moveToFirst()) {
            status = true;
        }
        mCursor.close();
        dbDatabase.close();
        return status;
    }
}
