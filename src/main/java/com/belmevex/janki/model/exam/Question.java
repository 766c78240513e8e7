/*
 * Gson model mapped by field name and read through getters. getContent returns the stored list, so
 * setters called on its QuestionContent entries change this Question directly, and a later
 * serialisation writes those changes out.
 */
package com.belmevex.janki.model.exam;

import java.util.List;

/**
 * One new-form test question with its shared reading, image or audio (general) and its
 * sub-questions (content). Lists of these are saved back as JSON with the user's choices.
 */
public class Question {
    /**
     * The JSON key is id, but the getter is getID, not the getId of the practice Question.
     */
    private int id;
    private String kind;
    private String title;
    /**
     * One score per sub-question; a missing entry counts as 1.
     */
    private List<Integer> scores;
    /**
     * Only its size is read, as the number of sub-questions to answer.
     */
    private List<Integer> correctAnswers;
    private General general;
    private List<QuestionContent> content;

    public List<QuestionContent> getContent() {
        return content;
    }

    public List<Integer> getCorrectAnswers() {
        return correctAnswers;
    }

    public General getGeneral() {
        return general;
    }

    /**
     * Reads the JSON key id.
     */
    public int getID() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    /**
     * Null when the key is missing, and nothing here makes its size match content.
     */
    public List<Integer> getScores() {
        return scores;
    }

    public String getTitle() {
        return title;
    }
}
