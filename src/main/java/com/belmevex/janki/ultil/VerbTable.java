/*
 * Builds a table of conjugated forms for a Japanese verb by replacing its dictionary ending with
 * suffixes from a static map keyed by kind codes. init must run before any lookup, because the map
 * it fills is null until then. The public getConjugationTableOfVerb tries the kinds attached to
 * each meaning in order. Once it reaches a meaning with no kind, it falls back to getKind, which
 * searches a text asset loaded once and cached in a static field. Each resulting row pairs a label
 * from string resources with one form.
 */
package com.belmevex.janki.ultil;

import android.content.Context;

import com.belmevex.janki.R;
import com.belmevex.janki.helper.StringHelper;
import com.belmevex.janki.model.word.VerbObj;
import com.belmevex.janki.model.word.WordJSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerbTable {
    /**
     * Maps a kind code to 11 suffixes, where slot 0 is the dictionary ending that every other slot
     * replaces; an empty string in slots 4 to 10 leaves the matching row out of the table.
     */
    private static HashMap<String, String[]> verbHashMap;
    /**
     * Holds the contents of conjugation.txt, read on first need; an empty value makes getKind read
     * the asset again.
     */
    private static String conjugationText;

    /**
     * Fills the map only while it is still null, so repeated calls keep the same instance.
     */
    public static void init(){
        if(verbHashMap == null){
            verbHashMap = new HashMap<>();
            verbHashMap.put("vs", new String[]{"する", "した", "しない", "し", "して", "できる", "される", "させる", "すれば", "しろ", "しよう"});
            verbHashMap.put("vk", new String[]{"来る", "きた", "こない", "き", "きて", "来られる", "来られる", "来させる", "くれば", "こい", "こよう"});
            verbHashMap.put("v5u", new String[]{"う", "った", "わない", "い", "って", "える", "われる", "わせる", "えば", "え", "おう"});
            verbHashMap.put("v5u-s", new String[]{"う", "うた", "わない", "い", "うて", "える", "われる", "わせる", "えば", "え", "おう"});
            verbHashMap.put("v5k", new String[]{"く", "いた", "かない", "き", "いて", "ける", "かれる", "かせる", "けば", "け", "こう"});
            verbHashMap.put("v5k-s", new String[]{"く", "った", "かない", "き", "って", "ける", "かれる", "かせる", "けば", "け", "こう"});
            verbHashMap.put("v5g", new String[]{"ぐ", "いだ", "がない", "ぎ", "いで", "げる", "がれる", "がせる", "げば", "げ", "ごう"});
            verbHashMap.put("v5s", new String[]{"す", "した", "さない", "し", "して", "せる", "される", "させる", "せば", "せ", "そう"});
            verbHashMap.put("v5t", new String[]{"つ", "った", "たない", "ち", "って", "てる", "たれる", "たせる", "てば", "て", "とう"});
            verbHashMap.put("v5n", new String[]{"ぬ", "んだ", "なない", "に", "んで", "ねる", "なれる", "なせる", "ねば", "ね", "のう"});
            verbHashMap.put("v5b", new String[]{"ぶ", "んだ", "ばない", "び", "んで", "べる", "ばれる", "ばせる", "べば", "べ", "ぼう"});
            verbHashMap.put("v5m", new String[]{"む", "んだ", "まない", "み", "んで", "める", "まれる", "ませる", "めば", "め", "もう"});
            verbHashMap.put("v5r", new String[]{"る", "った", "らない", "り", "って", "れる", "られる", "らせる", "れば", "れ", "ろう"});
            verbHashMap.put("v5r-i", new String[]{"る", "った", "", "り", "って", "ありえる", "", "らせる", "れば", "れる", "ろう"});
            verbHashMap.put("v5aru", new String[]{"る", "った", "らない", "い", "って", "りえる", "", "", "", "い", ""});
            // In v1 the masu slot holds "-", which tells the builder to drop the ending without
            // adding anything before ます.
            verbHashMap.put("v1", new String[]{"る", "た", "ない", "-", "て", "られる", "られる", "させる", "れば", "ろ", "よう"});
        }

    }

    private static String[] tableConjugationConvert(String strKind){
        // Returns null for an unknown kind, and callers use that null to move on to the next kind.
        return (verbHashMap.get(strKind) != null) ? verbHashMap.get(strKind) : null;
    }

    /**
     * Produces one row per usable slot for a known kind, or null when reading is null or the kind
     * is not in the map. Every form after the first is built from kanji alone, so reading only
     * shows up in the first row.
     */
    private static ArrayList<VerbObj> getConjugationTableOfVerb(String kanji, String reading, String strKind, Context context) {
        if(reading == null) return null;
        String[] kindArray = tableConjugationConvert(strKind);
        if(kindArray == null) return null;
        // Uses contains rather than endsWith: kanji 書 with reading か and kind v5k becomes 書く and
        // かく, but a word holding the ending anywhere is left as it is.
        if (!kanji.contains(kindArray[0])) {
            kanji += kindArray[0];
            reading += kindArray[0];
        }
        ArrayList<VerbObj> vl = new ArrayList<>();
        String conjugationForm = kanji + "/" + reading;
        String conjugationLabel = context.getString(R.string.verbTable_1);
        // Shows a single form instead of form/reading when both strings match, as for a word
        // written only in kana.
        if (kanji.equals(reading)) {
            conjugationForm = kanji;
        }
        // The pattern is anchored to the end, so only the final ending is swapped; for 書く with
        // v5k, slot 1 gives 書いた.
        Pattern patternEndingConjugation = Pattern.compile(kindArray[0] + "$");
        vl.add(new VerbObj(conjugationLabel, conjugationForm));

        conjugationForm = patternEndingConjugation.matcher(kanji).replaceAll(kindArray[1]);
        conjugationLabel = context.getString(R.string.verbTable_2);
        vl.add(new VerbObj(conjugationLabel, conjugationForm));

        // When the table leaves this slot empty, the する/くる cases are tried; otherwise the row
        // is skipped.
        if (!kindArray[2].equals("")) {
            conjugationForm = patternEndingConjugation.matcher(kanji).replaceAll(kindArray[2]);
            conjugationLabel = context.getString(R.string.verbTable_3);
        } else if (kanji.contains("する")) {
            conjugationForm = kanji.replace("する", "しない");
            conjugationLabel = context.getString(R.string.verbTable_3);
        } else if (kanji.contains("くる")) {
            conjugationForm = kanji.replace("くる", "こない");
            conjugationLabel = context.getString(R.string.verbTable_3);
        } else {
            conjugationLabel = null;
        }
        if (conjugationLabel != null) vl.add(new VerbObj(conjugationLabel, conjugationForm));

        // Every map entry has a non-empty slot 3, so this branch always runs; with v1, 食べる gives
        // 食べます.
        if(!kindArray[3].equals("")){
            if (kindArray[3].equals("-")){
                conjugationForm = patternEndingConjugation.matcher(kanji).replaceAll("") + "ます";
            }else{
                conjugationForm = patternEndingConjugation.matcher(kanji).replaceAll(kindArray[3]) + "ます";
            }
            conjugationLabel = context.getString(R.string.verbTable_4);
        }
        vl.add(new VerbObj(conjugationLabel, conjugationForm));

        if(!kindArray[4].equals("")) {
            conjugationForm = patternEndingConjugation.matcher(kanji).replaceAll(kindArray[4]);
            conjugationLabel = context.getString(R.string.verbTable_5);
            vl.add(new VerbObj(conjugationLabel, conjugationForm));
        }

        //potential

        if(!kindArray[5].equals("")) {
            conjugationForm = patternEndingConjugation.matcher(kanji).replaceAll(kindArray[5]);
            conjugationLabel = context.getString(R.string.verbTable_6);
            vl.add(new VerbObj(conjugationLabel, conjugationForm));
        }

        //passive
        if(!kindArray[6].equals("")) {
            conjugationForm = patternEndingConjugation.matcher(kanji).replaceAll(kindArray[6]);
            conjugationLabel = context.getString(R.string.verbTable_7);
            vl.add(new VerbObj(conjugationLabel, conjugationForm));
        }

        //causative
        if(!kindArray[7].equals("")) {
            conjugationForm = patternEndingConjugation.matcher(kanji).replaceAll(kindArray[7]);
            conjugationLabel = context.getString(R.string.verbTable_8);
            vl.add(new VerbObj(conjugationLabel, conjugationForm));
        }

        //causative-passive: the causative form ends like a v5r verb
        if(!kindArray[6].equals("") && !kindArray[7].equals("")){
            String[] kindArray2 = tableConjugationConvert("v5r");
            Pattern patternEndingV5r = Pattern.compile(kindArray2[0] + "$");
            conjugationForm = patternEndingV5r.matcher(conjugationForm).replaceAll(kindArray2[6]);
            conjugationLabel = context.getString(R.string.verbTable_9);
            vl.add(new VerbObj(conjugationLabel, conjugationForm));
        }

        if(!kindArray[8].equals("")) {
            conjugationForm = patternEndingConjugation.matcher(kanji).replaceAll(kindArray[8]);
            conjugationLabel = context.getString(R.string.verbTable_10);
            vl.add(new VerbObj(conjugationLabel, conjugationForm));
        }

        if(!kindArray[9].equals("")) {
            conjugationForm = patternEndingConjugation.matcher(kanji).replaceAll(kindArray[9]);
            conjugationLabel = context.getString(R.string.verbTable_11);
            vl.add(new VerbObj(conjugationLabel, conjugationForm));
        }

        if(!kindArray[10].equals("")) {
            conjugationForm = patternEndingConjugation.matcher(kanji).replaceAll(kindArray[10]);
            conjugationLabel = context.getString(R.string.verbTable_12);
            vl.add(new VerbObj(conjugationLabel, conjugationForm));
        }

        // Appends な to the dictionary form without touching its ending, e.g. 書くな.
        conjugationForm = kanji + "な";
        conjugationLabel = context.getString(R.string.verbTable_13);
        vl.add(new VerbObj(conjugationLabel, conjugationForm));

        return vl;
    }

    /**
     * Tries each kind of each meaning in list order and returns the first table built. A meaning
     * with a null or empty kind ends the loop and switches to the asset lookup. If every meaning
     * has a kind and none is in the map, or meanList is empty, the result is null.
     */
    public static ArrayList<VerbObj> getConjugationTableOfVerb(String kanji, String reading, ArrayList<WordJSONObject.Mean> meanList, Context context) {
        ArrayList<VerbObj> result;
        // the conjugation asset is only consulted once a meaning without a kind is reached
        boolean missingKind = false;
        for(WordJSONObject.Mean mean : meanList){
            List<String> kinds = new ArrayList<>();
            String kind = mean.getKind();
            if(kind != null && !kind.isEmpty()) {
                if(kind.contains(",")){
                    // A value such as "v5k, vt" is split on commas and each part is trimmed below,
                    // so an unknown part just falls through to the next one.
                    kinds = new ArrayList<>(Arrays.asList(kind.split(",")));
                }else{
                    kinds.add(kind);
                }
            }
            else {
                missingKind = true;
                break;
            }

            for(String k : kinds){
                result = getConjugationTableOfVerb(kanji, reading, k.trim(), context);
                if(result != null) return result;
            }
        }
        if(!missingKind) return null;

        List<String> infoWord = getKind(kanji, context);
        if(infoWord == null || infoWord.isEmpty()) return null;

        // Three tokens are word, reading and kind; two tokens are word and kind, with the
        // passed-in kanji used as the reading. Any other count yields null.
        if(infoWord.size() == 3) return getConjugationTableOfVerb(infoWord.get(0), infoWord.get(1), infoWord.get(2).trim(), context);
        else if(infoWord.size() == 2) return getConjugationTableOfVerb(infoWord.get(0), kanji, infoWord.get(1).trim(), context);

        return null;
    }

    /**
     * Returns the tokens of the first quoted asset entry that starts with kanji, or else of the
     * first entry holding kanji as a later token, or null.
     */
    private static List<String> getKind(String kanji, Context context) {
        if(conjugationText == null || conjugationText.isEmpty()) {
            try {
                conjugationText = StringHelper.getStringFromAsset(context, "conjugation.txt");
            } catch (IOException e) {
                // Keeping an empty string instead of null lets the next call retry the read; this
                // lookup then finds nothing.
                conjugationText = "";
                e.printStackTrace();
            }
        }

        if(conjugationText == null) return null;

        // Pattern.quote keeps regex characters in kanji literal, and the word must be followed by
        // whitespace, so a longer word sharing its prefix does not match.
        Matcher matcher = Pattern.compile("(\"" + Pattern.quote(kanji) + "\\s+[^\"]*\")").matcher(conjugationText);
        if(matcher.find()){
            // Quotes are removed and the text is split on single spaces, so the caller's token
            // count assumes exactly one space between fields.
            return new ArrayList<>(Arrays.asList(matcher.group().replaceAll("\"", "").split(" ")));
        }

        // Serves as a fallback for a kanji that appears after the first token, e.g. when a reading
        // is passed; the first token of the match is then the entry's own word.
        matcher = Pattern.compile("(\"[^\"]*\\s+" + Pattern.quote(kanji) + "\\s+[^\"]*\")").matcher(conjugationText);
        if(matcher.find()){
            return new ArrayList<>(Arrays.asList(matcher.group().replaceAll("\"", "").split(" ")));
        }
        return null;
    }
}
