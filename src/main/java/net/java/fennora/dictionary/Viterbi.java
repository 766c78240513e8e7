package net.java.fennora.dictionary;

/**
 * Best-path search over a tokenizer's lattice, backed by the gosen Viterbi.
 */
public class Viterbi {

    private final net.java.sen.dictionary.Viterbi senViterbi;

    public Viterbi(Tokenizer tokenizer) {
        this.senViterbi = new net.java.sen.dictionary.Viterbi(tokenizer.getSenTokenizer());
    }
}
