package net.java.fennora.dictionary;

import java.util.List;

/**
 * Dictionary entry of a token; the readings come from the wrapped gosen morpheme.
 */
public class Morpheme {

    private final net.java.sen.dictionary.Morpheme senMorpheme;

    public Morpheme(net.java.sen.dictionary.Morpheme senMorpheme) {
        this.senMorpheme = senMorpheme;
    }

    /**
     * Readings in katakana, most likely first; unknown words may have none.
     */
    public List<String> getReadings() {
        return senMorpheme.getReadings();
    }
}
