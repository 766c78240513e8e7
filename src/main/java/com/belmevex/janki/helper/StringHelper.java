/*
 * Static text helpers for an Android app: device and version lookup, asset reading, date strings,
 * two-language status labels, and mainly turning Japanese text into HTML with tappable dictionary
 * links and ruby furigana. Both furigana builders split plain text into tokens with a Sen
 * StringTagger, take the first morpheme reading, convert it to hiragana with WanaKanaJava, and
 * pick the markup for each token from the LanguageHelper kanji and katakana checks.
 * getHtmlFuriganaSentence rewrites the given HTML in place, while getHtmlToFuriganaSentence builds
 * a new string from the tokens. convertKanjiToHira keeps a tagger and converter in static fields
 * across calls and checks a fixed reading map first.
 */
package com.belmevex.janki.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.exam.PhoneticCallback;
import com.belmevex.janki.ultil.BaseForm;
import com.belmevex.janki.ultil.VerbTable;
import com.belmevex.janki.view.WanaKanaJava;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.java.sen.SenFactory;
import net.java.sen.StringTagger;
import net.java.sen.dictionary.Token;

import org.json.JSONException;
import org.json.JSONObject;

public class StringHelper {

    public static final String URI_BANNER_VN = "https://api.vendor.example/appapi/sales/saleOff?country=";
    public static final String CONFIG_ADMOD = "https://vendor.example/apps/app/config.json";
    public static final String URI_TERMS = "https://vendor.example/apps/app/terms.html";
    public static final String DEFAULT_IMG_EMAIL = "https://api.vendor.example/assets/img/avatar_default.png";
    public static final String PACKAGE_GMAIL = "com.google.android.gm";
    public static final String EMAIL = "support@vendor.example";
    
    /**
     * Filled once at class load and read by convertKanjiToHira before any tokenizing, so a listed
     * word gets its fixed hiragana without analysis.
     */
    private static final Map<String, String> hiraVocabFixList = getHiraVocabFixList();
    /**
     * Phrases that getHtmlFuriganaSentence links as whole units before token processing, so the
     * tokenizer cannot split them. This list and the reading map overlap but differ: "募集" is only
     * here, and "通って" is only in the map.
     */
    private static final List<String> vocabFixList = getVocabFixList();

    /**
     * Written by getVersion on each successful lookup; if a later lookup fails, the earlier value
     * (or null if there never was one) is returned.
     */
    private static String version;
    /**
     * Created on first use by convertKanjiToHira and reused afterwards; the furigana builders
     * create their own local taggers instead.
     */
    private static StringTagger tagger;
    private static WanaKanaJava wanaKanaJava;

    /**
     * Avoids repeating the maker's name when the model string already starts with it: maker "acme"
     * with model "acme X1" gives "Acme X1", and with model "X1" also gives "Acme X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter at the start and after each whitespace character. Non-letters do
     * not clear the flag, so "ab cd" becomes "Ab Cd" and "1abc" becomes "1Abc". Null or empty
     * input is returned as it is.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }
        return phrase.toString();
    }

    /**
     * Checks only whether the package named by PACKAGE_GMAIL is installed; the caller's own
     * package plays no part, and a lookup failure is reported as false.
     */
    public static boolean appInstalledOrNot(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(PACKAGE_GMAIL, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("appInstalledOrNot", "Not install");
            return false;
        }
    }

