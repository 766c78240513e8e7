/*
 * Gson wrapper around the test list; setData replaces the list reference outright and getData
 * returns that same list, not a copy.
 */
package com.belmevex.janki.model.exam;

import java.util.List;

/**
 * Reply of the JLPT test list: {"data": [JlptDB, ...]}. data stays null when the key is missing.
 */
public class ListJLPTJSONObject {
    private List<JlptDB> data;

    public List<JlptDB> getData() {
        return data;
    }

    public void setData(List<JlptDB> data) {
        this.data = data;
    }
}
