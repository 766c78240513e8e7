/*
 * Value holder for one kun reading with its kanji, id and parsed word list. The constructor sets
 * it once, and because there are no setters it is only read after that.
 */
package com.belmevex.janki.model.kun;

import java.util.List;

/**
 * Holds a kun reading (word), its kanji, an int id and the reading's words; the list reference
 * is kept as passed.
 */
public class KunyomiObject {
    private String word;
    private String kanji;
    private int id;
    private List<ExpKunJSONObject.Value> values;

    /**
     * Order is word, values, id, kanji, unlike OnyomiObject (word, kanji, id, values).
     */
    public KunyomiObject(String word, List<ExpKunJSONObject.Value> values, int id, String kanji){
        this.word = word;
        // The caller's list is stored, not copied, so later changes to it show through getValues.
        this.values = values;
        this.id = id;
        this.kanji = kanji;
    }

    public int getId() {
        return id;
    }

    public String getKanji() {
        return kanji;
    }

    public List<ExpKunJSONObject.Value> getValues() {
        return values;
    }

    public String getWord() {
        return word;
    }
}
