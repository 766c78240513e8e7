/*
 * Defines a local SQLite database with three tables (recent searches, recent history rows and
 * saved flash-card state) and creates or migrates it through SQLiteOpenHelper. Table and column
 * names are public static strings, so other code can build queries with the same names the CREATE
 * statements use. The framework calls onCreate when no database file exists and onUpgrade when the
 * stored version is below DB_VERSION.
 */
package com.belmevex.janki.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "RecentSearchDB";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and
     * onUpgrade decides what to run from the new version value it receives.
     */
    private static final int DB_VERSION = 2;

    public static String TABLE_RECENT_SEARCH = "RecentSearch";
    public static String KEY_ID = "id";
    public static String ITEM_KANJI = "kanji";
    /**
     * RecentSearch declares no primary key, so its id column does not stop duplicate rows.
     */
    private static final String CREATE_TABLE_RECENT_SEARCH
            = "CREATE TABLE " + TABLE_RECENT_SEARCH
            + "(" + KEY_ID + " INTEGER,"
            + ITEM_KANJI + " TEXT)";

    public static String TABLE_RECENT_HISTORY = "RecentHistory";
    public static String ITEM_RECENT_HISTORY_ID = "id";
    public static String ITEM_RECENT_HISTORY_NAME = "name";
    public static String ITEM_RECENT_HISTORY_LEVEL = "level";
    public static String ITEM_RECENT_HISTORY_DATE = "date";
    public static String ITEM_RECENT_HISTORY_FLASH_CARD = "flash_card";
    public static String ITEM_RECENT_HISTORY_QUIZ = "quiz";
    public static String ITEM_RECENT_HISTORY_WRITING = "writing";
    public static String ITEM_RECENT_HISTORY_JLPT = "jlpt";
    private static final String CREATE_TABLE_RECENT_HISTORY
            = "CREATE TABLE " + TABLE_RECENT_HISTORY
            + "(" + ITEM_RECENT_HISTORY_ID + " INTEGER,"
            + ITEM_RECENT_HISTORY_NAME + " TEXT,"
            + ITEM_RECENT_HISTORY_LEVEL + " TEXT,"
            + ITEM_RECENT_HISTORY_DATE + " TEXT,"
            + ITEM_RECENT_HISTORY_FLASH_CARD + " TEXT,"
            + ITEM_RECENT_HISTORY_QUIZ + " TEXT,"
            + ITEM_RECENT_HISTORY_WRITING + " TEXT,"
            + ITEM_RECENT_HISTORY_JLPT + " TEXT)";

    public static String TABLE_SAVE_FLASH_CARD = "FlashCard";
    public static String ITEM_FLASH_CARD_ID = "id";
    public static String ITEM_FLASH_CARD_SAVE_STATE = "state";
    public static String ITEM_FLASH_CARD_LEVEL = "level";
    public static String ITEM_FLASH_CARD_COUNT = "count";
    public static String ITEM_FLASH_CARD_SAVE_OR_NOT = "save";
    /**
     * Only this table declares a primary key; an INTEGER PRIMARY KEY column becomes the SQLite
     * rowid, so a plain insert with an existing id fails.
     */
    private static final String CREATE_TABLE_FLASH_CARD
            = "CREATE TABLE " + TABLE_SAVE_FLASH_CARD
            + "(" + ITEM_FLASH_CARD_ID + " INTEGER PRIMARY KEY,"
            + ITEM_FLASH_CARD_LEVEL + " INTEGER,"
            + ITEM_FLASH_CARD_COUNT + " INTEGER,"
            + ITEM_FLASH_CARD_SAVE_STATE + " INTEGER, "
            + ITEM_FLASH_CARD_SAVE_OR_NOT + " INTEGER)";

    public BaseDatabaseHelper (Context context) {
        // A null cursor factory selects the default cursor, and the file is only opened on the
        // first getReadableDatabase or getWritableDatabase call, not here.
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a fresh file, so all three tables are created at the current version and
        // onUpgrade is not called for it afterwards.
        db.execSQL(CREATE_TABLE_RECENT_SEARCH);
        db.execSQL(CREATE_TABLE_RECENT_HISTORY);
        db.execSQL(CREATE_TABLE_FLASH_CARD);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Version 2 added the history and flash card tables
        if (newVersion == 2) {
            // Creates the two tables onCreate makes besides RecentSearch, so an upgraded file ends
            // with the same three tables as a fresh one; these statements have no IF NOT EXISTS
            // and throw if a table is already present.
            sqLiteDatabase.execSQL(CREATE_TABLE_RECENT_HISTORY);
            sqLiteDatabase.execSQL(CREATE_TABLE_FLASH_CARD);
        }
    }
}
