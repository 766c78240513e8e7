/*
 * Reads a prebuilt kanji study database and turns its rows into lesson, flash-card,
 * dictionary-detail, quiz-choice, suggestion and favourite model objects. Every query method opens
 * one shared read-only handle on first use, keeps it in the database field and reuses it until
 * closeDatabase is called. Each method builds its SQL, walks the cursor from the first row to past
 * the last, and fills new model objects. On SQLException or IllegalStateException a method only
 * logs and returns what it has gathered so far, often an empty list or a blank object. Level,
 * count and id values are concatenated into the SQL text, while the search and kanji-letter
 * methods pass their text as bound ? arguments.
 */
package com.belmevex.janki.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belmevex.janki.R;
import com.belmevex.janki.model.DetailKanji;
import com.belmevex.janki.model.Exercises;
import com.belmevex.janki.model.Lesson;
import com.belmevex.janki.model.dictionary.SuggestDictionary;
import com.belmevex.janki.model.fav.FavItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper for its name and version, but no query method calls
 * getReadableDatabase. They all use openDatabase, so the empty onCreate and onUpgrade run only if
 * code asks the helper itself for a database.
 */
public class DatabaseJanki extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    /**
     * Resolves the name_db string resource and the app's files directory when the database path is
     * built.
     */
    private final Context context;

    /**
     * Cached read-only handle shared by every query method; it stays null until the first query
     * opens it.
     */
    private SQLiteDatabase database;

    public DatabaseJanki(Context context) {
        super(context, context.getString(R.string.name_db), null, DATABASE_VERSION);
        this.context = context;
    }

    //open connection to database
    private SQLiteDatabase openDatabase() {
        // The path is the parent of the app's files directory, then a databases folder, then the
        // name from the name_db resource, the same name given to the super constructor. The file
        // must already exist there and hold the tables queried below.
        String dbPath = context.getFilesDir().getParent() + "/databases//" + context.getString(R.string.name_db);
        // OPEN_READONLY makes any write through this handle fail. If the file cannot be opened,
        // the SQLiteException thrown here is an android.database.SQLException, so the callers'
        // catch blocks log it.
        return SQLiteDatabase.openDatabase(new File(dbPath).getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Closes the shared handle if a query has opened one.
     */
    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }

    //begin lesson Activity-----------------------------------------------------------------------
    public List<Exercises> getLesson(int levelState) {
        List<Exercises> mListLesson = new ArrayList<>();
        // Limits the rows to the given level and to lesson numbers 0 through 135 inclusive. For
        // example, levelState 2 yields the lesson_info rows with level 2 and a count in that
        // range.
        String query = "SELECT count, level, title, word_count FROM lesson_info WHERE " +
                "level =" + levelState + " AND count >= 0 AND count <= 135";
        try {
            // Lazy open: the first query from any method creates the shared handle, and later
            // queries reuse it.
            if (database == null) {
                database = openDatabase();
            }
            Cursor mCursor = database.rawQuery(query, null);
            if (database.isOpen()) {
                if (mCursor != null) {
                    // On an empty result moveToFirst leaves the cursor after the last row, so the
                    // loop runs zero times and the method returns an empty list.
                    mCursor.moveToFirst();
                    while (!mCursor.isAfterLast()) {
                        Exercises exercises = new Exercises();
                        // Positions follow the SELECT list: 0 count, 1 level, 2 title, 3
                        // word_count.
                        exercises.setCount(mCursor.getInt(0));
                        exercises.setLevel(mCursor.getInt(1));
                        exercises.setTitle(mCursor.getString(2));
                        exercises.setWord_count(mCursor.getInt(3));
                        mListLesson.add(exercises);
                        mCursor.moveToNext();
                    }
                    mCursor.close();
                }
            }
        } catch (SQLException | IllegalStateException e) {
            // The error is only logged, so a caller cannot tell a failed query from a level that
            // has no lessons.
            Log.e("SQLException", "" + e.getMessage());
        }
        return mListLesson;
    }

    public List<Lesson> getPlashCard(Integer levelState, Integer countState) {
        List<Lesson> mListLesson = new ArrayList<>();
        // SELECT * makes the cursor indexes below depend on the physical column order of
        // lesson_detail.
        String query = "SELECT * FROM lesson_detail WHERE level =" + levelState + " AND count =" + countState;

        try {
            if (database == null) {
                database = openDatabase();
            }
            Cursor mCursor = database.rawQuery(query, null);
            // rawQuery either returns a cursor or throws, so the cursor is walked directly without
            // the null and isOpen checks that getLesson uses.
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                Lesson lesson = new Lesson();
                // Positions read: 0 id, 1 level, 2 count, 5 kanji, 7 parts, 8 kun, 9 on, 10
                // hanviet, 11 mean, 13 stroke, 14 and 15 the on and kun examples. Columns 3, 4, 6
                // and 12 are not read here.
                lesson.setId(mCursor.getInt(0));
                lesson.setLevel(mCursor.getInt(1));
                lesson.setCount(mCursor.getInt(2));
                lesson.setKanji(mCursor.getString(5));
                lesson.setParts(mCursor.getString(7));
                lesson.setKun(mCursor.getString(8));
                lesson.setOn(mCursor.getString(9));
                lesson.setHanViet(mCursor.getString(10));
                lesson.setMean(mCursor.getString(11));
                lesson.setStroke(mCursor.getString(13));
                lesson.setExampleOn(mCursor.getString(14));
                lesson.setExampleKun(mCursor.getString(15));
                // Every card from this method starts with favourite status "0"; the method never
                // consults the favourites store.
                lesson.setFavStatus("0");
                mListLesson.add(lesson);
                mCursor.moveToNext();
            }
            mCursor.close();
        } catch (SQLException | IllegalStateException e) {
            Log.e("SQLException", "" + e.getMessage());
        }
        return mListLesson;
    }

    public List<Lesson> getStudyAgainFlashCard(String IdsList) {
        // Turns a bracketed list such as "[3, 17, 42]", the form List.toString produces, into "(3,
        // 17, 42)" for the IN clause. The ids go into the SQL text exactly as given, and a null
        // argument throws here, before the try.
        IdsList = IdsList.replace("[", "(");
        IdsList = IdsList.replace("]", ")");
        List<Lesson> mListLesson = new ArrayList<>();
        String query = "SELECT * FROM lesson_detail WHERE id in " + IdsList;
        try {
            if (database == null) {
                database = openDatabase();
            }
            Cursor mCursor = database.rawQuery(query, null);
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                Lesson lesson = new Lesson();
                // Uses the same lesson_detail column positions as getPlashCard.
                lesson.setId(mCursor.getInt(0));
                lesson.setLevel(mCursor.getInt(1));
                lesson.setCount(mCursor.getInt(2));
                lesson.setKanji(mCursor.getString(5));
                lesson.setParts(mCursor.getString(7));
                lesson.setKun(mCursor.getString(8));
                lesson.setOn(mCursor.getString(9));
                lesson.setHanViet(mCursor.getString(10));
                lesson.setMean(mCursor.getString(11));
                lesson.setStroke(mCursor.getString(13));
                lesson.setExampleOn(mCursor.getString(14));
                lesson.setExampleKun(mCursor.getString(15));
                // The status comes from the state of the freshly built Lesson, not from any cursor
                // column.
                if (lesson.getFavStatus() == null) {
                    lesson.setFavStatus(String.valueOf(0));
                } else {
                    lesson.setFavStatus(String.valueOf(1));
                }
                mListLesson.add(lesson);
                mCursor.moveToNext();
            }
            mCursor.close();
        } catch (SQLException | IllegalStateException e) {
            Log.e("SQLException", "" + e.getMessage());
        }

        return mListLesson;
    }
    //end lesson Activity-------------------------------------------------------------------------

    //dictionary search in home activity ---------------------------------------------------------

    //get lessonById dialog dictionary
    public DetailKanji getDetailKanji(int lessonId) {
        // Every matching row is written into this one object, so with several rows the last one
        // wins. With no rows the caller gets a DetailKanji with no fields set.
        DetailKanji mDetailKanji = new DetailKanji();
        String query = "SELECT * FROM lesson_detail WHERE id =  " + lessonId;
        try {
            if (database == null) {
                database = openDatabase();
            }

            Cursor mCursor = database.rawQuery(query, null);
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                mDetailKanji.setId(mCursor.getInt(0));
                mDetailKanji.setLevel(mCursor.getInt(1));
                mDetailKanji.setCount(mCursor.getInt(2));
                // Reads columns that getPlashCard skips: 4 as an integer stroke count, and further
                // down 6 as the radical and 12 as the explanation.
                mDetailKanji.setStroke_count(mCursor.getInt(4));
                mDetailKanji.setKanji(mCursor.getString(5));
                // The favourite flag is set from the object's own state before any cursor value is
                // copied in, not from the row.
                if (mDetailKanji.getFavStatus() == null) {
                    mDetailKanji.setFavStatus(String.valueOf(0));
                } else {
                    mDetailKanji.setFavStatus(String.valueOf(1));
                }
                mDetailKanji.setRadical(mCursor.getString(6));
                mDetailKanji.setKun(mCursor.getString(8));
                mDetailKanji.setOn(mCursor.getString(9));
                mDetailKanji.setHanViet(mCursor.getString(10));
                mDetailKanji.setMean(mCursor.getString(11));
                mDetailKanji.setExplain(mCursor.getString(12));
                mDetailKanji.setStroke(mCursor.getString(13));
                mDetailKanji.setExempleOn(mCursor.getString(14));
                mDetailKanji.setExampleKun(mCursor.getString(15));
                mCursor.moveToNext();
            }
            mCursor.close();
        } catch (SQLException | IllegalStateException e) {
            Log.e("SQLException", "" + e.getMessage());
        }

        return mDetailKanji;
    }

    //get lessonById dialog dictionary
    public ArrayList<DetailKanji> getDetailKanjiByKanji(String kanji) {
        StringBuilder mParentKanjiIdStrQuestion = new StringBuilder("(");
        ArrayList<DetailKanji> mKanjiList = new ArrayList<>();
        // On a non-empty string split("") yields one element per char, so "日本" becomes {"日", "本"}.
        // An empty string yields {""}, which gives one placeholder bound to the empty string.
        String[] kanjiLetters = kanji.split("");
        // one placeholder per letter
        for (int i = 0; i < kanjiLetters.length; i++) {
            // For two letters this makes "(?,?," from the opening parenthesis.
            mParentKanjiIdStrQuestion.append("?,");
        }
        // Drops the trailing comma; the closing parenthesis added next gives "(?,?)", whose count
        // matches the argument array that rawQuery binds.
        mParentKanjiIdStrQuestion = new StringBuilder(mParentKanjiIdStrQuestion.substring(0, mParentKanjiIdStrQuestion.length() - 1));
        mParentKanjiIdStrQuestion.append(")");
        // Queries the kanji table rather than lesson_detail. "on" is quoted because ON is an SQL
        // keyword, and it sits at position 2 with kun at 3, which is why the setters below read 3
        // before 2.
        String query = "SELECT id, kanji ,\"on\" ,kun ,hanviet ,mean, stroke FROM kanji WHERE kanji in " +
                mParentKanjiIdStrQuestion;

        try {
            if (database == null) {
                database = openDatabase();
            }

            // Each letter is bound to its own placeholder. Only letters found in the kanji table
            // produce rows, and a repeated letter still matches its row once because IN tests
            // membership.
            Cursor mCursor = database.rawQuery(query, kanjiLetters);
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                DetailKanji mDetailKanji = new DetailKanji();
                mDetailKanji.setId(mCursor.getInt(0));
                mDetailKanji.setKanji(mCursor.getString(1));
                if (mDetailKanji.getFavStatus() == null) {
                    mDetailKanji.setFavStatus(String.valueOf(0));
                } else {
                    mDetailKanji.setFavStatus(String.valueOf(1));
                }
                mDetailKanji.setKun(mCursor.getString(3));
                mDetailKanji.setOn(mCursor.getString(2));
                mDetailKanji.setHanViet(mCursor.getString(4));
                mDetailKanji.setMean(mCursor.getString(5));
                mDetailKanji.setStroke(mCursor.getString(6));
                mKanjiList.add(mDetailKanji);
                mCursor.moveToNext();
            }
            mCursor.close();
        } catch (SQLException | IllegalStateException e) {
            Log.e("SQLException", "" + e.getMessage());
        }

        return mKanjiList;
    }

    //get Example word
    public DetailKanji getExampleWord(Integer lessonId) {
        // Fills only the kanji and the two example fields, from lesson_detail positions 5, 14 and
        // 15. The other fields stay unset, and as in getDetailKanji the last matching row wins.
        DetailKanji mDetailKanji = new DetailKanji();
        String query = "SELECT * FROM lesson_detail WHERE id =  " + lessonId;
        try {
            if (database == null) {
                database = openDatabase();
            }

            Cursor mCursor = database.rawQuery(query, null);
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                mDetailKanji.setKanji(mCursor.getString(5));
                mDetailKanji.setExempleOn(mCursor.getString(14));
                mDetailKanji.setExampleKun(mCursor.getString(15));

                mCursor.moveToNext();
            }
            mCursor.close();

        } catch (SQLException | IllegalStateException e) {
            Log.e("SQLException", "" + e.getMessage());
        }

        return mDetailKanji;
    }

    public Integer getNumberListAllKanji(int level) {

        String query = "";
        int numberList = 0;
        // Each known level counts one inclusive slice of lesson numbers: level 2 covers 0 to 40,
        // level 1 covers 0 to 128, and level 0 covers 129 to 228. Any other level counts all of
        // its rows. For level 0, a row with count 200 is counted and one with count 100 is not.
        if (level == 2) {
            query = "SELECT count (id) FROM kanji WHERE level = " + level + " " +
                    "AND count >= 0 AND count <= 40";
        } else if (level == 1) {
            query = "SELECT count (id) FROM kanji WHERE level = " + level + " " +
                    "AND count >= 0 AND count <= 128";
        } else if (level == 0) {
            query = "SELECT count (id) FROM kanji WHERE level = " + level + " " +
                    "AND count >= 129 AND count <= 228";
        } else {
            query = "SELECT count (id) FROM kanji WHERE level = " + level;
        }
        try {
            if (database == null) {
                database = openDatabase();
            }
            Cursor mCursor = database.rawQuery(query, null);
            // A COUNT aggregate always returns exactly one row, so reading column 0 after
            // moveToFirst is valid and gives 0 when nothing matches.
            mCursor.moveToFirst();
            numberList = mCursor.getInt(0);
            mCursor.close();

        } catch (SQLException | IllegalStateException e) {
            Log.e("SQLException", "" + e.getMessage());
        }
        // Also returns 0 when the query fails, because the initial value is kept.
        return numberList;
    }

    public List<String> getRandomAnswerKanji(int levelState, int countState) {
        List<String> mListAnswerKanji = new ArrayList<>();
        // Draws up to nine kanji from one lesson in random order. A lesson with fewer rows gives
        // fewer, and each call can return a different set and order.
        String query = "SELECT kanji FROM kanji WHERE level = " + levelState +
                " AND count = " + countState + " ORDER BY RANDOM() LIMIT 9";

        try {
            if (database == null) {
                database = openDatabase();
            }
            Cursor mCursor = database.rawQuery(query, null);
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                mListAnswerKanji.add(mCursor.getString(0));
                mCursor.moveToNext();
            }
            mCursor.close();

        } catch (SQLException | IllegalStateException e) {
            Log.e("SQLException", "" + e.getMessage());
        }

        return mListAnswerKanji;
    }

    public List<String> getRandomAnswerMean(int levelState, int countState) {
        List<String> mListAnswerMean = new ArrayList<>();
        // The same random draw as getRandomAnswerKanji, but of meanings and capped at seven.
        String query = "SELECT mean FROM kanji WHERE level = " + levelState +
                " AND count = " + countState + " ORDER BY RANDOM() LIMIT 7";

        try {
            if (database == null) {
                database = openDatabase();
            }
            Cursor mCursor = database.rawQuery(query, null);
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                mListAnswerMean.add(mCursor.getString(0));
                mCursor.moveToNext();
            }
            mCursor.close();

        } catch (SQLException | IllegalStateException e) {
            Log.e("SQLException", "" + e.getMessage());
        }

        return mListAnswerMean;
    }

    public List<String> getRandomAnswerHanViet(int levelState, int countState) {
        List<String> mListAnswerHanViet = new ArrayList<>();
        // The same random draw again, of Han-Viet readings, capped at seven.
        String query = "SELECT hanviet FROM kanji WHERE level = " + levelState +
                " AND count = " + countState + " ORDER BY RANDOM() LIMIT 7";

        try {
            if (database == null) {
                database = openDatabase();
            }
            Cursor mCursor = database.rawQuery(query, null);
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                mListAnswerHanViet.add(mCursor.getString(0));
                mCursor.moveToNext();
            }
            mCursor.close();

        } catch (SQLException | IllegalStateException e) {
            Log.e("SQLException", "" + e.getMessage());
        }

        return mListAnswerHanViet;
    }

    public List<SuggestDictionary> getSuggestListByHanViet(String s) {
        List<SuggestDictionary> autoCompleteSugesstions = new ArrayList<>();
        try {
            if (database == null) {
                database = openDatabase();
            }
            // The input is upper-cased before matching. MATCH treats the argument as a full-text
            // query, not a literal, so a malformed query raises an error that the catch below
            // logs.
            String query_string = s.toUpperCase();
            // Unlike the other search methods there is no ORDER BY, so rows arrive in whatever
            // order the full-text engine returns them.
            String query = "SELECT * FROM search WHERE hanviet MATCH ?";
            Cursor cursor = database.rawQuery(query, new String[]{query_string});
            // The do-while is guarded by moveToFirst: an empty result skips the body, and
            // otherwise each row is read once.
            if (cursor.moveToFirst()) {
                do {
                    SuggestDictionary item = new SuggestDictionary();
                    // Columns are looked up by name, so this mapping does not depend on the column
                    // order of the search table.
                    item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    item.setKanji(cursor.getString(cursor.getColumnIndex("kanji")));
                    item.setHanviet(cursor.getString(cursor.getColumnIndex("hanviet")));
                    item.setMean(cursor.getString(cursor.getColumnIndex("mean")));
                    autoCompleteSugesstions.add(item);
                } while (cursor.moveToNext());
            }
        } catch (SQLException | IllegalStateException e) {
            Log.e("SQLException", "" + e.getMessage());
        }
        return autoCompleteSugesstions;
    }

    public List<SuggestDictionary> getSuggestListByMean(String mean) {
        List<SuggestDictionary> autoCompleteSugesstions = new ArrayList<>();
        try {
            if (database == null) {
                database = openDatabase();
            }
            // Same mapping as getSuggestListByHanViet, but the argument is not upper-cased and
            // results are sorted by ascending stroke_count, with ties broken by descending level.
            String query = "SELECT * FROM search WHERE mean MATCH ?" +
                    " ORDER BY stroke_count ASC, level DESC";

            Cursor cursor = database.rawQuery(query, new String[]{mean});
            if (cursor.moveToFirst()) {
                do {
                    SuggestDictionary suggestDictionary = new SuggestDictionary();
                    suggestDictionary.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    suggestDictionary.setKanji(cursor.getString(cursor.getColumnIndex("kanji")));
                    suggestDictionary.setHanviet(cursor.getString(cursor.getColumnIndex("hanviet")));
                    suggestDictionary.setMean(cursor.getString(cursor.getColumnIndex("mean")));
                    autoCompleteSugesstions.add(suggestDictionary);
                } while (cursor.moveToNext());
            }
        } catch (SQLException | IllegalStateException e) {
            Log.e("SQLException", "" + e.getMessage());
        }
        return autoCompleteSugesstions;
    }

    public List<SuggestDictionary> getSuggestListByParts(String parts) {
        List<SuggestDictionary> autoCompleteSugesstions = new ArrayList<>();
        try {
            if (database == null) {
                database = openDatabase();
            }
            // Matches on the parts column and uses the same ordering as getSuggestListByMean.
            String query = "SELECT * FROM search WHERE parts MATCH ? ORDER BY stroke_count ASC, level DESC";

            Cursor cursor = database.rawQuery(query, new String[]{parts});
            if (cursor.moveToFirst()) {
                do {
                    SuggestDictionary suggestDictionary = new SuggestDictionary();
                    suggestDictionary.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    suggestDictionary.setKanji(cursor.getString(cursor.getColumnIndex("kanji")));
                    suggestDictionary.setHanviet(cursor.getString(cursor.getColumnIndex("hanviet")));
                    suggestDictionary.setMean(cursor.getString(cursor.getColumnIndex("mean")));
                    autoCompleteSugesstions.add(suggestDictionary);
                } while (cursor.moveToNext());
            }
        } catch (SQLException | IllegalStateException e) {
            Log.e("SQLException", "" + e.getMessage());
        }
        return autoCompleteSugesstions;
    }

    public List<SuggestDictionary> getSuggestListByStrokeCount(String strokeCount) {
        List<SuggestDictionary> autoCompleteSugesstions = new ArrayList<>();
        try {
            if (database == null) {
                database = openDatabase();
            }
            // The stroke count is passed as text and matched as a full-text term, so "5" finds
            // rows whose stroke_count text holds the token 5.
            String query = "SELECT * FROM search WHERE stroke_count MATCH ? ORDER BY stroke_count ASC, level DESC";

            Cursor cursor = database.rawQuery(query, new String[]{strokeCount});
            if (cursor.moveToFirst()) {
                do {
                    SuggestDictionary suggestDictionary = new SuggestDictionary();
                    suggestDictionary.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    suggestDictionary.setKanji(cursor.getString(cursor.getColumnIndex("kanji")));
                    suggestDictionary.setHanviet(cursor.getString(cursor.getColumnIndex("hanviet")));
                    suggestDictionary.setMean(cursor.getString(cursor.getColumnIndex("mean")));
                    autoCompleteSugesstions.add(suggestDictionary);
                } while (cursor.moveToNext());
            }
        } catch (SQLException | IllegalStateException e) {
            Log.e("SQLException", "" + e.getMessage());
        }
        return autoCompleteSugesstions;
    }

    public FavItem getFavListById(String stringResult, int levelState) {
        FavItem mFavItem = new FavItem();
        // parseInt runs while the query is built, outside the try, so a non-numeric id throws
        // NumberFormatException to the caller instead of being logged. Both id and level must
        // match, so an id from another level yields an empty FavItem.
        String query = "SELECT kanji, kun, \"on\", hanviet, mean FROM kanji WHERE id = " +
                Integer.parseInt(stringResult) + " AND level = " + levelState;

        try {
            if (database == null) {
                database = openDatabase();
            }
            Cursor cursor = database.rawQuery(query, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mFavItem.setHanviet(cursor.getString(cursor.getColumnIndex("hanviet")));
                mFavItem.setKanji(cursor.getString(cursor.getColumnIndex("kanji")));
                mFavItem.setKun(cursor.getString(cursor.getColumnIndex("kun")));
                // The column is looked up by its bare name on, even though the SELECT quotes it.
                mFavItem.setOn(cursor.getString(cursor.getColumnIndex("on")));
                mFavItem.setMean(cursor.getString(cursor.getColumnIndex("mean")));

                cursor.moveToNext();
            }
            cursor.close();
        } catch (SQLException | IllegalStateException e) {
            Log.e("SQLException", "" + e.getMessage());
        }
        return mFavItem;
    }

    //get lessonById dialog dictionary
    public List<SuggestDictionary> getSuggestListKanjiByKanji(String kanji) {
        // Builds the placeholders the same way as getDetailKanjiByKanji, but searches the search
        // table and reads lighter suggestion items by column name.
        StringBuilder mParentKanjiIdStrQuestion = new StringBuilder("(");
        List<SuggestDictionary> mKanjiList = new ArrayList<>();
        String[] kanjiLetters = kanji.split("");
        // one placeholder per letter
        for (int i = 0; i < kanjiLetters.length; i++) {
            mParentKanjiIdStrQuestion.append("?,");
        }
        mParentKanjiIdStrQuestion = new StringBuilder(mParentKanjiIdStrQuestion.substring(0, mParentKanjiIdStrQuestion.length() - 1));
        mParentKanjiIdStrQuestion.append(")");
        String query = "SELECT id, kanji ,hanviet ,mean FROM search WHERE kanji in " +
                mParentKanjiIdStrQuestion;

        try {
            if (database == null) {
                database = openDatabase();
            }

            Cursor mCursor = database.rawQuery(query, kanjiLetters);
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                SuggestDictionary suggestDictionary = new SuggestDictionary();
                suggestDictionary.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
                suggestDictionary.setKanji(mCursor.getString(mCursor.getColumnIndex("kanji")));
                suggestDictionary.setHanviet(mCursor.getString(mCursor.getColumnIndex("hanviet")));
                suggestDictionary.setMean(mCursor.getString(mCursor.getColumnIndex("mean")));
                mKanjiList.add(suggestDictionary);
                mCursor.moveToNext();
            }
            mCursor.close();
        } catch (SQLException | IllegalStateException e) {
            Log.e("SQLException", "" + e.getMessage());
        }

        return mKanjiList;
    }

    public List<SuggestDictionary> getSuggestListByLevel(int levelState) {
        List<SuggestDictionary> autoCompleteSugesstions = new ArrayList<>();
        // Because the level is fixed, the second sort key cannot change the order, so rows come
        // out by ascending stroke_count.
        String query = "SELECT * FROM search WHERE level = " + levelState + " ORDER BY stroke_count ASC, level DESC";


        try {
            if (database == null) {
                database = openDatabase();
            }

            Cursor mCursor = database.rawQuery(query, null);
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                SuggestDictionary suggestDictionary = new SuggestDictionary();
                suggestDictionary.setId(mCursor.getInt(mCursor.getColumnIndex("id")));
                suggestDictionary.setKanji(mCursor.getString(mCursor.getColumnIndex("kanji")));
                suggestDictionary.setHanviet(mCursor.getString(mCursor.getColumnIndex("hanviet")));
                suggestDictionary.setMean(mCursor.getString(mCursor.getColumnIndex("mean")));
                autoCompleteSugesstions.add(suggestDictionary);

                mCursor.moveToNext();
            }
            mCursor.close();
        } catch (SQLException | IllegalStateException e) {
            Log.e("SQLException", "" + e.getMessage());
        }

        return autoCompleteSugesstions;
    }
}
