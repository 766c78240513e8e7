package net.java.fennora;

import net.java.fennora.dictionary.Tokenizer;

/**
 * Works out the readings of a text, backed by the gosen ReadingProcessor.
 */
public class ReadingProcessor {

    private final net.java.sen.ReadingProcessor senProcessor;

    public ReadingProcessor(Tokenizer tokenizer) {
        this.senProcessor = new net.java.sen.ReadingProcessor(tokenizer.getSenTokenizer());
    }
}
