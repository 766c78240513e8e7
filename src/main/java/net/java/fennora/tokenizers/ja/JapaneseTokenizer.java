package net.java.fennora.tokenizers.ja;

import net.java.fennora.dictionary.Dictionary;
import net.java.fennora.dictionary.Tokenizer;

/**
 * Japanese tokenizer over a dictionary; words missing from it get the given part of speech.
 */
public class JapaneseTokenizer extends Tokenizer {

    public JapaneseTokenizer(Dictionary dictionary, String unknownPartOfSpeech) {
        // false: runs of unknown katakana stay one word, as before the gosen option existed
        super(new net.java.sen.tokenizers.ja.JapaneseTokenizer(dictionary, unknownPartOfSpeech, false));
    }
}
