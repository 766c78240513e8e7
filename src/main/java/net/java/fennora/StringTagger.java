package net.java.fennora;

import java.io.IOException;
import java.util.List;

import net.java.fennora.dictionary.Token;
import net.java.fennora.dictionary.Tokenizer;

/**
 * Splits a text into dictionary words, backed by the gosen StringTagger.
 */
public class StringTagger {

    private final net.java.sen.StringTagger senTagger;

    public StringTagger(Tokenizer tokenizer) {
        this.senTagger = new net.java.sen.StringTagger(tokenizer.getSenTokenizer());
    }

    /**
     * Appends the words of text to tokens, in text order, and returns tokens.
     */
    public List<Token> analyze(String text, List<Token> tokens) throws IOException {
        for (net.java.sen.dictionary.Token senToken : senTagger.analyze(text)) {
            tokens.add(new Token(senToken));
        }
        return tokens;
    }
}
