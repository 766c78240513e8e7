/*
 * Persists the progress and results of JLPT-style tests through DBFlow, with one JlptDB row per
 * test id. saveStateTest writes the serialized in-progress state, elapsed time and level, and
 * creates the row on its first call. savePointAndPassed later reads that saved JSON back with
 * Gson, writes per-part points into it, and stores the overall score, pass flag and a reset time.
 * savePointAndPassed therefore changes nothing until saveStateTest has stored a row with a
 * non-null state for the same id.
 */
package com.belmevex.janki.database;

import com.belmevex.janki.model.exam.JlptDB;
import com.belmevex.janki.model.exam.JlptDB_Table;
import com.belmevex.janki.model.exam.ObjectJLPT;
import com.belmevex.janki.model.exam.Part;
import com.belmevex.janki.model.exam.TestObj;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class NewsOfflineDB {

    public static final String NAME = "news_offline";
    public static final int VERSION = 1;

    /**
     * querySingle returns null when no row has this id.
     */
    public static JlptDB getDataTest(String id) {
        return SQLite.select().from(JlptDB.class)
                .where(JlptDB_Table.id.eq(id)).querySingle();
    }

    public static ObjectJLPT getDataNewTest(String id) {
        return SQLite.select().from(ObjectJLPT.class)
                .where(JlptDB_Table.id.eq(id)).querySingle();
    }

    public static void saveStateTest(String id, String data, String level, long time) {
        // The row count for this id decides between updating the existing row and inserting a new
        // one.
        long c = SQLite.select().from(JlptDB.class).where(JlptDB_Table.id.eq(id)).count();
        if (c > 0) {
            // With a positive time, point and passed are reset to -1 along with the new state.
            // With a time of 0 or less they keep whatever values the row already had.
            if (time > 0) {
                SQLite.update(JlptDB.class)
                        .set(JlptDB_Table.save_state.eq(data), JlptDB_Table.time.eq((double) time), JlptDB_Table.point.eq(-1),
                                JlptDB_Table.passed.eq(-1), JlptDB_Table.level.eq(level))
                        .where(JlptDB_Table.id.eq(id)).execute();
            } else {
                SQLite.update(JlptDB.class)
                        .set(JlptDB_Table.save_state.eq(data), JlptDB_Table.time.eq((double) time), JlptDB_Table.level.eq(level))
                        .where(JlptDB_Table.id.eq(id)).execute();
            }
        } else {
            // First save for this id: only id, state, time and level are set, so point and passed
            // keep the model's defaults.
            JlptDB jlptDB = new JlptDB();
            jlptDB.setId(id);
            jlptDB.setSave_state(data);
            jlptDB.setTime(time);
            jlptDB.setLevel(level);
            FlowManager.getModelAdapter(JlptDB.class).save(jlptDB);
        }
    }

    /**
     * point1 and point2 go into the first two parts of the saved state, and point3 into the third,
     * where -1 means skip it. point is the overall score, and passed is stored as 1 or -1.
     */
    public static void savePointAndPassed(String id, String nameEn, String type, String level, boolean passed, int point1, int point2, int point3, int point) {

        JlptDB jlptDB = SQLite.select().from(JlptDB.class).where(JlptDB_Table.id.eq(id)).querySingle();
        // Without a row or a saved state there is nothing to merge the points into, so the method
        // does nothing.
        if (jlptDB != null && jlptDB.getSave_state() != null) {
            String data_save_state = jlptDB.getSave_state();
            TestObj testSaveState = new Gson().fromJson(data_save_state, TestObj.class);
            // Parts 0 and 1 are read without a size check, so the saved state must hold at least
            // two parts.
            Part part_0 = testSaveState.getParts().get(0);
            part_0.setPoint(point1);
            Part part_1 = testSaveState.getParts().get(1);
            part_1.setPoint(point2);
            // The third part is written only when point3 is not -1 and a third part exists. For
            // example, point3 = 40 against a two-part test is ignored.
            if (point3 != -1 && testSaveState.getParts().size() >= 3) {
                Part part_2 = testSaveState.getParts().get(2);
                part_2.setPoint(point3);
            }
            // Time goes back to 0, and the re-serialized state, now carrying the part points,
            // replaces the stored JSON.
            SQLite.update(JlptDB.class)
                    .set(JlptDB_Table.point.eq(point),
                            JlptDB_Table.passed.eq(passed ? 1 : -1),
                            JlptDB_Table.time.eq((double) 0),
                            JlptDB_Table.name_en.eq(nameEn),
                            JlptDB_Table.type.eq(type),
                            JlptDB_Table.level.eq(level),
                            JlptDB_Table.save_state.eq(new Gson().toJson(testSaveState))
                    )
                    .where(JlptDB_Table.id.eq(id)).execute();
        }
    }

}
