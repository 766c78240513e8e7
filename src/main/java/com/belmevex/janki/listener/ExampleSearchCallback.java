/*
 * One-method interface, so a lambda can implement it.
 */
package com.belmevex.janki.listener;

import com.belmevex.janki.model.word.ExampleJSONObject;

/**
 * Receives the result of an example search.
 */
public interface ExampleSearchCallback {
    void execute(ExampleJSONObject result);
}
