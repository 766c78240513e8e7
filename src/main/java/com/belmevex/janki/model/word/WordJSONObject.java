/*
 * Holds the parsed word-search reply and reorders it for display. sortAndCheckMatches scans data
 * once, flags each Datum whose word or a reading equals the query, and refills the same list with
 * matches first. Datum's matches and synsets are exposed to Gson, so a cached copy keeps the flags
 * of the last sort. hasMatchesWord is transient, so after a reload it reads false until
 * sortAndCheckMatches runs again.
 */
package com.belmevex.janki.model.word;

import com.belmevex.janki.model.dictionary.GoogleTranslateJSONObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the word search, {"data":[{word, phonetic, means:[{mean, kind}]}]}. It is also cached
 * as JSON, so each Datum's match flag and synsets are written out with it.
 */
public class WordJSONObject {

    @SerializedName("data")
    @Expose
    private ArrayList<Datum> data;

    /**
     * Set by sortAndCheckMatches only; transient, so it is never written to the cache.
     */
    private transient boolean hasMatchesWord;

    public ArrayList<Datum> getData() {
        return data;
    }

    public void setData(ArrayList<Datum> data) {
        this.data = data;
    }

    public boolean isHasMatchesWord() {
        return hasMatchesWord;
    }

    /**
     * Marks every entry whose word, or one of whose readings, equals the trimmed query, and moves
     * those entries to the front, keeping the order within both groups. Null entries go last.
     */
    public void sortAndCheckMatches(String query) {
        // Reset first so that a null data or query leaves the flag false instead of stale from an
        // earlier call.
        hasMatchesWord = false;
        if (data == null || query == null) return;
        // Only the query is trimmed here, e.g. query " ねこ " becomes "ねこ" and matches phonetic "ねこ,
        // ネコ" once that is split into "ねこ" and "ネコ".
        String q = query.trim();
        ArrayList<Datum> matched = new ArrayList<>();
        ArrayList<Datum> others = new ArrayList<>();
        ArrayList<Datum> nulls = new ArrayList<>();
        for (Datum d : data) {
            if (d == null) {
                nulls.add(d);
                continue;
            }
            // The stored flag is overwritten on every call, so a flag loaded from the cache does
            // not survive a re-sort with another query.
            d.matches = d.matchesQuery(q);
            if (d.matches) matched.add(d);
            else others.add(d);
        }
        hasMatchesWord = !matched.isEmpty();
        // The same list object is refilled in place, so a reference obtained from getData sees the
        // new order. The buckets keep each group's order, e.g. [x, m1, null, m2] becomes [m1, m2,
        // x, null].
        data.clear();
        data.addAll(matched);
        data.addAll(others);
        data.addAll(nulls);
    }

    /**
     * One dictionary entry. Static, so it can be built outside a WordJSONObject.
     */
    public static class Datum {

        /**
         * Written out with the entry, so a cached reply keeps the result of the last
         * sortAndCheckMatches call.
         */
        @SerializedName("matches")
        @Expose
        private boolean matches;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("word")
        @Expose
        private String word;
        @SerializedName("phonetic")
        @Expose
        private String phonetic;
        @SerializedName("means")
        @Expose
        private ArrayList<Mean> means;
        /**
         * Serialised under "synsets" although the field name differs; null unless the JSON has it
         * or setSynsetArrayList sets it.
         */
        @SerializedName("synsets")
        @Expose
        private List<GoogleTranslateJSONObject.Synset> synsetArrayList;

        /**
         * Order is matches, id, word, phonetic, means; means may be null.
         */
        public Datum(boolean isMatches, String id, String word, String phonetic, ArrayList<Mean> means) {
            this.matches = isMatches;
            this.id = id;
            this.word = word;
            this.phonetic = phonetic;
            this.means = means;
        }

        /**
         * True when the word or one of the readings (split on spaces, commas or "、") equals q.
         */
        private boolean matchesQuery(String q) {
            // The word is trimmed, so "ねこ " still equals "ねこ"; a null word skips straight to the
            // readings.
            if (word != null && word.trim().equals(q)) return true;
            if (phonetic == null) return false;
            // The + makes a run of separators count as one; a leading separator gives an empty
            // first part, which matches only when the trimmed query is empty.
            for (String p : phonetic.split("[\\s,、]+")) {
                if (p.equals(q)) return true;
            }
            return false;
        }

        public boolean isMatches() {
            return matches;
        }

        public String getWord() {
            return word;
        }

        public String getPhonetic() {
            return phonetic;
        }

        public void setPhonetic(String phonetic) {
            this.phonetic = phonetic;
        }

        public ArrayList<Mean> getMeans() {
            return means;
        }

        public void setSynsetArrayList(List<GoogleTranslateJSONObject.Synset> synsetArrayList) {
            this.synsetArrayList = synsetArrayList;
        }
    }

    /**
     * One meaning with its part-of-speech codes; kind may be "" or several codes joined by ",".
     */
    public static class Mean {

        @SerializedName("mean")
        @Expose
        private String mean;
        @SerializedName("kind")
        @Expose
        private String kind;

        public Mean(String mean, String kind) {
            this.mean = mean;
            this.kind = kind;
        }

        public String getMean() {
            return mean;
        }

        public String getKind() {
            return kind;
        }
    }
}
