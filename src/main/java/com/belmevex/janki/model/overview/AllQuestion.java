/*
 * Holds a question string, two ints, pos and indexAnswer, and an isAnswer flag, each readable and
 * writable through its own accessor.
 */
package com.belmevex.janki.model.overview;

public class AllQuestion {
    private String question;
    private int pos, indexAnswer;
    private boolean isAnswer;

    /**
     * The parameter order (question, indexAnswer, pos, isAnswer) differs from the field
     * declaration order; both ints share a type, so a swap still compiles.
     */
    public AllQuestion(String question, int indexAnswer, int pos, boolean isAnswer){
        this.question = question;
        this.indexAnswer = indexAnswer;
        this.pos = pos;
        this.isAnswer = isAnswer;
    }

    public int getIndexAnswer() {
        return indexAnswer;
    }

    public int getPos() {
        return pos;
    }

    public String getQuestion() {
        return question;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    /**
     * Follows bean naming for a boolean, so setAnswer writes the isAnswer field that isAnswer()
     * reads.
     */
    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public void setIndexAnswer(int indexAnswer) {
        this.indexAnswer = indexAnswer;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
