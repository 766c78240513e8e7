/*
 * Same shape as QuestionItem, but with getType and setType so the type key can be read and
 * replaced after construction. dataJson has a getter only, though code in this package can still
 * reach the package-private field directly.
 */
package com.belmevex.janki.model.exam;

/**
 * One row of the `type_practice` table, keyed by type with its dataJson text.
 */
public class TypePracticeItem {
    String type;

    String dataJson;

    public TypePracticeItem(String type, String dataJson) {
        this.type = type;
        this.dataJson = dataJson;
    }

    /**
     * Needed by the table adapter, which builds empty instances and fills fields from a cursor.
     */
    public TypePracticeItem() {

    }

    public String getDataJson() {
        return dataJson;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
