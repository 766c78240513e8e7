/*
 * Re-adds a kanji to recent searches as a fresh row: onPreExecute checks whether its id is stored,
 * doInBackground deletes it when the count is exactly 1, and onPostExecute inserts it again.
 * AsyncTask runs onPostExecute after doInBackground completes, so the delete always finishes
 * before the insert.
 */
package com.belmevex.janki.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.belmevex.janki.database.RecentSearchDB;

public class InsertDataRecentSearch extends AsyncTask<Void,Void,Void> {
    private final int id;
    private final String kanji;
    private final RecentSearchDB recentSearchDB;
    private int numberExistsKanji;

    public InsertDataRecentSearch(Context context,int id, String kanji) {
        this.id = id;
        this.kanji = kanji;
        recentSearchDB = new RecentSearchDB(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        numberExistsKanji = recentSearchDB.checkExistsKanji(id);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if(numberExistsKanji==1){
            recentSearchDB.removeRecentAtPosition(id);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        recentSearchDB.insertIntoTheDatabase(id,kanji);
    }
}
