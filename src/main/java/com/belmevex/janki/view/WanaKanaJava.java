/*
 * Romaji text is split into runs, and each run is matched greedily against the static ROMAJI
 * table. Before the table lookup, rules for n, doubled consonants and "tch" run in code.
 * toHiragana and toKana share that path and differ only in how katakana is handled. The table is
 * built once at class load, and the per-instance flag only changes two lookups, so instances never
 * alter shared state.
 */
package com.belmevex.janki.view;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Converts between romaji and kana. Romaji is read in runs of Latin letters (with apostrophes and
 * hyphens); everything else passes through, except that toHiragana also turns katakana into
 * hiragana. With useObsoleteKana, "wi" and "we" become ゐ and ゑ instead of うぃ and うぇ.
 */
public class WanaKanaJava {
    /**
     * Filled once in the static block and only read afterwards. Keys are lower-case romaji of one
     * to four chars, and values are one or two hiragana.
     */
    private static final Map<String, String> ROMAJI = new HashMap<>();
    /**
     * Distance between a hiragana and its katakana in Unicode, e.g. か U+304B and カ U+30AB.
     */
    private static final int KATAKANA_SHIFT = 0x60;

    static {
        String[] vowels = {"a", "i", "u", "e", "o"};
        String[][] rows = {
                {"", "あいうえお"}, {"k", "かきくけこ"}, {"s", "さしすせそ"}, {"t", "たちつてと"},
                {"n", "なにぬねの"}, {"h", "はひふへほ"}, {"m", "まみむめも"}, {"r", "らりるれろ"},
                {"g", "がぎぐげご"}, {"z", "ざじずぜぞ"}, {"d", "だぢづでど"}, {"b", "ばびぶべぼ"},
                {"p", "ぱぴぷぺぽ"}, {"x", "ぁぃぅぇぉ"}, {"l", "ぁぃぅぇぉ"}
        };
        // The x and l rows are included, so "xa" and "la" both give the small ぁ.
        for (String[] row : rows) {
            for (int i = 0; i < 5; i++) {
                ROMAJI.put(row[0] + vowels[i], String.valueOf(row[1].charAt(i)));
            }
        }
        // Palatalised syllables: the i-column kana followed by a small ya, yu, yo (or i, e).
        String[][] palatal = {
                {"ky", "き"}, {"sy", "し"}, {"sh", "し"}, {"ty", "ち"}, {"ch", "ち"}, {"cy", "ち"},
                {"ny", "に"}, {"hy", "ひ"}, {"my", "み"}, {"ry", "り"}, {"gy", "ぎ"}, {"zy", "じ"},
                {"j", "じ"}, {"jy", "じ"}, {"dy", "ぢ"}, {"by", "び"}, {"py", "ぴ"}, {"fy", "ふ"},
                {"vy", "ゔ"}
        };
        String smallVowels = "ゃぃゅぇょ";
        for (String[] p : palatal) {
            for (int i = 0; i < 5; i++) {
                ROMAJI.put(p[0] + vowels[i], p[1] + smallVowels.charAt(i));
            }
        }
        // Syllables made of a base kana and a small vowel.
        String[][] compound = {{"f", "ふ"}, {"v", "ゔ"}, {"ts", "つ"}, {"th", "て"}, {"dh", "で"}};
        String smallPlain = "ぁぃぅぇぉ";
        for (String[] p : compound) {
            for (int i = 0; i < 5; i++) {
                ROMAJI.put(p[0] + vowels[i], p[1] + smallPlain.charAt(i));
            }
        }
        // Must stay after the loops, since these entries overwrite keys they made, e.g. palatal
        // "shi" = しぃ becomes し and compound "fu" = ふぅ becomes ふ.
        String[][] special = {
                {"shi", "し"}, {"chi", "ち"}, {"tsu", "つ"}, {"fu", "ふ"}, {"vu", "ゔ"},
                {"ji", "じ"}, {"si", "し"}, {"ti", "ち"}, {"tu", "つ"}, {"hu", "ふ"}, {"zi", "じ"},
                {"di", "ぢ"}, {"du", "づ"},
                {"thu", "てゅ"}, {"dhu", "でゅ"}, {"twu", "とぅ"}, {"dwu", "どぅ"},
                {"ya", "や"}, {"yi", "い"}, {"yu", "ゆ"}, {"ye", "いぇ"}, {"yo", "よ"},
                {"wa", "わ"}, {"wi", "うぃ"}, {"wu", "う"}, {"we", "うぇ"}, {"wo", "を"},
                {"ca", "か"}, {"ci", "し"}, {"cu", "く"}, {"ce", "せ"}, {"co", "こ"},
                {"qa", "くぁ"}, {"qi", "くぃ"}, {"qu", "く"}, {"qe", "くぇ"}, {"qo", "くぉ"},
                {"kwa", "くぁ"}, {"gwa", "ぐぁ"},
                {"xya", "ゃ"}, {"xyu", "ゅ"}, {"xyo", "ょ"}, {"lya", "ゃ"}, {"lyu", "ゅ"}, {"lyo", "ょ"},
                {"xtu", "っ"}, {"ltu", "っ"}, {"xtsu", "っ"}, {"ltsu", "っ"}, {"xwa", "ゎ"}, {"lwa", "ゎ"},
                {"xka", "ゕ"}, {"lka", "ゕ"}, {"xke", "ゖ"}, {"lke", "ゖ"}, {"xn", "ん"}
        };
        for (String[] s : special) {
            ROMAJI.put(s[0], s[1]);
        }
    }

