/*
 * Stores grammar-analysis text in a DBFlow table keyed by a string id. Each static method runs one
 * query on GrammarAnalyzerItem, so callers can save a model, check whether an id exists, load its
 * analyzer text or delete it.
 */
package com.belmevex.janki.database;

import com.belmevex.janki.model.GrammarAnalyzerItem;
import com.belmevex.janki.model.GrammarAnalyzerItem_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class GrammarAnalyzerDB {

    static final String NAME = "grammar_analyzer";
    public static final int VERSION = 1;

    /**
     * DBFlow's save() inserts the model when its primary key is not yet stored and updates the
     * existing row otherwise.
     */
    public static void saveAnalyzer(GrammarAnalyzerItem data) {
        FlowManager.getModelAdapter(GrammarAnalyzerItem.class).save(data);
    }

    public static boolean checkExistAnalyzer(String id) {
        GrammarAnalyzerItem item = SQLite.select().from(GrammarAnalyzerItem.class)
                .where(GrammarAnalyzerItem_Table.id.eq(id)).querySingle();

        return item != null;
    }

    public static String loadAnalyzer(String id) {
        GrammarAnalyzerItem item = SQLite.select().from(GrammarAnalyzerItem.class)
                .where(GrammarAnalyzerItem_Table.id.eq(id)).querySingle();
        // Returns "" both when no row has this id and when the row's analyzer is null, so callers
        // get a non-null string in every case.
        if (item != null && item.getAnalyzer() != null) {
            return item.getAnalyzer();
        } else {
            return "";
        }
    }

    /**
     * Removes every row whose id matches; no row matching is not an error.
     */
    public static void deleteExample(String id) {
        SQLite.delete()
                .from(GrammarAnalyzerItem.class)
                .where(GrammarAnalyzerItem_Table.id.eq(id)).execute();
    }

}
