/*
 * Pairs a kanji string with a list of ExpOnJSONObject.Value entries. The constructor keeps the
 * list reference it is given, so changes made elsewhere show through getValues.
 */
package com.belmevex.janki.model.on;

import java.util.List;

public class OnyomiExample {
    private String kanji;
    private List<ExpOnJSONObject.Value> values;

    public OnyomiExample(List<ExpOnJSONObject.Value> values, String kanji){
        this.values = values;
        this.kanji = kanji;
    }

    public String getKanji() {
        return kanji;
    }

    public List<ExpOnJSONObject.Value> getValues() {
        return values;
    }

    public void setKanji(String kanji) {
        this.kanji = kanji;
    }

    public void setValues(List<ExpOnJSONObject.Value> values) {
        this.values = values;
    }
}
