/*
 * Gson model without annotations: field names are the JSON keys, so renaming a field breaks
 * parsing. mobile_id keeps its underscore for that reason and is exposed as getMobileId. Grammar
 * entries are read through getters only, and Usage has no accessors at all.
 */
package com.belmevex.janki.model.exam;

import java.util.List;

/**
 * Reply of the grammar analysis service. The JSON key grammars holds a list of groups, each a list
 * of Grammar entries: {"grammars": [[{...}, {...}], [{...}]]}.
 */
public class GrammarJSONObject {
    /**
     * Null when the key is missing; an inner group may be empty, so index 0 of a group is not
     * guaranteed.
     */
    private List<List<Grammar>> grammars;

    public List<List<Grammar>> getGrammars() {
        return grammars;
    }

    public void setGrammars(List<List<Grammar>> grammars) {
        this.grammars = grammars;
    }

    /**
     * One grammar point. The title may hold "pattern=>explanation". A missing mobile_id reads 0.
     */
    public static class Grammar {
        private String title;
        private String category;
        private String level;
        private int mobile_id;
        /**
         * Kept only so the entry survives a Gson round trip; nothing here reads it.
         */
        private List<Usage> usages;

        public String getCategory() {
            return category;
        }

        public String getLevel() {
            return level;
        }

        public int getMobileId() {
            return mobile_id;
        }

        /**
         * Splitting a title such as "A=>B" on "=>" gives "A" and "B"; a title without the marker
         * gives one piece.
         */
        public String getTitle() {
            return title;
        }
    }

    /**
     * One usage of a grammar point; examples are the ids of its example sentences.
     */
    public static class Usage {
        /**
         * No getters: Gson fills and writes these fields by reflection.
         */
        private String synopsis;
        private String explain;
        private List<String> examples;
    }
}
