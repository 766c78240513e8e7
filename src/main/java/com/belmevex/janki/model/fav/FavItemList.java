/*
 * Extends FavItem with the saved id; the constructor stores id and passes the other five values
 * through FavItem's setters.
 */
package com.belmevex.janki.model.fav;

/**
 * A FavItem shown in the favourites list, with the kanji id (as text) it was saved under.
 */
public class FavItemList extends FavItem {
    private String id;

    /**
     * Order is id, kanji, kun, on, hanviet, mean.
     */
    public FavItemList(String id, String kanji, String kun, String on, String hanviet, String mean) {
        this.id = id;
        setKanji(kanji);
        setKun(kun);
        setOn(on);
        setHanviet(hanviet);
        setMean(mean);
    }

    /**
     * The id is text, so comparing it with a numeric kanji id needs a conversion first.
     */
    public String getId() {
        return id;
    }
}
