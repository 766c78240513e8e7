/*
 * Reduces a conjugated Japanese word to its dictionary form, using a table of endings and a
 * bundled word list. Each public entry point first fills two static lookups from the table: a
 * reverse map from every conjugated ending to the dictionary endings it can come from, and a list
 * of masu-stem endings. getBaseForm then strips one conjugation level at a time with
 * getBaseFormOneTime. It stops at the first result that isExistWord finds in the asset, or when a
 * step no longer changes the word, and falls back to the input word.
 */
package com.belmevex.janki.ultil;

import android.content.Context;

import com.belmevex.janki.helper.StringHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseForm {
    // Each row: dictionary ending first, then its conjugated endings (column 3 is the masu stem)
    private static ArrayList<ArrayList<String>> tableConjugationConvertFull = new ArrayList<>(Arrays.asList(
            new ArrayList<>(Arrays.asList(
                    "です", "ですた", "じゃありません", "であり", "", "", "", "", "", "", "でしょう"
            )),
            new ArrayList<>(Arrays.asList(
                    "ます", "ました", "", "", "まして", "", "", "", "", "", "ましょう"
            )),
            new ArrayList<>(Arrays.asList(
                    "する", "した", "しない", "し", "して", "", "される", "させる", "すれば", "しろ", "しよう"
            )),
            new ArrayList<>(Arrays.asList(
                    "来る", "きた", "こない", "き", "きて", "来られる", "来られる", "来させる", "くれば", "こい", "こよう"
            )),
            new ArrayList<>(Arrays.asList(
                    "きる", "きた", "こない", "き", "きて", "きられる", "きられる", "きさせる", "くれば", "こい", "こよう"
            )),
            //U
            new ArrayList<>(Arrays.asList(
                    "う", "った", "わない", "い", "って", "える", "われる", "わせる", "えば", "え", "おう"
            )),
            //KU
            new ArrayList<>(Arrays.asList(
                    "く", "いた", "かない", "き", "いて", "ける", "かれる", "かせる", "けば", "け", "こう"
            )),
            //GU
            new ArrayList<>(Arrays.asList(
                    "ぐ", "いだ", "がない", "ぎ", "いで", "げる", "がれる", "がせる", "げば", "げ", "ごう"
            )),
            //SU
            new ArrayList<>(Arrays.asList(
                    "す", "した", "さない", "し", "して", "せる", "される", "させる", "せば", "せ", "そう"
            )),
            //TSU
            new ArrayList<>(Arrays.asList(
                    "つ", "った", "たない", "ち", "って", "てる", "たれる", "たせる", "てば", "て", "とう"
            )),
            //NU
            new ArrayList<>(Arrays.asList(
                    "ぬ", "んだ", "なない", "に", "んで", "ねる", "なれる", "なせる", "ねば", "ね", "のう"
            )),
            //BU
            new ArrayList<>(Arrays.asList(
                    "ぶ", "んだ", "ばない", "び", "んで", "べる", "ばれる", "ばせる", "べば", "べ", "ぼう"
            )),
            //MU
            new ArrayList<>(Arrays.asList(
                    "む", "んだ", "まない", "み", "んで", "める", "まれる", "ませる", "めば", "め", "もう"
            )),
            //RU
            new ArrayList<>(Arrays.asList(
                    "る", "った", "らない", "り", "って", "れる", "られる", "らせる", "れば", "れ", "ろう"
            )),
            new ArrayList<>(Arrays.asList(
                    "る", "った", "", "り", "って", "ありえる", "", "らせる", "れば", "れる", "ろう"
            )),
            new ArrayList<>(Arrays.asList(
                    "る", "った", "らない", "い", "って", "りえる", "", "", "", "い", ""
            )),
            new ArrayList<>(Arrays.asList(
                    "る", "た", "ない", "-", "て", "られる", "られる", "させる", "れば", "ろ", "よう"
            ))
    ));
    /**
     * Conjugated ending to possible dictionary endings, in table order. For example, "った" maps to
     * [う, つ, る] from the U, TSU and RU rows; the later る rows add nothing because "る" is already
     * present.
     */
    private static Map<String, ArrayList<String>> dictBaseForm = new HashMap<>();
    /**
     * Column-3 stems such as "い", "き" and "し". getBaseFormOneTime tests the last character of a
     * stripped stem against this list to decide whether to strip again.
     */
    private static ArrayList<String> masuEndWith = new ArrayList<>();

    /**
     * Fills the lookups on every call, then returns getBaseForm's result. word must be non-null,
     * because getBaseForm calls equals on it.
     */
    public static String getTuNguyenThe(String word, Context context) {
        for (int i = 0; i < tableConjugationConvertFull.size(); i++) {
            ArrayList<String> cr = tableConjugationConvertFull.get(i);
            for (int j = 1; j < cr.size(); j++) {
                // Empty and "-" cells mark forms a row does not have, so they never become keys.
                if (!cr.get(j).equals("") && !cr.get(j).equals("-")) {
                    if (dictBaseForm.get(cr.get(j)) == null) {
                        dictBaseForm.put(cr.get(j), new ArrayList<>());
                    }
                    ArrayList<String> ls = dictBaseForm.get(cr.get(j));
                    // Several rows share the dictionary ending "る", so this check keeps each list
                    // free of repeats.
                    if (ls.indexOf(cr.get(0)) == -1) {
                        ls.add(cr.get(0));
                    }
                }
            }
            if (!cr.get(3).equals("") && !cr.get(3).equals("-")) {
                masuEndWith.add(cr.get(3));
            }
        }
        String baseForm = getBaseForm(word, context);
        if (!word.equals(baseForm)) {
            return baseForm;
        }
        return word;
    }


    /**
     * Each pass strips one level and accepts the result as soon as it is a listed word. An
     * unchanged result ends the loop, so a word that cannot be reduced further returns the input.
     */
    private static String getBaseForm(String word, Context context) {

        if (word.equals(""))
            return word;

        boolean found = false;
        String current;
        String baseForm = word;
        do {
            current = baseForm;
            baseForm = getBaseFormOneTime(current, context);
            if (isExistWord(baseForm, context)) {
                found = true;
                break;
            }
            if (baseForm.equals(current)) {
                break;
            }
        } while (true);
        if (!found && !isExistWord(baseForm, context))
            return word;
        return baseForm;
    }

    // Strips one level of conjugation from the word
    private static String getBaseFormOneTime(String word, Context context) {
        if (word.equals("")) {
            return word;
        }
        String end = "";
        String start;
        String mid;
        int len = word.length();
        int cnt = 0;
        String nword;
        // cnt becomes min(4, len - 1): 4 for a five-character word, 0 for a single character,
        // which is returned as is. It caps the suffix lengths tried in the reverse-map lookup.
        for (int i = 0; len > 1 && i < 4 && i < len - 1; i++) {
            cnt++;
        }
        if (cnt == 0)
            return word;
        boolean found = false;
        int imax = tableConjugationConvertFull.get(1).size();
        // Tries the ます-row endings first. Because indexOf starts at len - l, a match means the
        // ending is a suffix, and the first match in table order wins.
        for (int i = 0; i < imax; i++) {
            String ending = tableConjugationConvertFull.get(1).get(i);
            if (ending.equals("") || ending.equals("-")) {
                continue;
            }
            int l = ending.length();
            if (word.indexOf(ending, len - l) != -1) {
                // A suru-verb: for "勉強しました" the stem "勉強" is tried as "勉強する", then "勉強す". If
                // neither is listed, the word is returned unchanged.
                if (word.indexOf("し" + ending, len - l - 1) != -1) {
                    mid = word.replaceFirst("し" + ending + "$", "");
                    nword = mid + "する";
                    if (isExistWord(nword, context))
                        return nword;
                    nword = mid + "す";
                    if (isExistWord(nword, context))
                        return nword;
                    return word;
                }
                end = ending;
                found = true;
                break;
            }
        }
        if (found) {
            mid = word.replaceFirst(end + "$", "").trim();
            // A one-character stem gives stem + "る", so "見ました" becomes "見る". A stem ending in a
            // masu stem is stripped again: "書きました" recurses on "書き". Any other stem also gets "る",
            // so "食べました" becomes "食べる", since "べ" is not a listed stem.
            if (mid.length() != 1 && (mid.length() <= 0 || masuEndWith.contains(mid.charAt(mid.length() - 1) + ""))) {
                return getBaseFormOneTime(mid, context);
            }
            return mid + "る";
        }
        found = false;
        imax = tableConjugationConvertFull.get(0).size();
        for (int i = 0; i < imax; i++) {
            String ending = tableConjugationConvertFull.get(0).get(i);
            if (ending.equals("") || ending.equals("-")) {
                continue;
            }
            int l = ending.length();
            if (word.indexOf(ending, len - l) != -1) {
                found = true;
                end = ending;
                break;
            }
        }
        // Copula endings such as "です" are removed without a dictionary check here; getBaseForm
        // performs that check.
        if (found) {
            return word.replaceFirst(end + "$", "");
        }

        ArrayList<String> lsWord = null;
        String s;
        // Tries the longest suffix first, down to the empty suffix, which is never a key. For
        // "待った" (cnt 2), "った" is found before "た".
        for (int i = cnt; i >= 0; i--) {
            s = word.substring(len - i);
            if (dictBaseForm.get(s) != null && dictBaseForm.get(s).size() != 0) {
                end = s;
                // Cloned because the loop below overwrites entries, which would otherwise corrupt
                // the shared map.
                lsWord = (ArrayList<String>) dictBaseForm.get(s).clone();
                break;
            }
        }
        if (lsWord == null)
            return word;
        end += "$";
        for (int i = 0; i < lsWord.size(); i++) {
            mid = lsWord.get(i);
            // Swaps the suffix for each dictionary ending: "待った" yields "待う", "待つ", "待る", and the
            // first one the word list contains is returned.
            lsWord.set(i, word.replaceFirst(end, mid));
        }
        for (int i = 0; i < lsWord.size(); i++) {
            s = lsWord.get(i);
            if (isExistWord(s, context))
                return s;
        }
        return word;
    }


    /**
     * Reads the whole asset on every call. An IOException or OutOfMemoryError counts as not found,
     * while null counts as found. The word, quoted as a literal, must have a quote or whitespace
     * on both sides, so an entry at the very start or end of the file without a delimiter is not
     * matched.
     */
    public static boolean isExistWord(String s, Context context) {
        if (s != null) {
            String data = "";
            try {
                data = StringHelper.getStringFromAsset(context, "fastdict.txt");
            } catch (IOException | OutOfMemoryError e) {
                return false;
            }
            Pattern pt = Pattern.compile("[\"\\s](" + Pattern.quote(s) + ")[\"\\s]");
            Matcher mt = pt.matcher(data);
            if (mt.find())
                return true;
            return false;
        }
        return true;
    }

    /**
     * Same table pass as getTuNguyenThe, with extra null and size guards, followed by the same
     * getBaseForm reduction.
     */
    public static String getWordBaseForm(String word, Context context) {
        for (int i = 0; i < tableConjugationConvertFull.size(); i++) {
            ArrayList<String> cr = tableConjugationConvertFull.get(i);
            for (int j = 1; j < cr.size(); j++) {
                if (!cr.get(j).equals("") && !cr.get(j).equals("-")) {
                    if (dictBaseForm.get(cr.get(j)) == null) {
                        dictBaseForm.put(cr.get(j), new ArrayList<>());
                    }

                    ArrayList<String> ls = dictBaseForm.get(cr.get(j));
                    if (ls != null && cr.get(0) != null) {
                        if (ls.indexOf(cr.get(0)) == -1) {
                            ls.add(cr.get(0));
                        }
                    }
                }
            }
            if (cr.size() >= 4 && !cr.get(3).equals("") && !cr.get(3).equals("-")) {
                try {
                    masuEndWith.add(cr.get(3));
                } catch (ArrayIndexOutOfBoundsException ignored) {}
            }
        }
        String baseForm = getBaseForm(word, context);
        if (!word.equals(baseForm)) {
            return baseForm;
        }
        return word;
    }
}
