/*
 * Builds a request token from a text and a key. The key's two numbers seed and finish a mixing of
 * the text's UTF-8 bytes, and shuffle does the mixing with fixed step strings. The static lastKey
 * is shared by all instances, so an instance made with the no-argument constructor uses whichever
 * key was set most recently anywhere in the process.
 */
package com.belmevex.janki.ultil;

import java.nio.charset.StandardCharsets;

/**
 * Computes the "tk" parameter of Google Translate web requests from a key of the form
 * "hours.number". The last key given to the one-argument constructor is kept for the process and
 * used by the no-argument one; until then getTokenKey returns "".
 */
public class TokenGenerator {
    /**
     * Volatile, so a key set on one thread is seen by instances built later on another.
     */
    private static volatile String lastKey = "";
    private final String tkk;

    public TokenGenerator() {
        this.tkk = lastKey;
    }

    public TokenGenerator(String tkk) {
        this.tkk = tkk == null ? "" : tkk;
        lastKey = this.tkk;
    }

    public String getTokenKey() {
        return tkk;
    }

    /**
     * Returns the token for text, or null when the key is not two numbers joined by ".".
     */
    public String token(String text) {
        String[] parts = tkk.split("\\.");
        if (parts.length < 2) return null;
        long first;
        long second;
        try {
            first = Long.parseLong(parts[0].trim());
            second = Long.parseLong(parts[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        // Truncates the first number to 32 bits; the final xor with first uses the full long.
        int a = (int) first;
        for (byte b : (text == null ? "" : text).getBytes(StandardCharsets.UTF_8)) {
            // Each byte is added as 0..255, so non-ASCII text adds the unsigned values of its
            // multi-byte UTF-8 sequence.
            a += b & 0xFF;
            a = shuffle(a, "+-a^+6");
        }
        a = shuffle(a, "+-3^+b+-f");
        a ^= (int) second;
        // Read as unsigned 32 bits, e.g. a = -1 gives 4294967295 % 1000000 = 967295.
        long result = (a & 0xFFFFFFFFL) % 1000000;
        // The second part xors the result with the untruncated first number, e.g. result 5 and
        // first 3 give "5.6".
        return result + "." + (result ^ first);
    }

    /**
     * Applies the steps in ops, three characters each: "+" add or "^" xor, then "+" unsigned right
     * shift or "-" left shift, then the shift amount in base 16.
     */
    private static int shuffle(int a, String ops) {
        // A trailing group shorter than three characters is skipped.
        for (int i = 0; i + 2 < ops.length(); i += 3) {
            int shift = Character.digit(ops.charAt(i + 2), 16);
            // The unsigned shift fills with zeros; e.g. "+-a" means a = a + (a << 10), and int
            // overflow wraps silently.
            int d = ops.charAt(i + 1) == '+' ? a >>> shift : a << shift;
            a = ops.charAt(i) == '+' ? a + d : a ^ d;
        }
        return a;
    }
}
