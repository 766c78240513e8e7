/*
 * The fields are package-private with no setters, and id has no getter, so only code in this
 * package can read id or fill either field directly.
 */
package com.belmevex.janki.model;

/**
 * One row of the `grammar_analyzer` table: the analysis text saved for an id.
 */
public class GrammarAnalyzerItem {
    String id;

    String analyzer;

    public GrammarAnalyzerItem(String id, String analyzer) {
        this.id = id;
        this.analyzer = analyzer;
    }

    /**
     * Needed by the table adapter, which builds empty instances and fills fields from a cursor.
     */
    public GrammarAnalyzerItem() {

    }

    public String getAnalyzer() {
        return analyzer;
    }
}
