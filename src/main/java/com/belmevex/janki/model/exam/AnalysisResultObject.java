/*
 * Holds the result of one lesson type: callers set the type, the two totals and the per-kind list
 * through setters and read them back after the list has been stored and parsed again. Nothing here
 * computes or checks the numbers, so score may exceed scoreTotal and the list may have any size.
 * ResultObject has no no-argument constructor, but Gson can still rebuild it from the stored JSON,
 * in which case no constructor runs and the fields come only from the JSON.
 */
package com.belmevex.janki.model.exam;

import java.util.List;

/**
 * Per lesson type result of a new-form test: the summed score and its maximum, with one
 * ResultObject per question kind. A list of these is stored as JSON in the preferences.
 */
public class AnalysisResultObject {
    /**
     * Ties the totals to one lesson type; nothing here rejects null or the same type appearing
     * twice in a list.
     */
    private String typeLesson;
    private int score;
    private int scoreTotal;
    /**
     * Null until setResultList is called; callers check before iterating.
     */
    private List<ResultObject> resultList;

    public List<ResultObject> getResultList() {
        return resultList;
    }

    public int getScore() {
        return score;
    }

    public int getScoreTotal() {
        return scoreTotal;
    }

    public String getTypeLesson() {
        return typeLesson;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getResultList.
     */
    public void setResultList(List<ResultObject> resultList) {
        this.resultList = resultList;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreTotal(int scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    public void setTypeLesson(String typeLesson) {
        this.typeLesson = typeLesson;
    }

    /**
     * Static, so fragments can build one without an enclosing AnalysisResultObject.
     */
    public static class ResultObject {
        /**
         * Has no setter, so a ResultObject keeps its kind for life, while correct and total can
         * still change.
         */
        private String type;
        private int correct;
        private int total;

        /**
         * Arguments go in the order question kind, correct count, total count.
         */
        public ResultObject(String type, int correct, int total) {
            this.type = type;
            this.correct = correct;
            this.total = total;
        }

        public int getCorrect() {
            return correct;
        }

        public int getTotal() {
            return total;
        }

        public String getType() {
            return type;
        }

        /**
         * Lets the counts be raised after construction, for example from (kind, 0, 0) up to (kind,
         * 3, 5) as five questions are marked.
         */
        public void setCorrect(int correct) {
            this.correct = correct;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
