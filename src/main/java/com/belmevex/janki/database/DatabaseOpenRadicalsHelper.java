/*
 * Opens radical.db at version 1 through SQLiteAssetHelper, which copies the prepackaged database
 * out of the app's assets on first use.
 */
package com.belmevex.janki.database;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenRadicalsHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME_RADICAL = "radical.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseOpenRadicalsHelper(Context context) {
        super(context, DATABASE_NAME_RADICAL, null, DATABASE_VERSION);
    }

}
