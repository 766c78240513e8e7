/*
 * Groups a word, a kanji, an int id and a list of ExpOnJSONObject.Value entries, all set by one
 * constructor and each replaceable through its own setter.
 */
package com.belmevex.janki.model.on;

import java.util.List;

public class OnyomiObject {
    private String word;
    private String kanji;
    private int id;
    private List<ExpOnJSONObject.Value> values;

    /**
     * The argument order is word, kanji, id, values; the first two are both Strings, so a swapped
     * pair still compiles. The list reference is stored as given.
     */
    public OnyomiObject(String word, String kanji, int id, List<ExpOnJSONObject.Value> values){
        this.word = word;
        this.kanji = kanji;
        this.id = id;
        this.values = values;
    }

    public int getId() {
        return id;
    }

    public String getKanji() {
        return kanji;
    }

    public List<ExpOnJSONObject.Value> getValues() {
        return values;
    }

    public String getWord() {
        return word;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKanji(String kanji) {
        this.kanji = kanji;
    }

    public void setValues(List<ExpOnJSONObject.Value> values) {
        this.values = values;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
