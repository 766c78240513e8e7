/*
 * Gson model of a translate reply built from four top-level keys, all read-only through getters
 * after parsing. The nested classes are static so Gson can create each on its own. Sentence, Dict
 * and RelatedWords are read through getters. Synset and Entry have no accessors and only carry
 * data through a parse and re-serialise cycle.
 */
package com.belmevex.janki.model.dictionary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of translate_a/single with dj=1. Every list is null when its key is absent: "dict" and
 * "synsets" only come for single words, and the second "sentences" entry carries only the
 * transliteration.
 */
public class GoogleTranslateJSONObject {

    /**
     * A translation split over several entries is joined from their trans values; an entry that
     * carries only src_translit has trans null and must be skipped when joining.
     */
    @SerializedName("sentences")
    @Expose
    private List<Sentence> sentences;
    @SerializedName("dict")
    @Expose
    private List<Dict> dict;
    @SerializedName("synsets")
    @Expose
    private List<Synset> synsets;
    /**
     * An object rather than a list, so there are two levels that may be null: relatedWords itself
     * and its word list.
     */
    @SerializedName("related_words")
    @Expose
    private RelatedWords relatedWords;

    public List<Sentence> getSentences() {
        return sentences;
    }

    public List<Dict> getDict() {
        return dict;
    }

    public List<Synset> getSynsets() {
        return synsets;
    }

    public RelatedWords getRelatedWords() {
        return relatedWords;
    }

    /**
     * A translated piece ("trans"), or the transliteration entry ("src_translit").
     */
    public static class Sentence {

        @SerializedName("trans")
        @Expose
        private String trans;
        @SerializedName("src_translit")
        @Expose
        private String srcTranslit;

        /**
         * Null for the transliteration entry, which has no "trans" key.
         */
        public String getTrans() {
            return trans;
        }

        public String getSrcTranslit() {
            return srcTranslit;
        }
    }

    /**
     * Dictionary terms for one part of speech ("pos", e.g. "noun").
     */
    public static class Dict {

        @SerializedName("pos")
        @Expose
        private String pos;
        @SerializedName("terms")
        @Expose
        private List<String> terms;

        public String getPos() {
            return pos;
        }

        /**
         * Null when the key is missing; otherwise the terms in the order the service sent them.
         */
        public List<String> getTerms() {
            return terms;
        }
    }

    /**
     * Synonym groups for one part of speech; stored as they come (word results are cached as JSON)
     * and not read elsewhere.
     */
    public static class Synset {

        /**
         * No getters: Gson sets and writes these private fields by reflection, and that alone
         * keeps them in the cached JSON.
         */
        @SerializedName("pos")
        @Expose
        private String pos;
        @SerializedName("entry")
        @Expose
        private List<Entry> entry;
        @SerializedName("base_form")
        @Expose
        private String baseForm;
    }

    /**
     * One synonym group of a Synset.
     */
    public static class Entry {

        /**
         * Like Synset, reachable only through Gson; a missing key leaves the field null.
         */
        @SerializedName("synonym")
        @Expose
        private List<String> synonym;
        @SerializedName("definition_id")
        @Expose
        private String definitionId;
    }

    /**
     * The "related_words" object with its "word" list.
     */
    public static class RelatedWords {

        @SerializedName("word")
        @Expose
        private List<String> word;

        public List<String> getWord() {
            return word;
        }
    }
}
