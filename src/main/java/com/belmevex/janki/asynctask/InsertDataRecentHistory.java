/*
 * Records that a lesson was opened: the lesson's existence is checked on the main thread, then the
 * background step either refreshes its time or inserts a new row stamped with the current day.
 */
package com.belmevex.janki.asynctask;

import android.os.AsyncTask;

import com.belmevex.janki.database.RecentHistoryDB;
import com.belmevex.janki.helper.StringHelper;

public class InsertDataRecentHistory extends AsyncTask<Void,Void,Void> {
    private final String name;
    private final String level;
    private final String flash;
    private final String quiz;
    private final String writing;
    private final String jlpt;
    private final RecentHistoryDB recentHistoryDB;
    private int numberExistsLesson,id;

    public InsertDataRecentHistory(RecentHistoryDB recentHistoryDB, String name, String level, String flash, String quiz, String writing, String jlpt) {
        this.recentHistoryDB = recentHistoryDB;
        this.name = name;
        this.level = level;
        this.flash = flash;
        this.quiz = quiz;
        this.writing = writing;
        this.jlpt = jlpt;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The id joins the digits of name and level as text, so name "12" and level "3" give 123;
        // non-numeric text or a value past the int range throws NumberFormatException.
        id = Integer.parseInt(name+level);
        numberExistsLesson = recentHistoryDB.checkExistsLesson(id);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Only a count of exactly 1 updates the existing row; any other count inserts.
        if(numberExistsLesson==1){
            recentHistoryDB.updateTime(StringHelper.getCurrentDay(),id);
        }else {
            String lessonName;
            // With name "130", 130 % 129 = 1, so indexLesson is 2; it is used only when level
            // parses to 0, otherwise the name is stored as given.
            int indexLesson = ((Integer.parseInt(name)) % 129) + 1;
            if(Integer.parseInt(level)==0){
                lessonName= String.valueOf(indexLesson);
            }
            else lessonName = name;
            recentHistoryDB.insertIntoTheDatabase(id,lessonName,level, StringHelper.getCurrentDay(),flash,quiz,writing,jlpt);
        }
        return null;
    }
}
