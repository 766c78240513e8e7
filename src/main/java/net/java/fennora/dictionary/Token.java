package net.java.fennora.dictionary;

/**
 * One word found by StringTagger: its text as written and its dictionary entry.
 */
public class Token {

    private final String surface;
    private final Morpheme morpheme;

    public Token(net.java.sen.dictionary.Token senToken) {
        this.surface = senToken.getSurface();
        this.morpheme = senToken.getMorpheme() == null ? null : new Morpheme(senToken.getMorpheme());
    }

    public String getSurface() {
        return surface;
    }

    /**
     * Null only when the tagger gave no entry for the word.
     */
    public Morpheme getMorpheme() {
        return morpheme;
    }
}
