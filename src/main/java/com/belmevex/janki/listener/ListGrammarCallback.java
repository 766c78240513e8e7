/*
 * One-method interface delivering the whole grammar list in one call.
 */
package com.belmevex.janki.listener;

import com.belmevex.janki.model.grammar.Grammar;

import java.util.List;

/**
 * Receives a list of grammar points.
 */
public interface ListGrammarCallback {
    void execute(List<Grammar> grammarList);
}
