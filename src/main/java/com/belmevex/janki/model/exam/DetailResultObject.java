/*
 * Pairs a lesson-type string with a list of NumberAnswerObject entries.
 */
package com.belmevex.janki.model.exam;

import java.util.List;

public class DetailResultObject {
    private String typeLesson;
    private List<NumberAnswerObject> answerList;

    /**
     * Stores the given list reference without copying it. Later changes to that list, whether made
     * by the caller or through getAnswerList, are seen by both.
     */
    public DetailResultObject(String typeLesson, List<NumberAnswerObject> answerList) {
        this.typeLesson = typeLesson;
        this.answerList = answerList;
    }

    public DetailResultObject() {
    }

    public List<NumberAnswerObject> getAnswerList() {
        return answerList;
    }

    public String getTypeLesson() {
        return typeLesson;
    }

    public void setAnswerList(List<NumberAnswerObject> answerList) {
        this.answerList = answerList;
    }

    public void setTypeLesson(String typeLesson) {
        this.typeLesson = typeLesson;
    }
}
