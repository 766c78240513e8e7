/*
 * Keeps recent kanji searches in a raw SQLite table from BaseDatabaseHelper, where each row pairs
 * an id with the kanji text. Insertion, listing all rows, an existence check by id and deletion by
 * id each open a handle from the helper.
 */
package com.belmevex.janki.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belmevex.janki.model.dictionary.RecentSearch;

import java.util.ArrayList;
import java.util.List;

public class RecentSearchDB extends BaseDatabaseHelper {
    public RecentSearchDB(Context context) {
        super(context);
    }

    /**
     * A failed insert, such as a duplicate id, makes insert() return -1 instead of throwing, and
     * the table is left unchanged.
     */
    public void insertIntoTheDatabase(int id, String kanji) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, id);
        values.put(ITEM_KANJI, kanji);
        db.insert(TABLE_RECENT_SEARCH, null, values);
        db.close(); // Closing database connection
    }

    /**
     * There is no WHERE or ORDER BY, so every row is returned in whatever order SQLite yields. The
     * list is empty when the table is empty or when a caught exception is logged.
     */
    public List<RecentSearch> getAllRecentSearch() {
        List<RecentSearch> recentSearches = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_RECENT_SEARCH, null);
            if (cursor.moveToFirst()) {
                do {
                    RecentSearch recentSearch = new RecentSearch();
                    recentSearch.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                    recentSearch.setKanji(cursor.getString(cursor.getColumnIndex(ITEM_KANJI)));
                    recentSearches.add(recentSearch);
                } while (cursor.moveToNext());
            }
            db.close();
        }catch (SQLException | IllegalStateException ex){
            Log.e("SQLException",ex.getMessage());
        }
        return recentSearches;
    }

    /**
     * Returns 1 when a row with this id exists and 0 otherwise. It also returns 0 if the query
     * throws a caught exception.
     */
    public int checkExistsKanji(int id) {
        int check = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // EXISTS always returns a single row, so reading column 0 after moveToFirst is valid.
            Cursor cursor = db.rawQuery("SELECT EXISTS(SELECT kanji FROM RecentSearch WHERE id = " + id + " )", null);
            cursor.moveToFirst();
            check = cursor.getInt(0);
            cursor.close();
            db.close();
        }catch (SQLException | IllegalStateException ex){
            Log.e("SQLException",ex.getMessage());
        }
        return check;
    }

    /**
     * Deletes the row with this id; no match leaves the table unchanged.
     */
    public void removeRecentAtPosition(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_RECENT_SEARCH + " WHERE id = " + id);
    }
}
