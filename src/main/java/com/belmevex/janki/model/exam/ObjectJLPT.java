/*
 * Wraps one Questions value, null until set; the field shares its type's name.
 */
package com.belmevex.janki.model.exam;

public class ObjectJLPT {
    private Questions Questions;

    public Questions getQuestions() {
        return Questions;
    }

    public void setQuestions(Questions questions) {
        Questions = questions;
    }
}
