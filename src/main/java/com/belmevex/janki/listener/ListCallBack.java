/*
 * One-method interface; the whole list arrives in one call.
 */
package com.belmevex.janki.listener;

import com.belmevex.janki.model.JsonExampleKunOn;

import java.util.List;

/**
 * Receives a list of kun/on reading examples.
 */
public interface ListCallBack {
    void execute(List<JsonExampleKunOn> list);
}
