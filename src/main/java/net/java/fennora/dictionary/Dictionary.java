package net.java.fennora.dictionary;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * The ipadic dictionary read by SenFactory; a gosen dictionary over the same buffers.
 */
public class Dictionary extends net.java.sen.dictionary.Dictionary {

    public Dictionary(ShortBuffer costs, ByteBuffer pos, ByteBuffer tokens, IntBuffer trie,
            String[] posIndex, String[] conjTypeIndex, String[] conjFormIndex) {
        super(costs, pos, tokens, trie, posIndex, conjTypeIndex, conjFormIndex);
    }
}
