/*
 * Gson parses the grammar-analysis reply into three nested levels: a list of groups, each a list
 * of Grammar points, each with its Usage entries. The generic types mirror the JSON nesting
 * exactly, so a change in the reply's shape needs a matching change here. No parsing of titles or
 * example ids happens in this code.
 */
package com.belmevex.janki.model.grammar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the grammar analysis call: "grammars" is a list of groups, each a list of grammar
 * points found in the sentence.
 */
public class GrammarJSONObject {

    /**
     * The outer list is null when the key is absent; an inner list may be empty for a group
     * without points.
     */
    @SerializedName("grammars")
    @Expose
    private List<List<Grammar>> grammars;

    public List<List<Grammar>> getGrammars() {
        return grammars;
    }

    /**
     * One grammar point; the title may hold "pattern=>explanation".
     */
    public static class Grammar {

        /**
         * Stored raw; nothing here splits a "pattern=>explanation" title, so a reader must do that
         * itself.
         */
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("category")
        @Expose
        private String category;
        @SerializedName("level")
        @Expose
        private String level;
        @SerializedName("usages")
        @Expose
        private List<Usage> usages;

        public String getTitle() {
            return title;
        }

        public String getCategory() {
            return category;
        }

        public String getLevel() {
            return level;
        }

        public List<Usage> getUsages() {
            return usages;
        }
    }

    /**
     * One usage: a synopsis, an explanation and the ids of its examples, e.g. ["1","2"].
     */
    public static class Usage {

        @SerializedName("synopsis")
        @Expose
        private String synopsis;
        @SerializedName("explain")
        @Expose
        private String explain;
        /**
         * Ids stay as the strings sent, e.g. "1", not numbers; the list is null when the key is
         * missing.
         */
        @SerializedName("examples")
        @Expose
        private List<String> examples;

        public String getSynopsis() {
            return synopsis;
        }

        public String getExplain() {
            return explain;
        }

        public List<String> getExamples() {
            return examples;
        }
    }
}
