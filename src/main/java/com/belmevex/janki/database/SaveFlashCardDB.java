/*
 * Tracks flash cards in a raw SQLite table from BaseDatabaseHelper, where each row holds integers
 * for card id, state, level, count and a save flag. Rows are grouped by the pair (level, count).
 * getAllSaveFlashCard and getAllSave filter one group further by state or save flag. updateState
 * changes a single card, and updateAllData sets one column across a whole group.
 */
package com.belmevex.janki.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SaveFlashCardDB extends BaseDatabaseHelper {
    public SaveFlashCardDB(Context context) {
        super(context);
    }

    /**
     * All five values are stored as integers. insert() returns -1 instead of throwing if the row
     * cannot be added.
     */
    public void insertIntoTheDatabase(int id, int state, int level, int count, int save) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ITEM_FLASH_CARD_ID, id);
        values.put(ITEM_FLASH_CARD_SAVE_STATE, state);
        values.put(ITEM_FLASH_CARD_LEVEL, level);
        values.put(ITEM_FLASH_CARD_COUNT, count);
        values.put(ITEM_FLASH_CARD_SAVE_OR_NOT, save);
        db.insert(TABLE_SAVE_FLASH_CARD, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Returns the card ids with the given state in the given level and count group. For example,
     * state 1, level 3 and count 20 gives the ids of the state-1 cards in that group, or an empty
     * list when none match or an exception is logged.
     */
    public List<Integer> getAllSaveFlashCard(int state, int level, int count) {
        List<Integer> saveFlashCards = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SAVE_FLASH_CARD + " WHERE state = " + state + " AND level = " + level + " AND count = " + count, null);
            if (cursor.moveToFirst()) {
                do {
                    saveFlashCards.add(cursor.getInt(cursor.getColumnIndex(ITEM_FLASH_CARD_ID)));
                } while (cursor.moveToNext());
            }
            db.close();
        } catch (SQLException | IllegalStateException ex) {
            Log.e("SQLException", ex.getMessage());
        }
        return saveFlashCards;
    }

    /**
     * Filters by save flag, level and count, then adds the save column of each match. Each entry
     * therefore equals the save argument, and the list size is the number of matching cards.
     */
    public List<Integer> getAllSave(int save, int level, int count) {
        List<Integer> saveFlashCards = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SAVE_FLASH_CARD + " WHERE save = " + save + " AND level = " + level + " AND count = " + count, null);
            if (cursor.moveToFirst()) {
                do {
                    saveFlashCards.add(cursor.getInt(cursor.getColumnIndex(ITEM_FLASH_CARD_SAVE_OR_NOT)));
                } while (cursor.moveToNext());
            }
            db.close();
        } catch (SQLException | IllegalStateException ex) {
            Log.e("SQLException", ex.getMessage());
        }
        return saveFlashCards;
    }

    /**
     * Sets the state of the row with this id; both integers are written straight into the SQL
     * text.
     */
    public void updateState(int state, int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("UPDATE " + TABLE_SAVE_FLASH_CARD + " SET " + " state " + " = " + state + " WHERE id = " + id);
    }

    /**
     * The column name is quoted as an identifier and the three values are bound as parameters. For
     * example, value 0, level 2, count 30 and column "save" set save to 0 on every row of that
     * group.
     */
    public void updateAllData(int value, int level, int count, String column) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("UPDATE " + "FlashCard" + " SET " + quoteIdentifier(column) + " = ? WHERE level = ? AND count = ?",
                new Object[]{value, level, count});
    }

    /**
     * Wraps the name in double quotes and doubles embedded quotes, so state becomes "state" and
     * a"b becomes "a""b".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

}
