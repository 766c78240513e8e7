/*
 * Reads radical strings from a radicals table through a shared instance created on first request.
 * Callers must call open before any query, because every query uses the db field that open fills,
 * and should call close afterwards. Queries return a joined string, lists of strings, a maximum
 * stroke count or StringRadical objects built from the radical and pri columns. Three of the four
 * queries catch SQLException and IllegalStateException, log them and return what was collected so
 * far or a default.
 */
package com.belmevex.janki.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belmevex.janki.model.quiz.StringRadical;

import java.util.ArrayList;
import java.util.List;

public class DatabaseAccessRadical {

    private SQLiteDatabase db;
    /**
     * Kept for the process lifetime once getInstance creates it, and later calls ignore their
     * Context argument.
     */
    private static DatabaseAccessRadical instance;
    private final SQLiteOpenHelper openHelper;

    public DatabaseAccessRadical(Context context) {
        openHelper = new DatabaseOpenRadicalsHelper(context);
    }

    public static DatabaseAccessRadical getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccessRadical(context);
        }
        return instance;
    }

    public void open() {
        // db stays null until this runs, so any query made before open throws
        // NullPointerException.
        db =  openHelper.getWritableDatabase();
    }

    public void close() {
        if (db != null) {
            // db keeps its reference after closing, so a later query hits a closed database until
            // open is called again.
            db.close();
        }
    }

    /**
     * Returns the radicals with the given pri, joined with no separator, or "" when none match.
     */
    public String getRadial(int pri) {
        String radical = "";
        // pri is an int, so it is concatenated as a numeric literal; rows X and Y for pri 3
        // produce "XY".
        Cursor cursor=db.rawQuery("select radical from radicals where pri = " + pri,new String[]{});
        StringBuilder radicals = new StringBuilder();
        while(cursor.moveToNext()){
            radical=cursor.getString(0);
            radicals.append("").append(radical);
        }
        cursor.close();
        return radicals.toString();
    }

    public List<String> getRadialByStrokeCount(int strokeCount) {
        List<String> radicals = new ArrayList<>();
        try {
            final String SELECT_RADICALS_QUERY = ""
                    + "SELECT radical FROM radicals "
                    + "WHERE stroke_count = " + strokeCount;

            Cursor cursor = db.rawQuery(SELECT_RADICALS_QUERY, new String[]{});
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                String radical = cursor.getString(0);
                radicals.add(radical);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (SQLException | IllegalStateException exception) {
            Log.e("SQLException", exception.getMessage());
        }
        return radicals;
    }

    public int getMaxStrokeCount() {
        int count = 0;
        try {

            final String GET_MAX_STROKE_COUNT_QUERY = ""
                    + "Select MAX(stroke_count) from radicals";

            // If the query or read fails, count stays at 0, and the caller gets the same value as
            // for a zero maximum.
            Cursor cursor = db.rawQuery(GET_MAX_STROKE_COUNT_QUERY, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (SQLException | IllegalStateException exception) {
            Log.e("SQLException", exception.getMessage());
        }
        return count;
    }

    public List<StringRadical> getListStringRadical() {
        List<StringRadical> stringRadicalList = new ArrayList<>();
        try {

            final String SELECT_ALL_RADICALS_QUERY = ""
                            + "SELECT radical, pri FROM radicals";

            Cursor cursor = db.rawQuery(SELECT_ALL_RADICALS_QUERY, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                StringRadical stringRadical = new StringRadical();
                stringRadical.setRadicals(cursor.getString(0));
                // Each row becomes a new StringRadical, so the list has one entry per row,
                // duplicates included, in the order SQLite returns them.
                stringRadical.setPri(cursor.getInt(1));
                stringRadicalList.add(stringRadical);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (SQLException | IllegalStateException exception) {
            Log.e("SQLException", exception.getMessage());
        }
        return stringRadicalList;
    }
}
