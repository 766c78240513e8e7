/*
 * Caches word JSON in DBFlow under the key word + "_" + n, with n given as a string. Check, load
 * and update all rebuild that key from the plain word, so they must receive the same unsuffixed
 * word and n used when saving.
 */
package com.belmevex.janki.database;

import com.belmevex.janki.model.exam.WordJSONItem;
import com.belmevex.janki.model.exam.WordJSONItem_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class WordJSONDB {

    public static final String NAME = "word_json";
    public static final int VERSION = 1;

    /**
     * Appends the suffix to the model's own word and saves it, with no existence check. DBFlow
     * save() updates the row if that key already exists. Saving the same object twice suffixes it
     * twice; for example, "taberu" with n "N5" becomes "taberu_N5" and then "taberu_N5_N5".
     */
    public static void saveDataWord(WordJSONItem data, String n) {
        data.setWord(data.getWord() + "_" + n);
        FlowManager.getModelAdapter(WordJSONItem.class).save(data);
    }

    public static boolean checkExistDataWord(String word, String n) {
        WordJSONItem dWord = SQLite.select().from(WordJSONItem.class)
                .where(WordJSONItem_Table.word.eq(word + "_" + n)).querySingle();

        return dWord != null;
    }

    /**
     * Returns "" when no row has the suffixed key; otherwise it returns the stored dataJson.
     */
    public static String loadDataWord(String word, String n) {
        WordJSONItem item = SQLite.select().from(WordJSONItem.class)
                .where(WordJSONItem_Table.word.eq(word + "_" + n)).querySingle();
        if (item != null) {
            return item.getDataJson();
        } else {
            return "";
        }
    }

    /**
     * The update is queued asynchronously and may not be visible to an immediate loadDataWord
     * call.
     */
    public static void updateDataWord(String word, String dataJson, String n) {
        SQLite.update(WordJSONItem.class)
                .set(WordJSONItem_Table.dataJson.eq(dataJson))
                .where(WordJSONItem_Table.word.eq(word + "_" + n)).async().execute();
    }
}
