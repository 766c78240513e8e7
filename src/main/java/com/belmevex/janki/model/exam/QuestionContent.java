/*
 * Mutable Gson model. The service's fields (question, image, answers, correctAnswer) have getters
 * only, while the fields the app adds also have setters. Both kinds go through the same JSON when
 * the test state is saved.
 */
package com.belmevex.janki.model.exam;

import java.util.List;

/**
 * One sub-question. correctAnswer is 0-based while chooseAnswer is 1-based with 0 for none.
 * explainAll is a string holding the ExplainAll JSON. chooseAnswer, number, kind and posPart are
 * filled in by the app and saved with the test state.
 */
public class QuestionContent {
    private String question;
    private String image;
    private List<String> answers;
    /**
     * With the two bases, a choice is right when chooseAnswer equals correctAnswer + 1:
     * correctAnswer 2 matches chooseAnswer 3.
     */
    private int correctAnswer;
    private String explainAll;
    private int chooseAnswer;
    private String number;
    private String kind;
    private int posPart;

    public List<String> getAnswers() {
        return answers;
    }

    public int getChooseAnswer() {
        return chooseAnswer;
    }

    public int getCorrectAnswer() {
        return correctAnswer;
    }

    public String getExplainAll() {
        return explainAll;
    }

    public String getImage() {
        return image;
    }

    public String getKind() {
        return kind;
    }

    public String getNumber() {
        return number;
    }

    public int getPosPart() {
        return posPart;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Setting 0 clears the choice, because 0 means none.
     */
    public void setChooseAnswer(int chooseAnswer) {
        this.chooseAnswer = chooseAnswer;
    }

    /**
     * Replaces the stored JSON text as given; it is not parsed or checked here.
     */
    public void setExplainAll(String explainAll) {
        this.explainAll = explainAll;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPosPart(int posPart) {
        this.posPart = posPart;
    }
}
