package com.belmevex.janki.model.grammar;

/**
 * Holds seven strings for one grammar entry, all set by the constructor and exposed through plain
 * getters and setters; nothing is parsed, checked or derived.
 */
public class Grammar {
    private String category;
    private String explain;
    private String level;
    /**
     * stringList is one String, not a collection; any splitting is up to the caller.
     */
    private String stringList;
    private String synopsis;
    private String titleExplain;
    private String titleKanji;

    /**
     * The parameter order is titleKanji, titleExplain, category, level, synopsis, explain,
     * stringList, unlike the field order above; since every parameter is a String, passing two in
     * the wrong places compiles without warning.
     */
    public Grammar(String titleKanji, String titleExplain, String category, String level, String synopsis, String explain, String stringList) {
        this.titleKanji = titleKanji;
        this.titleExplain = titleExplain;
        this.category = category;
        this.level = level;
        this.synopsis = synopsis;
        this.explain = explain;
        this.stringList = stringList;
    }

    public String getCategory() {
        return category;
    }

    public String getExplain() {
        return explain;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Returns the stored string unchanged, null if the constructor or setter got null.
     */
    public String getStringList() {
        return stringList;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getTitleExplain() {
        return titleExplain;
    }

    public String getTitleKanji() {
        return titleKanji;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setStringList(String stringList) {
        this.stringList = stringList;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setTitleExplain(String titleExplain) {
        this.titleExplain = titleExplain;
    }

    public void setTitleKanji(String titleKanji) {
        this.titleKanji = titleKanji;
    }
}
