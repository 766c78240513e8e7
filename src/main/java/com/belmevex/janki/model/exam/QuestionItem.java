/*
 * Pairs a type key with its JSON text. The fields are package-private, so code in this package can
 * set them directly.
 */
package com.belmevex.janki.model.exam;

/**
 * One row of the `question` table, keyed by type with its dataJson text.
 */
public class QuestionItem {
    String type;

    String dataJson;

    public QuestionItem(String type, String dataJson) {
        this.type = type;
        this.dataJson = dataJson;
    }

    /**
     * Needed by the table adapter, which builds empty instances and fills fields from a cursor.
     */
    public QuestionItem() {

    }

    /**
     * Returns the raw text; parsing it into objects is left to the caller.
     */
    public String getDataJson() {
        return dataJson;
    }
}
