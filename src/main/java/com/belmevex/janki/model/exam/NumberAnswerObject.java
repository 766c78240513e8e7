/*
 * The five answer values are fixed by a constructor and have no setters, while kind and posPart
 * are added later through setters. The five-argument constructor is the base; the six-argument one
 * delegates to it and then sets id, so both keep the same field assignments.
 */
package com.belmevex.janki.model.exam;

/**
 * One answered sub-question in the result review. number has the form "question.sub"; the
 * literal "kind" marks a header row that only carries the kind.
 */
public class NumberAnswerObject {
    private String number;
    /**
     * selected and answer are stored independently; nothing ties a true selected to a non-zero
     * answer.
     */
    private boolean selected;
    private int answer;
    private boolean correct;
    /**
     * The 1-based correct choice, read through getCorrect(); isCorrect() reads the boolean.
     */
    private int correctAnswer;
    private int id;
    private String kind;
    /**
     * 0 until setPosPart is called, and kind is null until setKind.
     */
    private int posPart;

    /**
     * Arguments go in the order number, selected, chosen answer, is correct, correct answer. id
     * stays 0.
     */
    public NumberAnswerObject(String number, boolean selected, int answer, boolean correct, int correctAnswer) {
        this.number = number;
        this.selected = selected;
        this.answer = answer;
        this.correct = correct;
        this.correctAnswer = correctAnswer;
    }

    public NumberAnswerObject(String number, boolean selected, int answer, boolean correct, int correctAnswer, int id) {
        this(number, selected, answer, correct, correctAnswer);
        this.id = id;
    }

    public int getAnswer() {
        return answer;
    }

    public int getCorrect() {
        return correctAnswer;
    }

    public int getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    /**
     * For "3.2", splitting on "\\." gives question "3" and sub-question "2"; a plain "." would be
     * read as a regex matching any character.
     */
    public String getNumber() {
        return number;
    }

    public int getPosPart() {
        return posPart;
    }

    public boolean isCorrect() {
        return correct;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setPosPart(int posPart) {
        this.posPart = posPart;
    }
}
