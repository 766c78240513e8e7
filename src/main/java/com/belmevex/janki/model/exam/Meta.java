/*
 * Gson model read only through getters; without setters its values come solely from the parsed
 * JSON, and missing numbers read 0. _Part is static so Gson can build each entry of parts on its
 * own.
 */
package com.belmevex.janki.model.exam;

import java.util.ArrayList;

/**
 * Settings of an old-form test: level label, time in minutes, pass score and one _Part per part
 * with its score range.
 */
public class Meta {
    private String level;
    private int time;
    private int passScore;
    /**
     * Declared as ArrayList because callers store it in an ArrayList variable. Null when the key
     * is missing.
     */
    private ArrayList<_Part> parts;

    public String getLevel() {
        return level;
    }

    public ArrayList<_Part> getParts() {
        return parts;
    }

    public int getPassScore() {
        return passScore;
    }

    public int getTime() {
        return time;
    }

    /**
     * Score range and Japanese title of one part, as listed in the meta.
     */
    public static class _Part {
        private String jpName;
        /**
         * Both bounds read 0 when absent, and nothing checks that minScore is at most maxScore.
         */
        private int maxScore;
        private int minScore;

        public String getJpName() {
            return jpName;
        }

        public int getMaxScore() {
            return maxScore;
        }

        public int getMinScore() {
            return minScore;
        }
    }
}
