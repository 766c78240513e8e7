/*
 * Wraps a String array of language attributes together with a list position. getCode, getName and
 * getFlag read fixed indexes 0, 1 and 4 of that array.
 */
package com.belmevex.janki.model.dictionary;

public class LanguageItem {

    private int position;
    private String[] languagesInformation;

    public LanguageItem(String[] languagesInformation, int position) {
        this.languagesInformation = languagesInformation;
        this.position = position;
    }

    /**
     * Leaves languagesInformation null, so getName, getCode and getFlag throw NullPointerException
     * until setLanguagesInformation is called.
     */
    public LanguageItem() {
    }

    public String getName() {
        return languagesInformation[1];
    }

    public String getCode() {
        return languagesInformation[0];
    }

    /**
     * Index 4 requires an array of length five or more. A shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getFlag() {
        return languagesInformation[4];
    }

    public String[] getLanguagesInformation() {
        return languagesInformation;
    }

    public int getPosition() {
        return position;
    }

    public void setLanguagesInformation(String[] languagesInformation) {
        this.languagesInformation = languagesInformation;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