    private final boolean useObsoleteKana;

    public WanaKanaJava(boolean useObsoleteKana) {
        this.useObsoleteKana = useObsoleteKana;
    }

    /**
     * Romaji and katakana become hiragana; kanji, kana-less symbols and digits stay as they are.
     */
    public String toHiragana(String input) {
        if (input == null) {
            return null;
        }
        // Romaji is converted first with katakana output off. The pass below also turns existing
        // katakana into hiragana, e.g. "カsa" becomes "かさ".
        String converted = convertRomajiRuns(input, false);
        StringBuilder sb = new StringBuilder(converted.length());
        for (int i = 0; i < converted.length(); i++) {
            char c = converted.charAt(i);
            // The 0x60 shift maps ァ..ヶ onto ぁ..ゖ one to one; ー and ・ lie outside the range and
            // stay.
            sb.append(isKatakanaLetter(c) ? (char) (c - KATAKANA_SHIFT) : c);
        }
        return sb.toString();
    }

    /**
     * Romaji becomes kana: lower-case letters give hiragana and upper-case letters katakana.
     * Existing kana is kept.
     */
    public String toKana(String input) {
        if (input == null) {
            return null;
        }
        // Non-romaji text, katakana included, is copied, so "カka" gives "カか".
        return convertRomajiRuns(input, true);
    }

