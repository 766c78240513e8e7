/*
 * Pairs a kanji string with a list of ExpKunJSONObject.Value entries. The constructor stores the
 * list reference it is given, so later changes to that list show through getValues.
 */
package com.belmevex.janki.model.kun;

import java.util.List;

public class KunyomiExample {
    private String kanji;
    private List<ExpKunJSONObject.Value> values;

    public KunyomiExample(List<ExpKunJSONObject.Value> values, String kanji){
        this.values = values;
        this.kanji = kanji;
    }

    public String getKanji() {
        return kanji;
    }

    public List<ExpKunJSONObject.Value> getValues() {
        return values;
    }

    public void setKanji(String kanji) {
        this.kanji = kanji;
    }

    public void setValues(List<ExpKunJSONObject.Value> values) {
        this.values = values;
    }
}
