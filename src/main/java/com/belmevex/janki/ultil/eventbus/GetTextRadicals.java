/*
 * Holds one mutable radicals String, set at construction and replaceable later through
 * setRadicals.
 */
package com.belmevex.janki.ultil.eventbus;

public class GetTextRadicals {
    private String radicals;

    public GetTextRadicals(String radicals) {
        this.radicals = radicals;
    }

    public String getRadicals() {
        return radicals;
    }

    public void setRadicals(String radicals) {
        this.radicals = radicals;
    }
}
