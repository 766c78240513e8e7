/*
 * Keeps a writable, app-local table of favourite kanji, which onCreate creates on first open, with
 * one row of nine TEXT columns per insert. Callers add rows with insertIntoTheDatabase, remove
 * them by id with remove_fav, and read them back either as raw cursors, which the caller must
 * close, or as lists and counts filtered by level. There is no key or uniqueness constraint, so
 * inserting an id twice stores two rows, and remove_fav deletes all rows with that id.
 */
package com.belmevex.janki.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FavDB extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String DATABASE_NAME = "FavoriteDB";
    private static final String TABLE_NAME = "favoriteTable";
    public static String KEY_ID = "id";
    public static String ITEM_KANJI = "itemKanji";
    public static String ITEM_KUN = "itemKun";
    public static String ITEM_ON = "itemOn";
    public static String ITEM_HANVIET = "itemHanViet";
    public static String ITEM_MEAN = "itemMean";
    public static String ITEM_LEVEL = "itemLevel";
    public static String ITEM_COUNT = "itemCount";
    public static String FAVORITE_STATUS = "fStatus";
    /**
     * Every column is TEXT, including id, level and count. Numeric literals compared against these
     * columns in the queries below take text affinity, so itemLevel = 2 compares against '2'.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID + " TEXT," + ITEM_KANJI + " TEXT," + ITEM_KUN
            + " TEXT," + ITEM_ON + " TEXT," + ITEM_HANVIET + " TEXT," +
            ITEM_MEAN + " TEXT," + ITEM_LEVEL + " TEXT," + ITEM_COUNT + " TEXT," + FAVORITE_STATUS + " TEXT)";

    public FavDB(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the FavoriteDB file does not exist yet.
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertIntoTheDatabase(String id, String itemKanji, String itemKun, String itemOn, String itemHanViet, String itemMean,
                                      String itemLevel, String itemCount, String favoriteStatus) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, id);
        values.put(ITEM_KANJI, itemKanji);
        values.put(ITEM_KUN, itemKun);
        values.put(ITEM_ON, itemOn);
        values.put(ITEM_HANVIET, itemHanViet);
        values.put(ITEM_MEAN, itemMean);
        values.put(ITEM_LEVEL, itemLevel);
        values.put(ITEM_COUNT, itemCount);
        values.put(FAVORITE_STATUS, favoriteStatus);
        // insert reports a failure by returning -1, not by throwing.
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    public Cursor read_all_data(String id) {
        // The id is concatenated unquoted, so it must be a numeric string. The returned cursor
        // stays open for the caller to close.
        String sql = "select * from " + TABLE_NAME + " where " + KEY_ID + "=" + id;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(sql, null, null);
    }

    public void remove_fav(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with this id, whatever its favourite status.
        String sql = "DELETE FROM " + TABLE_NAME + " WHERE " + KEY_ID + "=" + id;
        db.execSQL(sql);
    }

    public List<Integer> getIdFavorite(int level) {
        List<Integer> listId = new ArrayList<>();

        try {
            SQLiteDatabase database = this.getReadableDatabase();
            // Collects the ids of every row at this level regardless of fStatus; getInt converts
            // each stored TEXT id.
            String query = "SELECT id FROM favoriteTable WHERE itemLevel = " + level;

            Cursor mCursor = database.rawQuery(query, null);
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                listId.add(mCursor.getInt(0));
                mCursor.moveToNext();
            }
            mCursor.close();
            database.close();
        } catch (SQLException | IllegalStateException e) {
            Log.e("SQLException", "" + e.getMessage());
        }

        return listId;
    }

    public Cursor select_all_favorite_list(String level) {
        // Returns only rows whose fStatus is the string '1'; the level is concatenated unquoted.
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + FAVORITE_STATUS + " ='1' AND " + ITEM_LEVEL + "=" + level;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(sql, null, null);
    }

    public Cursor select_all_count_favorite_list(String level, String count) {
        // Narrows select_all_favorite_list further, to one lesson count.
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + FAVORITE_STATUS + " ='1' AND " + ITEM_LEVEL + "=" + level +
                " AND " + ITEM_COUNT + "=" + count;
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(sql, null, null);
    }

    public int getVocabularyCount(int level) {
        // Counts every row at the level, including rows whose fStatus is not '1', so the result
        // can differ from the number of rows select_all_favorite_list returns. COUNT always yields
        // one row, so the value is 0 when the level has no entries.
        String query = "SELECT count(id) from favoriteTable WHERE itemLevel = " + level;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null, null);
        cursor.moveToFirst();
        int sum = cursor.getInt(0);
        cursor.close();
        database.close();
        return sum;
    }
}
