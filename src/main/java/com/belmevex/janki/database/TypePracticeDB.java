/*
 * Caches practice JSON in DBFlow per type and number, storing each entry under the key type + "_"
 * + n. Every lookup builds the same key, so save, check, load and update must all get the same
 * unsuffixed type and the same n.
 */
package com.belmevex.janki.database;

import com.belmevex.janki.model.exam.TypePracticeItem;
import com.belmevex.janki.model.exam.TypePracticeItem_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class TypePracticeDB {

    public static final String NAME = "typePractice";
    public static final int VERSION = 2;

    /**
     * data.getType() must be unsuffixed, because the key is built from it here. For a new entry
     * the model's own type is changed to the suffixed key before saving; for example, type "kanji"
     * with n 3 is stored as "kanji_3".
     */
    public static void saveDataType(TypePracticeItem data, int n) {
        if (checkExistDataType(data.getType(), n)) {
            // When the key already exists, only its dataJson is replaced, and that happens
            // asynchronously.
            updateDataType(data.getType(), data.getDataJson(), n);
        } else {
            data.setType(data.getType() + "_" + n);
            FlowManager.getModelAdapter(TypePracticeItem.class).save(data);
        }
    }

    /**
     * Returns true when a row with type + "_" + n exists.
     */
    public static boolean checkExistDataType(String type, int n) {
        TypePracticeItem dType = SQLite.select().from(TypePracticeItem.class)
                .where(TypePracticeItem_Table.type.eq(type + "_" + n)).querySingle();

        return dType != null;
    }

    /**
     * Returns "" when no row has the suffixed key; otherwise it returns the stored dataJson.
     */
    public static String loadDataType(String type, int n) {
        TypePracticeItem item = SQLite.select().from(TypePracticeItem.class)
                .where(TypePracticeItem_Table.type.eq(type + "_" + n)).querySingle();
        if (item != null) {
            return item.getDataJson();
        } else {
            return "";
        }
    }

    /**
     * async() returns before the write is done, so a load right after may still return the old
     * JSON.
     */
    public static void updateDataType(String type, String dataJson, int n) {
        SQLite.update(TypePracticeItem.class)
                .set(TypePracticeItem_Table.dataJson.eq(dataJson))
                .where(TypePracticeItem_Table.type.eq(type + "_" + n)).async().execute();
    }
}
