/*
 * Pairs a word with its JSON string; WordJSONItem_Table reads and writes the package-private
 * fields directly and uses the empty constructor to build instances before filling them.
 */
package com.belmevex.janki.model.exam;

public class WordJSONItem {
    String word;

    String dataJson;

    public WordJSONItem(String word, String dataJson) {
        this.word = word;
        this.dataJson = dataJson;
    }

    public WordJSONItem() {

    }

    public String getDataJson() {
        return dataJson;
    }

    public String getWord() {
        return word;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
