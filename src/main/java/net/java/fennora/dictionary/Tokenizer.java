package net.java.fennora.dictionary;

/**
 * Base of the tokenizers built by SenFactory; holds the gosen tokenizer that does the work.
 */
public abstract class Tokenizer {

    private final net.java.sen.dictionary.Tokenizer senTokenizer;

    protected Tokenizer(net.java.sen.dictionary.Tokenizer senTokenizer) {
        this.senTokenizer = senTokenizer;
    }

    /**
     * The wrapped gosen tokenizer, for the taggers built on this one.
     */
    public net.java.sen.dictionary.Tokenizer getSenTokenizer() {
        return senTokenizer;
    }
}