    /**
     * Changes only the first character, using the default locale, so "kanji" becomes "Kanji". An
     * empty string makes substring(0, 1) throw, and null input throws as well.
     */
    public static String upperCaseFirstLetter(String input) {
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Reads the versionName of the app's own package and stores it in the static cache before
     * returning it.
     */
    public static String getVersion(Context context) {
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Line terminators are dropped when the lines are joined, so "a\nb" comes back as "ab". Errors
     * from opening or reading the asset propagate to the caller.
     */
    public static String getStringFromAsset(Context context, String filePath) throws IOException {
        StringBuilder sb = new StringBuilder();
        InputStream is = context.getAssets().open(filePath);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        String str;
        while ((str = reader.readLine()) != null) {
            sb.append(str);
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Rewrites HTML so that Japanese words become dicWin links. isExam selects orange #FFA000
     * instead of teal #1F7064. Readings are added only when both showFuriganaEncode and
     * isShowReading are true. rendaku is a JSON object that maps a surface to the text used as its
     * ruby base. When fixRuby is set and a callback is given, surfaces linked without ruby are
     * reported. Null input gives "".
     */
    public static String getHtmlFuriganaSentence(String input, boolean isExam, boolean showFuriganaEncode, boolean isExamReview, PhoneticCallback callback, int contentId, boolean isShowReading, String rendaku, boolean fixRuby, int indexFix) {
        if (input == null) return "";

        // Kept unchanged so that a tokenizer failure can return the caller's text untouched.
        String original = input;
        List<String> fixRubyList = new ArrayList<>();
        // Text used for analysis; replacements are applied to the original html
        String content = input;
        // In review mode, multi-question paragraphs are removed only from the analysis copy, so
        // their words are not tokenized, while input still contains them.
        if (isExamReview) content = content.replaceAll("<p class='questionMulti'>.*?</p>", "");
        StringBuilder sb = new StringBuilder();
        List<String> saveWords = new ArrayList<>();

        for(String vocabFix : vocabFixList){
            if(content.contains(vocabFix)) saveWords.add(vocabFix);
        }

        try {
            StringTagger tagger = SenFactory.getStringTagger(null);
            List<Token> tokens = new ArrayList<>();
            // The tokenizer must see plain text. Ruby readings are removed first, so existing
            // furigana is not read as words; then all tags are removed. Reversing the order would
            // leave the <rt> text merged into the sentence.
            tagger.analyze(content.replaceAll("<rt>.*?</rt>", "").replaceAll("<.*?>", ""), tokens);
            WanaKanaJava wanaKanaJava = new WanaKanaJava(true);
            String strUnderline = "";
            // Only the first underlined span is recorded. Words inside it are skipped during the
            // token loop and linked once after it.
            Pattern pattern = Pattern.compile("<u>.*?</u>");
            Matcher matcher = pattern.matcher(content);
            if(matcher.find()) strUnderline = matcher.group();

            // Fixed phrases are linked before the tokens are walked and are appended to sb, so any
            // token contained in them is skipped later.
            if(!saveWords.isEmpty()){
                for(String word : saveWords){
                    if(!strUnderline.isEmpty() && word.equals(strUnderline)) continue;
                    input = input.replaceAll(word, "<a href='javascript:void(0)' class='dicWin' style='color: " + (isExam ? "#FFA000" : "#1F7064") + "'>" + word + "</a>");
                    sb.append(word);
                }
            }

            // Each pass may replace every occurrence of a surface in input, so sb records what has
            // been handled and prevents wrapping the same text twice.
            for (Token token : tokens) {
                String surface = token.getSurface();
                if (surface == null || surface.isEmpty()) continue;
                // A surface that is a substring of already handled text is skipped, because
                // replaceAll has already rewritten every occurrence. For example, after "一人" is
                // linked, a token "一" is found in sb and left alone. "明" is never wrapped.
                if (sb.toString().contains(surface) || surface.equals("明")) continue;

                int len = surface.length();

                // Looks for the first kanji or katakana character. Tokens with none, such as
                // hiragana particles, stay unwrapped and are not added to sb. The break after
                // handling ensures at most one rewrite per token.
                for (int j = 0; j < len; j++) {
                    if (LanguageHelper.isKanjiWithKata(surface.charAt(j))){
                        // Surfaces inside the underlined span are not wrapped here, but they are
                        // still marked as handled at the end of this branch.
                        if(strUnderline.isEmpty() || !strUnderline.contains(surface)){
                            if(LanguageHelper.stringContainsJapaneseText(surface)){
                                // Without both flags and an available reading, the else branch
                                // below links kanji or katakana surfaces without ruby.
                                if ((showFuriganaEncode && token.getMorpheme() != null && token.getMorpheme().getReadings() != null && !token.getMorpheme().getReadings().isEmpty()) && isShowReading) {
                                    String reading = token.getMorpheme().getReadings().get(0);
                                    if (reading != null) {
                                        String hiragana = wanaKanaJava.toHiragana(reading);
                                        // A reading equal to the surface (or null hiragana) would
                                        // add nothing as ruby, so only a plain link is used.
                                        if (hiragana == null || hiragana.equals(surface)) {
                                            if (LanguageHelper.isKanji(surface) || LanguageHelper.isKatakana(surface)) {
                                                input = isExam ? input.replaceAll(surface, "<a href='javascript:void(0)' class='dicWin' style='color: #FFA000'>" + surface + "</a>") : input.replaceAll(surface, "<a href='javascript:void(0)' class='dicWin' style='color: #1F7064'>" + surface + "</a>");
                                            }
                                        } else if (LanguageHelper.isKanji(surface) || LanguageHelper.isKatakana(surface)) {
                                            // In exam mode the link always carries ruby with the
                                            // hiragana reading.
                                            if(isExam){
                                                input = input.replaceAll(surface, "<a href='javascript:void(0)' class='dicWin' style='color: #FFA000'><ruby>" + surface + "<rt>" + hiragana + "</rt></ruby></a>");
                                            } else {
                                                // With rendaku data, the ruby base becomes that
                                                // object's value for the surface. If the same <rt>
                                                // reading is already in input, only a plain link is
                                                // added, which avoids a second reading. A missing
                                                // key throws JSONException and falls back to a plain
                                                // link.
                                                String htmlAppend = "<rt>" + hiragana + "</rt>";
                                                if(rendaku != null && !rendaku.isEmpty()){
                                                    try {
                                                        JSONObject objRendaku = new JSONObject(rendaku);
                                                        String mean = objRendaku.getString(surface);
                                                        if(input.contains(htmlAppend)){
                                                            input = input.replaceAll(surface, "<a href='javascript:void(0)' class='dicWin' style='color: #1F7064'>" + surface + "</a>");
                                                        } else {
                                                            input = input.replaceAll(surface, "<a href='javascript:void(0)' class='dicWin' style='color: #1F7064'><ruby>" + mean + "<rt>" + hiragana + "</rt></ruby></a>");
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        input = input.replaceAll(surface, "<a href='javascript:void(0)' class='dicWin' style='color: #1F7064'>" + surface + "</a>");
                                                    }
                                                } else {
                                                    // Without rendaku data, the surface is linked
                                                    // without ruby and collected for the callback after
                                                    // the loop.
                                                    fixRubyList.add(surface);
                                                    input = input.replaceAll(surface, "<a href='javascript:void(0)' class='dicWin' style='color: #1F7064'>" + surface + "</a>");
                                                }
                                            }
                                        } else {
                                            // The surface contains Japanese text but is neither
                                            // pure kanji nor pure katakana, for example mixed
                                            // kanji and kana. It gets ruby without a link.
                                            input = input.replaceAll(surface, "<ruby>" + surface + "<rt>" + hiragana + "</rt></ruby>");
                                        }
                                    } else {
                                        if (LanguageHelper.isKanji(surface) || LanguageHelper.isKatakana(surface)) {
                                            if(isExam)
                                                input = input.replaceAll(surface, "<a href='javascript:void(0)' class='dicWin' style='color: #FFA000'>" + surface + "</a>");
                                            else
                                                input = input.replaceAll(surface, "<a href='javascript:void(0)' class='dicWin' style='color: #1F7064'>" + surface + "</a>");
                                        }
                                    }
                                } else {
                                    if (LanguageHelper.isKanji(surface) || LanguageHelper.isKatakana(surface)) {
                                        input = isExam ? input.replaceAll(surface, "<a href='javascript:void(0)' class='dicWin' style='color: #FFA000'>" + surface + "</a>") : input.replaceAll(surface, "<a href='javascript:void(0)' class='dicWin' style='color: #1F7064'>" + surface + "</a>");
                                    }
                                }
                            }
                        }
                        // Recorded as handled even when the underline check skipped it, so later
                        // tokens with the same text are not wrapped.
                        sb.append(surface);
                        break;
                    }
                }
            }
            // The underlined word is matched with its tags stripped and linked with literal
            // replace. In exam mode the method returns here, so the callback is never called.
            if(!strUnderline.isEmpty()) {
                String strReplace = strUnderline.replaceAll("<.*?>", "");
                if (LanguageHelper.isKanji(strReplace) || LanguageHelper.isKatakana(strReplace)) {
                    if(isExam) {
                        return input.replace(strReplace, "<a href='javascript:void(0)' class='dicWin' style='color: #FFA000'>" + strReplace + "</a>");
                    } else {
                        input = input.replace(strReplace, "<a href='javascript:void(0)' class='dicWin' style='color: #1F7064'>" + strReplace + "</a>");
                    }
                }
            }
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
            return original;
        }
        // The callback receives a JSON array of the surfaces that were linked without ruby,
        // together with indexFix.
        if(callback != null && fixRuby) {
            callback.execute(new Gson().toJson(fixRubyList), indexFix);
        }
        return input;
    }

    /**
     * Romaji input is first converted to kana. If the result is not a known word, BaseForm
     * supplies its base form. VerbTable.init runs before the BaseForm lookups on every call.
     */
    public static String convertWordQuery(String input, Context context) {
        VerbTable.init();
        String result = input;
        WanaKanaJava wanakanaJava = new WanaKanaJava(false);
        if (wanakanaJava.isRomaji(input))
            result = wanakanaJava.toKana(input);
        if (!input.replaceAll("\\s+", "").equals("")) {
            // Check base form
            if (!BaseForm.isExistWord(result, context)) {
                String wordBaseForm;
                wordBaseForm = BaseForm.getWordBaseForm(result, context);
                result = wordBaseForm.equals(result) ? result : wordBaseForm;
            }
        } else {
            result = null;
        }
        // result is null only for blank or whitespace-only input, and in that case the input is
        // returned unchanged.
        return result != null ? result : input;
    }

    /**
     * Day-first date with 24-hour time in the device's default locale.
     */
    public static String getCurrentDay() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(c.getTime());
    }

    /**
     * DateFormat.parse ignores trailing text, so a getCurrentDay string parses here and is
     * returned with its time part removed.
     */
    public static String getFormatCurrentDay(String cDate) {
        SimpleDateFormat createDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date d = null;
        try {
            d = createDate.parse(cDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return createDate.format(d);
    }

    /**
     * The lesson label is followed directly by num, with no space between them, then a space, a
     * newline and the title.
     */
    public static String formatTitle(String num, String s, Context context) {
        return context.getString(R.string.lesson) + num + " \n" + s;
    }

    /**
     * Switches the activity's shared Resources to Vietnamese just long enough to read the label,
     * then restores the saved locale. The restore must follow the read, or the rest of the app
     * would keep showing Vietnamese strings.
     */
    private static String getInProgressLocateVn(Activity activity) {
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale savedLocale = configuration.locale;
        configuration.locale = new Locale("vi");
        resources.updateConfiguration(configuration, null);
        String label = resources.getString(R.string.in_progress);
        configuration.locale = savedLocale;
        resources.updateConfiguration(configuration, null);
        return label;
    }

    /**
     * Same temporary switch as the Vietnamese variant, this time to English.
     */
    private static String getInProgressLocateEn(Activity activity) {
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale savedLocale = configuration.locale;
        configuration.locale = new Locale("en");
        resources.updateConfiguration(configuration, null);
        String label = resources.getString(R.string.in_progress);
        configuration.locale = savedLocale;
        resources.updateConfiguration(configuration, null);
        return label;
    }

    /**
     * Produces "Vietnamese - English" in that order, whatever the current locale is.
     */
    public static String getInProgress(Activity activity) {
        return getInProgressLocateVn(activity) + " - " + getInProgressLocateEn(activity);
    }

    /**
     * Same temporary locale switch, this time reading the done label in Vietnamese.
     */
    private static String getDoneVn(Activity activity) {
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale savedLocale = configuration.locale;
        configuration.locale = new Locale("vi");
        resources.updateConfiguration(configuration, null);
        String label = resources.getString(R.string.done);
        configuration.locale = savedLocale;
        resources.updateConfiguration(configuration, null);
        return label;
    }

    /**
     * Same temporary locale switch, reading the done label in English.
     */
    private static String getDoneEn(Activity activity) {
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale savedLocale = configuration.locale;
        configuration.locale = new Locale("en");
        resources.updateConfiguration(configuration, null);
        String label = resources.getString(R.string.done);
        configuration.locale = savedLocale;
        resources.updateConfiguration(configuration, null);
        return label;
    }

    /**
     * Joins the two labels in the same order and format as getInProgress.
     */
    public static String getDone(Activity activity) {
        return getDoneVn(activity) + " - " + getDoneEn(activity);
    }

    /**
     * Phrases are linked in this order, so an earlier phrase is wrapped before a later phrase that
     * overlaps it.
     */
    private static List<String> getVocabFixList(){
        List<String> list = new ArrayList<>();
        list.add("四割引き");
        list.add("一人");
        list.add("1人");
        list.add("二人");
        list.add("2人");
        list.add("十個");
        list.add("二日目");
        list.add("人々");
        list.add("数億円");
        list.add("募集");
        return list;
    }

    /**
     * Gives fixed hiragana readings for words the tokenizer would otherwise read differently,
     * keyed by the word as written.
     */
    private static Map<String, String> getHiraVocabFixList(){
        Map<String, String> map = new HashMap<>();
        map.put("四割引き", "よんわりびき");
        map.put("一人", "ひとり");
        map.put("1人", "ひとり");
        map.put("二人", "ふたり");
        map.put("2人", "ふたり");
        map.put("十個", "じゅうこ");
        map.put("二日目", "ふつかめ");
        map.put("人々", "ひとびと");
        map.put("数億円", "すうおくえん");
        map.put("通って", "かよって");
        return map;
    }

    /**
     * reading is the word to analyze, and mean is the fallback reading. A word found in the fixed
     * map returns its entry directly. If the word analyzes to exactly one token with a reading,
     * that reading replaces mean. The result is then converted to hiragana unless it already is
     * hiragana.
     */
    public static String convertKanjiToHira(String reading, String mean) {
        if(hiraVocabFixList.containsKey(reading))
            return hiraVocabFixList.get(reading);
        if(tagger == null)
            tagger = SenFactory.getStringTagger(null);
        if(wanaKanaJava == null)
            wanaKanaJava = new WanaKanaJava(false);
        List<Token> tokenList = new ArrayList<>();
        try {
            // On IOException the token list stays empty, so the caller's mean is kept.
            tagger.analyze(reading, tokenList);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only a single-token word is trusted, because the first reading of a word split into
        // several tokens would cover only part of it.
        if (tokenList.size() == 1) {
            if (tokenList.get(0).getMorpheme() != null && tokenList.get(0).getMorpheme().getReadings() != null && !tokenList.get(0).getMorpheme().getReadings().isEmpty()) {
                mean = tokenList.get(0).getMorpheme().getReadings().get(0);
            }
        }


        if(!wanaKanaJava.isHiragana(mean)) {
            mean =  wanaKanaJava.toHiragana(mean);
        }
        return mean;
    }

    /**
     * Replaces each match of the relative media path pattern with an absolute media host prefix.
     */
    public static String convertImageUrl(String old) {
        String regex = "../../api/upload/media/";
        String replacement = "http://media-host.example/api/upload/media/";
        return old.replaceAll(regex, replacement);
    }

    /**
     * Builds a new string token by token instead of rewriting input. isFix selects orange #FFA000
     * instead of blue #387ef5. Input is tokenized as given, with no underline, exam or
     * fixed-phrase handling.
     */
    public static String getHtmlToFuriganaSentence(String input, boolean isFix, boolean showFuriganaEncode) {
        if (input == null) return "";

        StringBuilder sb = new StringBuilder();

        try {
            StringTagger tagger = SenFactory.getStringTagger(null);
            List<Token> tokens = new ArrayList<>();
            tagger.analyze(input, tokens);
            WanaKanaJava wanaKanaJava = new WanaKanaJava(true);
            for (Token token : tokens) {
                String surface = token.getSurface();
                if (surface == null || surface.isEmpty())
                    continue;

                if(LanguageHelper.stringContainsJapaneseText(surface)){
                    if (showFuriganaEncode && token.getMorpheme() != null && token.getMorpheme().getReadings() != null && !token.getMorpheme().getReadings().isEmpty()) {
                        String reading = token.getMorpheme().getReadings().get(0);
                        if (reading != null) {
                            String hiragana = wanaKanaJava.toHiragana(reading);
                            if (hiragana == null || hiragana.equals(surface)) {
                                if (LanguageHelper.isKanji(surface) || LanguageHelper.isKatakana(surface)) {
                                    sb.append(isFix ? "<a href='javascript:void(0)' class='dicWin' style='color: #FFA000'>" : "<a href='javascript:void(0)' class='dicWin' style='color: #387ef5'>")
                                            .append(surface)
                                            .append("</a>");
                                } else {
                                    sb.append(surface);
                                }
                            } else if (LanguageHelper.isKanji(surface) || LanguageHelper.isKatakana(surface)) {
                                sb.append(isFix ? "<a href='javascript:void(0)' class='dicWin' style='color: #FFA000'>" : "<a href='javascript:void(0)' class='dicWin' style='color: #387ef5'>")
                                        .append("<ruby>")
                                        .append(surface)
                                        .append("<rt>")
                                        .append(hiragana)
                                        .append("</rt>")
                                        .append("</ruby>")
                                        .append("</a>");
                            } else {
                                sb.append("<ruby>")
                                        .append(surface)
                                        .append("<rt>")
                                        .append(hiragana)
                                        .append("</rt>")
                                        .append("</ruby>");
                            }
                        } else {
                            if (LanguageHelper.isKanji(surface) || LanguageHelper.isKatakana(surface)) {
                                sb.append(isFix ? "<a href='javascript:void(0)' class='dicWin' style='color: #FFA000'>" : "<a href='javascript:void(0)' class='dicWin' style='color: #387ef5'>")
                                        .append(surface)
                                        .append("</a>");
                            } else {
                                sb.append(surface);
                            }
                        }
                    } else {
                        if (LanguageHelper.isKanji(surface) || LanguageHelper.isKatakana(surface)) {
                            sb.append(isFix ? "<a href='javascript:void(0)' class='dicWin' style='color: #FFA000'>" : "<a href='javascript:void(0)' class='dicWin' style='color: #387ef5'>")
                                    .append(surface)
                                    .append("</a>");
                        } else {
                            sb.append(surface);
                        }
                    }
                } else {
                    if(input.contains(" " + surface)){
                        sb.append(" ").append(surface);
                    } else {
                        sb.append(surface);
                    }
                }

            }
        } catch (IOException | OutOfMemoryError e) {
            // On tokenizer failure, the unchanged input is returned instead of a partly built
            // string.
            e.printStackTrace();
            return input;
        }

        return sb.toString();
    }
}
