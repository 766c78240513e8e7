/*
 * No setters, so each banner page keeps the values it was built with; img, being a resource id,
 * needs a Context to resolve.
 */
package com.belmevex.janki.model;

/**
 * One premium banner page: a title, a text and a drawable resource id (not a URL).
 */
public class BannerPre {
    private String tittle;
    private String content;
    private int img;

    public BannerPre(String tittle, String content, int img) {
        this.tittle = tittle;
        this.content = content;
        this.img = img;
    }

    public String getTittle() {
        return tittle;
    }

    public String getContent() {
        return content;
    }

    public int getImg() {
        return img;
    }
}
