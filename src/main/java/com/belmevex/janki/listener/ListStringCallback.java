/*
 * One-method interface; the whole list arrives in one call.
 */
package com.belmevex.janki.listener;

import java.util.List;

/**
 * Receives a list of strings.
 */
public interface ListStringCallback {
    void execute(List<String> list);
}
