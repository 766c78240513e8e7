/*
 * Works in two passes: gathers the word's kanji not yet in the static HAN_VIET cache and fetches
 * them in one database query, then walks the word again joining cached readings. The cache lives
 * for the whole process and keeps only kanji with a non-blank reading, so those without one are
 * queried again on every call.
 */
package com.belmevex.janki.helper;

import com.belmevex.janki.App;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.model.DetailKanji;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives the Sino-Vietnamese (Han-Viet) reading of a word, one reading per kanji, taken from the
 * kanji table of the study database, e.g. " HỌC HIỆU" for 学校 (the callers append it after the
 * reading). Returns "" when the word has no kanji with a known reading, never null.
 */
public class MiniKanjiHelper {

    private static final Map<String, String> HAN_VIET = new HashMap<>();

    public static String getMiniKanji(String word) {
        // Also "" when no App instance exists, since the database needs it as Context.
        if (word == null || word.trim().isEmpty() || App.getInstance() == null) return "";
        StringBuilder missing = new StringBuilder();
        for (char c : word.toCharArray()) {
            String s = String.valueOf(c);
            if (LanguageHelper.isKanji(s) && !HAN_VIET.containsKey(s)) missing.append(s);
        }
        if (missing.length() > 0) {
            DatabaseJanki databaseJanki = new DatabaseJanki(App.getInstance());
            List<DetailKanji> list = databaseJanki.getDetailKanjiByKanji(missing.toString());
            // Closed right after the single query; the readings live on in HAN_VIET.
            databaseJanki.closeDatabase();
            for (DetailKanji kanji : list) {
                if (kanji.getHanViet() != null && !kanji.getHanViet().trim().isEmpty())
                    HAN_VIET.put(kanji.getKanji(), kanji.getHanViet().trim().toUpperCase());
            }
        }
        StringBuilder result = new StringBuilder();
        for (char c : word.toCharArray()) {
            String hanViet = HAN_VIET.get(String.valueOf(c));
            if (hanViet == null) continue;
            // Readings are joined by single spaces and the whole result gets one leading space;
            // characters with no cached reading, kana included, are skipped.
            if (result.length() > 0) result.append(" ");
            result.append(hanViet);
        }
        return result.length() == 0 ? "" : " " + result;
    }
}
