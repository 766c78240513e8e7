/*
 * Holds one entry of eleven values, nine strings and two ints, all set at once by the constructor
 * and changeable through plain getters and setters. Nothing in the class parses, checks or derives
 * any value, so a field holds whatever the caller passes, null included for the strings.
 */
package com.belmevex.janki.model.excess;

public class JsonExcessLevel {
    /**
     * array_answer is a single String, not an array.
     */
    private String array_answer;
    /**
     * correct_answer and position are ints, so they default to 0 if a caller passes no other value
     * through the setters.
     */
    private int correct_answer;
    private String highlight;
    private String json_hanTu;
    private String mean;
    private String phonetic;
    private int position;
    private String sentence;
    private String sentence_explain;
    private String translation;
    private String word;

    /**
     * The parameter order differs from the field order: sentence comes first, array_answer second,
     * and the two ints close the list, correct_answer before position, so a caller swapping
     * neighbouring strings would not get a compile error.
     */
    public JsonExcessLevel(String sentence, String array_answer, String highlight, String phonetic, String mean,
                           String sentence_explain, String translation, String word, String json_hanTu, int correct_answer, int position) {
        this.sentence = sentence;
        this.array_answer = array_answer;
        this.highlight = highlight;
        this.phonetic = phonetic;
        this.mean = mean;
        this.sentence_explain = sentence_explain;
        this.translation = translation;
        this.word = word;
        this.json_hanTu = json_hanTu;
        this.correct_answer = correct_answer;
        this.position = position;
    }

    public String getArray_answer() {
        return array_answer;
    }

    public int getCorrect_answer() {
        return correct_answer;
    }

    public String getHighlight() {
        return highlight;
    }

    /**
     * Returns json_hanTu as stored, with no parsing.
     */
    public String getJson_hanTu() {
        return json_hanTu;
    }

    public String getMean() {
        return mean;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public int getPosition() {
        return position;
    }

    public String getSentence() {
        return sentence;
    }

    public String getSentence_explain() {
        return sentence_explain;
    }

    public String getTranslation() {
        return translation;
    }

    public String getWord() {
        return word;
    }

    public void setArray_answer(String array_answer) {
        this.array_answer = array_answer;
    }

    public void setCorrect_answer(int correct_answer) {
        this.correct_answer = correct_answer;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public void setJson_hanTu(String json_hanTu) {
        this.json_hanTu = json_hanTu;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setSentence_explain(String sentence_explain) {
        this.sentence_explain = sentence_explain;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