    /**
     * True when the text is made only of Latin letters, apostrophes, hyphens and spaces, with at
     * least one letter.
     */
    public boolean isRomaji(String input) {
        if (input == null) {
            return false;
        }
        boolean hasLetter = false;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (isLatinLetter(c)) {
                hasLetter = true;
            } else if (c != '\'' && c != '-' && !Character.isWhitespace(c)) {
                return false;
            }
        }
        // False for blank or punctuation-only text, e.g. "- '" gives false and "ka-ra" gives true.
        return hasLetter;
    }

    /**
     * True when the text is not empty and every character is hiragana or the long-vowel mark.
     */
    public boolean isHiragana(String input) {
        if (input == null || input.isEmpty()) {
            return false;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // U+3041..U+309F covers small and voiced hiragana and the iteration marks; ー comes
            // from the katakana block but is allowed so long-vowel spellings pass.
            if ((c < '\u3041' || c > '\u309f') && c != 'ー') {
                return false;
            }
        }
        return true;
    }

    /**
     * Splits the input into maximal runs of letters, apostrophes and hyphens, and copies each
     * other char on its own.
     */
    private String convertRomajiRuns(String input, boolean upperToKatakana) {
        StringBuilder sb = new StringBuilder(input.length());
        int i = 0;
        while (i < input.length()) {
            int end = i;
            boolean hasLetter = false;
            while (end < input.length() && isRomajiRunChar(input.charAt(end))) {
                hasLetter |= isLatinLetter(input.charAt(end));
                end++;
            }
            if (end == i) {
                sb.append(input.charAt(i));
                i++;
            } else {
                String run = input.substring(i, end);
                // A run with no letter, e.g. "--", is copied unchanged, so stray hyphens do not
                // become ー.
                sb.append(hasLetter ? romajiToKana(run, upperToKatakana) : run);
                i = end;
            }
        }
        return sb.toString();
    }

    private String romajiToKana(String run, boolean upperToKatakana) {
        // Lookups use this copy, but case and unmatched chars come from run, so both must keep
        // equal length; Locale.ROOT keeps the mapping ASCII-only, e.g. no dotless i under a
        // Turkish default.
        String lower = run.toLowerCase(Locale.ROOT);
        int n = lower.length();
        StringBuilder sb = new StringBuilder(n);
        int i = 0;
        while (i < n) {
            char c = lower.charAt(i);
            // 0 marks the end of the run; it is not a vowel, a letter or y, so a final n becomes
            // ん.
            char next = i + 1 < n ? lower.charAt(i + 1) : 0;
            // Case is taken from the first char of each match, so "Ka" gives カ while "kA" gives か.
            boolean katakana = upperToKatakana && Character.isUpperCase(run.charAt(i));
            String kana = null;
            // Chars consumed; every branch consumes at least one, which guarantees the loop ends.
            int used = 1;
            if (c == '-') {
                kana = "ー";
            } else if (c == 'n' && next != 'y' && !isVowel(next)) {
                // A lone n is ん; "nn" and "n'" are ん too, but an "nn" followed by a vowel keeps
                // its second n for the next syllable (konnichi -> こんにち).
                kana = "ん";
                // Traces: "kanna" keeps the second n because a follows, giving かんな; "hon'ya"
                // consumes n' as ん, giving ほんや; "nnn" gives ん then ん.
                if (next == '\'' || (next == 'n' && !(i + 2 < n && (isVowel(lower.charAt(i + 2)) || lower.charAt(i + 2) == 'y')))) {
                    used = 2;
                }
            } else if (c == next && isLatinLetter(c) && !isVowel(c)) {
                // Small tsu consumes only the first consonant, e.g. "kka" gives っか; "nn" never
                // gets here because the n branch always catches it first.
                kana = "っ";
            } else if (c == 't' && next == 'c' && i + 2 < n && lower.charAt(i + 2) == 'h') {
                // Only t is consumed, e.g. "matcha" gives ま, っ, then "cha" as ちゃ.
                kana = "っ";
            } else {
                // Longest key first, up to four chars, so "shi" gives し rather than s plus "hi",
                // and "xtsu" wins over shorter keys.
                for (int len = Math.min(4, n - i); len > 0; len--) {
                    String key = lower.substring(i, i + len);
                    kana = lookup(key);
                    if (kana != null) {
                        used = len;
                        break;
                    }
                }
            }
            if (kana == null) {
                // No key matched, e.g. a lone "q" or an apostrophe not after n, so the original
                // char is kept with its case.
                sb.append(run.charAt(i));
            } else {
                sb.append(katakana ? hiraganaToKatakana(kana) : kana);
            }
            i += used;
        }
        return sb.toString();
    }

    private String lookup(String key) {
        // Checked before the table, so the option overrides the うぃ and うぇ entries without touching
        // the shared static map.
        if (useObsoleteKana && key.equals("wi")) {
            return "ゐ";
        }
        if (useObsoleteKana && key.equals("we")) {
            return "ゑ";
        }
        return ROMAJI.get(key);
    }

    private static String hiraganaToKatakana(String kana) {
        StringBuilder sb = new StringBuilder(kana.length());
        for (int i = 0; i < kana.length(); i++) {
            char c = kana.charAt(i);
            // Only ぁ..ゖ shift; ー made from a hyphen stays, e.g. "Ra-" gives ラー.
            sb.append(c >= '\u3041' && c <= '\u3096' ? (char) (c + KATAKANA_SHIFT) : c);
        }
        return sb.toString();
    }

    private static boolean isKatakanaLetter(char c) {
        return c >= '\u30a1' && c <= '\u30f6';
    }

    private static boolean isVowel(char c) {
        return c == 'a' || c == 'i' || c == 'u' || c == 'e' || c == 'o';
    }

    private static boolean isLatinLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    private static boolean isRomajiRunChar(char c) {
        return isLatinLetter(c) || c == '\'' || c == '-';
    }
}
