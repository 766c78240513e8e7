/*
 * Walks the string one char at a time. đ and Đ are mapped by hand because NFD does not split them.
 * Precomposed Latin letters are decomposed with NFD and their combining marks dropped, and every
 * other char is copied as is.
 */
package com.belmevex.janki.ultil;

import java.text.Normalizer;

/**
 * Removes Vietnamese accents from Latin letters, e.g. "Tiếng Việt đẹp" becomes "Tieng Viet dep".
 * Other characters, such as Japanese kana and kanji, are left unchanged.
 */
public class VNCharacterUtils {

    public static String removeAccent(String s) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == 'đ') {
                sb.append('d');
            } else if (c == 'Đ') {
                sb.append('D');
            } else if (c >= '\u0300' && c <= '\u036F') {
                // a combining accent left over from decomposed input
                continue;
            } else if ((c >= '\u00C0' && c <= '\u024F') || (c >= '\u1E00' && c <= '\u1EFF')) {
                // Decomposes only this one char, e.g. ế becomes e plus two combining marks, and
                // only e is kept; a letter without a decomposition, such as ø, comes back
                // unchanged.
                String decomposed = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
                for (int j = 0; j < decomposed.length(); j++) {
                    char d = decomposed.charAt(j);
                    if (d < '\u0300' || d > '\u036F') sb.append(d);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
