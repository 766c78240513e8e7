/*
 * Gson model read through one getter; questions is null when the key is missing and is returned
 * without copying.
 */
package com.belmevex.janki.model.exam;

import java.util.List;

/**
 * A group (mondai) of questions inside a PartNew.
 */
public class PartContent {
    private List<Question> questions;

    public List<Question> getQuestions() {
        return questions;
    }
}
