/*
 * Mutable holder for the current practice and evaluation state. It keeps flags for whether
 * practice or evaluation exist, several int counters and ids, a kind string, start and end times,
 * and a list of per-question tallies in the nested Question class. Each field is set on its own
 * through setters and nothing checks the fields against each other, so questionList and the
 * counters can disagree. Only sum_score has a non-zero starting value.
 */
package com.belmevex.janki.model.exam;

import java.util.List;

public class PracticeCurrentObject {
    /**
     * The boolean fields are read through isHasPractice and isHasEvaluate and written through
     * setHasPractice and setHasEvaluate.
     */
    private boolean is_has_practice;
    private boolean is_has_evaluate;
    private int day;
    private int do_number;
    private int id_day;
    private int id_process_evaluate;
    private int id_process_practice;
    private int id_route;
    private String kind;
    private int max_score;
    private int number_evaluate;
    private int number_test;
    private int pos_type;
    private int practice_per_day;
    /**
     * Null until setQuestionList is called; the getter returns the held list itself, so changes
     * made through it alter this object's state.
     */
    private List<Question> questionList;
    /**
     * The start and end times are longs, while time_evaluate is an int, so they do not share a
     * range.
     */
    private long time_end_process;
    private int time_evaluate;
    private long time_start_process;
    /**
     * Starts at -1 instead of 0, so a new object reports -1 from getSumScore until setSumScore is
     * called, and a real score of 0 stays distinguishable from the untouched state.
     */
    private int sum_score = -1;

    public int getDay() {
        return day;
    }

    public int getDoNumber() {
        return do_number;
    }

    public int getIdDay() {
        return id_day;
    }

    public int getIdProcessEvaluate() {
        return id_process_evaluate;
    }

    public int getIdProcessPractice() {
        return id_process_practice;
    }

    public int getIdRoute() {
        return id_route;
    }

    public String getKind() {
        return kind;
    }

    public int getMaxScore() {
        return max_score;
    }

    public int getNumberEvaluate() {
        return number_evaluate;
    }

    public int getNumberTest() {
        return number_test;
    }

    public int getPosType() {
        return pos_type;
    }

    public int getPracticePerDay() {
        return practice_per_day;
    }

    public List<Question> getQuestionList() {
        return questionList;
    }

    public int getSumScore() {
        return sum_score;
    }

    public long getTimeEndProcess() {
        return time_end_process;
    }

    public int getTimeEvaluate() {
        return time_evaluate;
    }

    public long getTimeStartProcess() {
        return time_start_process;
    }

    public boolean isHasEvaluate() {
        return is_has_evaluate;
    }

    public boolean isHasPractice() {
        return is_has_practice;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDoNumber(int doNumber) {
        this.do_number = doNumber;
    }

    public void setHasEvaluate(boolean hasEvaluate) {
        is_has_evaluate = hasEvaluate;
    }

    public void setHasPractice(boolean hasPractice) {
        is_has_practice = hasPractice;
    }

    public void setIdDay(int idDay) {
        this.id_day = idDay;
    }

    public void setIdProcessEvaluate(int idProcessEvaluate) {
        this.id_process_evaluate = idProcessEvaluate;
    }

    public void setIdProcessPractice(int idProcessPractice) {
        this.id_process_practice = idProcessPractice;
    }

    public void setIdRoute(int idRoute) {
        this.id_route = idRoute;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setMaxScore(int maxScore) {
        this.max_score = maxScore;
    }

    public void setNumberEvaluate(int numberEvaluate) {
        this.number_evaluate = numberEvaluate;
    }

    public void setNumberTest(int numberTest) {
        this.number_test = numberTest;
    }

    public void setPosType(int posType) {
        this.pos_type = posType;
    }

    public void setPracticePerDay(int practicePerDay) {
        this.practice_per_day = practicePerDay;
    }

    /**
     * Stores the given reference without copying, so later changes to that list are seen here.
     */
    public void setQuestionList(List<Question> questionList) {
        this.questionList = questionList;
    }

    public void setSumScore(int sumScore) {
        this.sum_score = sumScore;
    }

    public void setTimeEndProcess(long timeEndProcess) {
        this.time_end_process = timeEndProcess;
    }

    public void setTimeEvaluate(int timeEvaluate) {
        this.time_evaluate = timeEvaluate;
    }

    public void setTimeStartProcess(long timeStartProcess) {
        this.time_start_process = timeStartProcess;
    }

    /**
     * Per-question tally: an int id with true and false counts, each starting at whatever the
     * constructor is given.
     */
    public static class Question {
        private int id;
        private int true_number;
        private int false_number;

        /**
         * Arguments are id, true count and false count, all ints; swapping the last two still
         * compiles and silently inverts the tally.
         */
        public Question(int _id, int _true, int _false) {
            id = _id;
            true_number = _true;
            false_number = _false;
        }

        public int getFalseNumber() {
            return false_number;
        }

        public int getId() {
            return id;
        }

        public int getTrueNumber() {
            return true_number;
        }

        public void setFalseNumber(int false_number) {
            this.false_number = false_number;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTrueNumber(int true_number) {
            this.true_number = true_number;
        }
    }
}
