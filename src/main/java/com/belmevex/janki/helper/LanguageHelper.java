/*
 * Classifies characters by fixed Unicode ranges, builds string checks on top of those, and maps
 * stored language positions to codes through the LANGUAGES table. Every check works on single
 * UTF-16 chars, so a character written as a surrogate pair matches no range. getLanguageCode and
 * getDefaultPositionLanguage both scan LANGUAGES in order and return the first hit.
 */
package com.belmevex.janki.helper;

import com.belmevex.janki.model.dictionary.LanguageItem;

import java.util.Locale;

/**
 * Character checks for Japanese and English text, and the table of translate languages whose
 * positions are stored in the preferences (41 = Japanese, 19 = English).
 */
public class LanguageHelper {

    private static final int POSITION_ENGLISH = 19;
    /**
     * These positions are not indexes into LANGUAGES, which has six entries; each position must
     * appear once in the table, because lookups stop at the first match.
     */
    private static final int POSITION_JAPANESE = 41;

    /**
     * Each entry: code, English name, native name, locale tag, flag.
     */
    private static final LanguageItem[] LANGUAGES = {
            new LanguageItem(new String[]{"zh-CN", "Chinese (Simplified)", "简体中文", "zh-CN", "🇨🇳"}, 14),
            new LanguageItem(new String[]{"zh-TW", "Chinese (Traditional)", "繁體中文", "zh-TW", "🇹🇼"}, 15),
            new LanguageItem(new String[]{"en", "English", "English", "en-US", "🇺🇸"}, POSITION_ENGLISH),
            new LanguageItem(new String[]{"ja", "Japanese", "日本語", "ja-JP", "🇯🇵"}, POSITION_JAPANESE),
            new LanguageItem(new String[]{"ko", "Korean", "한국어", "ko-KR", "🇰🇷"}, 45),
            new LanguageItem(new String[]{"vi", "Vietnamese", "Tiếng Việt", "vi-VN", "🇻🇳"}, 96)
    };

    private static boolean isHiragana(char c) {
        return c >= '\u3040' && c <= '\u309F';
    }

    /**
     * Katakana, including the long-vowel mark, and half-width katakana.
     */
    private static boolean isKatakana(char c) {
        return (c >= '\u30A0' && c <= '\u30FF') || (c >= '\u31F0' && c <= '\u31FF') || (c >= '\uFF66' && c <= '\uFF9F');
    }

    /**
     * CJK ideographs, including the repeat mark 々.
     */
    private static boolean isKanji(char c) {
        return (c >= '\u4E00' && c <= '\u9FFF') || (c >= '\u3400' && c <= '\u4DBF') || (c >= '\uF900' && c <= '\uFAFF') || c == '\u3005';
    }

    /**
     * Hiragana is left out: true for 学 or カ, false for が.
     */
    public static boolean isKanjiWithKata(char c) {
        return isKanji(c) || isKatakana(c);
    }

    /**
     * True when text holds at least one hiragana, katakana or kanji character.
     */
    public static boolean stringContainsJapaneseText(String text) {
        // Null and "" both give false; the scan stops at the first Japanese character, so "abc日"
        // is true.
        if (text == null) return false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isHiragana(c) || isKatakana(c) || isKanji(c)) return true;
        }
        return false;
    }

    /**
     * True when text is not empty and every character is a kanji.
     */
    public static boolean isKanji(String text) {
        // The char overload decides each position: "日本" is true, "日本語で" false because of で.
        if (text == null || text.isEmpty()) return false;
        for (int i = 0; i < text.length(); i++) {
            if (!isKanji(text.charAt(i))) return false;
        }
        return true;
    }

    /**
     * True when text is not empty and every character is katakana.
     */
    public static boolean isKatakana(String text) {
        // A mixed string fails: "カタカナ" is true, "カタかな" false.
        if (text == null || text.isEmpty()) return false;
        for (int i = 0; i < text.length(); i++) {
            if (!isKatakana(text.charAt(i))) return false;
        }
        return true;
    }

    /**
     * True when text has a Latin letter and only ASCII characters (letters, digits, spaces,
     * punctuation).
     */
    public static boolean isEnglish(String text) {
        if (text == null) return false;
        boolean hasLetter = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Any non-ASCII char ends the check at once: "café" is false because é is above 0x7F.
            if (c > 0x7F) return false;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) hasLetter = true;
        }
        // Digits and punctuation alone don't count: "123!" gives false, "a1" true, and "" false.
        return hasLetter;
    }

    /**
     * Language code for a stored position; an unknown position gives English.
     */
    public static String getLanguageCode(int position) {
        // Example: 96 gives "vi", 0 gives "en".
        for (LanguageItem item : LANGUAGES) {
            if (item.getPosition() == position) return item.getCode();
        }
        return "en";
    }

    /**
     * Position of the device language as translation target; English when the device language
     * is Japanese or not in the table.
     */
    public static int getDefaultPositionLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Locale reports Chinese as plain "zh" while the table holds "zh-CN" and "zh-TW", so the
        // country picks one: zh_TW and zh_HK map to "zh-TW", zh_CN, zh_SG or no country to
        // "zh-CN".
        if (language.equals("zh")) {
            String country = locale.getCountry();
            language = country.equals("TW") || country.equals("HK") ? "zh-TW" : "zh-CN";
        }
        for (LanguageItem item : LANGUAGES) {
            // Skipping the Japanese entry means a Japanese device never gets Japanese as target;
            // e.g. ko_KR returns 45, fr_FR finds nothing and gets 19.
            if (item.getCode().equals(language) && item.getPosition() != POSITION_JAPANESE) return item.getPosition();
        }
        return POSITION_ENGLISH;
    }
}
