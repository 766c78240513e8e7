/*
 * Caches question data as JSON strings in DBFlow, with one QuestionItem per type key. Callers can
 * save, check, load, update or delete by type.
 */
package com.belmevex.janki.database;

import com.belmevex.janki.model.exam.QuestionItem;
import com.belmevex.janki.model.exam.QuestionItem_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class QuestionDB {

    public static final String NAME = "question";
    public static final int VERSION = 1;

    /**
     * DBFlow's save() inserts the model or updates the row that already has its primary key.
     */
    public static void saveDataType(QuestionItem data) {
        FlowManager.getModelAdapter(QuestionItem.class).save(data);
    }

    public static boolean checkExistDataType(String type) {
        QuestionItem dType = SQLite.select().from(QuestionItem.class)
                .where(QuestionItem_Table.type.eq(type)).querySingle();

        return dType != null;
    }

    /**
     * Returns "" when no row has this type; otherwise the row's dataJson is returned as stored.
     */
    public static String loadDataType(String type) {
        QuestionItem item = SQLite.select().from(QuestionItem.class)
                .where(QuestionItem_Table.type.eq(type)).querySingle();
        if (item != null) {
            return item.getDataJson();
        } else {
            return "";
        }
    }

    /**
     * async() queues the update on DBFlow's transaction queue and returns before it is written. A
     * loadDataType call made right after it may still see the old JSON.
     */
    public static void updateDataType(String type, String dataJson) {
        SQLite.update(QuestionItem.class)
                .set(QuestionItem_Table.dataJson.eq(dataJson))
                .where(QuestionItem_Table.type.eq(type)).async().execute();
    }

    /**
     * Deletes every row with this type, synchronously.
     */
    public static void deleteData(String type) {
        SQLite.delete()
                .from(QuestionItem.class)
                .where(QuestionItem_Table.type.eq(type)).execute();
    }

}
