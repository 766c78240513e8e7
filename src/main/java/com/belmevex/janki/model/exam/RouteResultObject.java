/*
 * Holds a route result: five Integer scores and a pass value, start and end times, and a list of
 * per-question results in the nested Question class. The scores are Integers, so each may be null,
 * and unboxing one into an int without a check throws NullPointerException. The two times are
 * primitive longs and default to 0. Only the nested Question carries Gson annotations.
 */
package com.belmevex.janki.model.exam;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteResultObject {
    private Integer grammar_score;
    private Integer listen_score;
    private Integer max_score;
    private Integer pass;
    private Integer read_score;
    private Integer sum_score;
    private long time_end_process;
    private long time_start_process;
    private Integer word_score;
    /**
     * Explicitly null until setQuestions is called; the getter returns the held list, not a copy.
     */
    private List<Question> questions = null;

    public Integer getGrammarScore() {
        return grammar_score;
    }

    public Integer getListenScore() {
        return listen_score;
    }

    public Integer getMaxScore() {
        return max_score;
    }

    public Integer getPass() {
        return pass;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public Integer getReadScore() {
        return read_score;
    }

    public Integer getSumScore() {
        return sum_score;
    }

    public long getTimeEndProcess() {
        return time_end_process;
    }

    public long getTimeStartProcess() {
        return time_start_process;
    }

    public Integer getWordScore() {
        return word_score;
    }

    public void setGrammarScore(Integer grammarScore) {
        this.grammar_score = grammarScore;
    }

    public void setListenScore(Integer listenScore) {
        this.listen_score = listenScore;
    }

    public void setMaxScore(Integer maxScore) {
        this.max_score = maxScore;
    }

    public void setPass(Integer pass) {
        this.pass = pass;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public void setReadScore(Integer readScore) {
        this.read_score = readScore;
    }

    public void setSumScore(Integer sumScore) {
        this.sum_score = sumScore;
    }

    public void setTimeEndProcess(long timeEndProcess) {
        this.time_end_process = timeEndProcess;
    }

    public void setTimeStartProcess(long timeStartProcess) {
        this.time_start_process = timeStartProcess;
    }

    public void setWordScore(Integer wordScore) {
        this.word_score = wordScore;
    }

    public static class Question {
        /**
         * SerializedName maps the JSON keys id, true and false onto these fields. true and false
         * are Java keywords, so the fields carry underscores and the annotation supplies the real
         * key names. Expose matters only for a Gson built to exclude fields without it.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("true")
        @Expose
        private Integer _true;
        @SerializedName("false")
        @Expose
        private Integer _false;

        /**
         * Takes id, _true and _false in that order; all three are Integers, so swapping two still
         * compiles and silently misplaces the values.
         */
        public Question(Integer id, Integer _true, Integer _false) {
            this.id = id;
            this._true = _true;
            this._false = _false;
        }

        public Integer getFalse() {
            return _false;
        }

        public Integer getId() {
            return id;
        }

        public Integer getTrue() {
            return _true;
        }

        public void setFalse(Integer _false) {
            this._false = _false;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setTrue(Integer _true) {
            this._true = _true;
        }
    }
}
