/*
 * Keeps recent lesson history in a raw SQLite table through the shared BaseDatabaseHelper, with
 * one row per lesson id. Each row holds a name, level, date and progress strings for flash card,
 * quiz, writing and JLPT. Rows are inserted whole, read back by level ordered by date, checked by
 * id, changed one column at a time and deleted by id. Each method gets its own database handle
 * from the helper.
 */
package com.belmevex.janki.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belmevex.janki.model.recent_history.RecentHistory;

import java.util.ArrayList;
import java.util.List;

public class RecentHistoryDB extends BaseDatabaseHelper {
    public RecentHistoryDB(Context context) {
        super(context);
    }

    /**
     * SQLiteDatabase.insert() reports a failed insert, such as a conflicting id, by returning -1
     * instead of throwing, and no row is added.
     */
    public void insertIntoTheDatabase(int id, String name, String level, String date, String flashCard, String quiz, String writing, String jlpt) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ITEM_RECENT_HISTORY_ID, id);
        values.put(ITEM_RECENT_HISTORY_NAME, name);
        values.put(ITEM_RECENT_HISTORY_LEVEL, level);
        values.put(ITEM_RECENT_HISTORY_DATE, date);
        values.put(ITEM_RECENT_HISTORY_FLASH_CARD, flashCard);
        values.put(ITEM_RECENT_HISTORY_QUIZ, quiz);
        values.put(ITEM_RECENT_HISTORY_WRITING, writing);
        values.put(ITEM_RECENT_HISTORY_JLPT, jlpt);
        db.insert(TABLE_RECENT_HISTORY, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Returns the rows whose level equals the given number, sorted by the stored date values. The
     * list is empty when nothing matches, or when an SQLException or IllegalStateException is
     * caught and logged.
     */
    public List<RecentHistory> getAllRecentHistory(int level) {
        List<RecentHistory> recentHistoryList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_RECENT_HISTORY + " WHERE level = " + level + " ORDER BY date", null);
            if (cursor.moveToFirst()) {
                do {
                    // The RecentHistory constructor takes level last, after the JLPT value, which
                    // differs from the column order used on insert.
                    recentHistoryList.add(new RecentHistory(
                            cursor.getInt(cursor.getColumnIndex(ITEM_RECENT_HISTORY_ID)),
                            cursor.getString(cursor.getColumnIndex(ITEM_RECENT_HISTORY_NAME)),
                            cursor.getString(cursor.getColumnIndex(ITEM_RECENT_HISTORY_DATE)),
                            cursor.getString(cursor.getColumnIndex(ITEM_RECENT_HISTORY_FLASH_CARD)),
                            cursor.getString(cursor.getColumnIndex(ITEM_RECENT_HISTORY_QUIZ)),
                            cursor.getString(cursor.getColumnIndex(ITEM_RECENT_HISTORY_WRITING)),
                            cursor.getString(cursor.getColumnIndex(ITEM_RECENT_HISTORY_JLPT)),
                            cursor.getString(cursor.getColumnIndex(ITEM_RECENT_HISTORY_LEVEL))));
                } while (cursor.moveToNext());
            }
            db.close();
        } catch (SQLException | IllegalStateException ex) {
            Log.e("SQLException", ex.getMessage());
        }
        return recentHistoryList;
    }

    /**
     * Returns 1 when a row with this id exists and 0 otherwise. It also returns 0 when the query
     * throws one of the caught exceptions.
     */
    public int checkExistsLesson(int id) {
        int check = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // EXISTS always yields exactly one row holding 0 or 1, so moveToFirst and getInt(0)
            // need no empty-result check.
            Cursor cursor = db.rawQuery("SELECT EXISTS(SELECT name FROM RecentHistory WHERE id = " + id + " )", null);
            cursor.moveToFirst();
            check = cursor.getInt(0);
            cursor.close();
            db.close();
        } catch (SQLException | IllegalStateException ex) {
            Log.e("SQLException", ex.getMessage());
        }
        return check;
    }

    /**
     * Deletes the row whose id matches; nothing changes if there is none.
     */
    public void removeRecentAtPosition(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_RECENT_HISTORY + " WHERE id = " + id);
    }

    /**
     * The column name is quoted as an identifier, while value and id are bound as parameters. Any
     * column of the table can be set this way, for example quiz to "3/10" for id 5.
     */
    public void updateProgress(String value, int id, String column) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("UPDATE " + TABLE_RECENT_HISTORY + " SET " + quoteIdentifier(column) + " = ? WHERE id = ?",
                new Object[]{value, id});
    }

    /**
     * Same as updateProgress with the column fixed to the date, so one lesson's date can be
     * changed without touching its progress.
     */
    public void updateTime(String value, int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("UPDATE " + TABLE_RECENT_HISTORY + " SET " + ITEM_RECENT_HISTORY_DATE + " = ? WHERE id = ?",
                new Object[]{value, id});
    }

    /**
     * Wraps the name in double quotes and doubles any embedded quote, following SQLite identifier
     * quoting. For example, quiz becomes "quiz" and a"b becomes "a""b".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

}
