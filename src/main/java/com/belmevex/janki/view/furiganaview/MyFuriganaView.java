/*
 * stringToFurigana splits a word into runs of kanji, kana and other characters and matches them
 * against the reading with a memoised backtracking search in align, then emits ruby HTML for the
 * kanji runs. htlm2Furigana turns such HTML into the brace text that FuriganaTextView parses.
 * loadHtml wraps HTML in a page coloured from the theme by textColor. All helpers are static and
 * keep no state between calls.
 */
package com.belmevex.janki.view.furiganaview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static furigana helpers: ruby HTML from a word and its kana reading, that HTML turned into the
 * "{base;reading}" text FuriganaTextView shows, and ruby HTML loaded into a WebView.
 */
public class MyFuriganaView {
    /**
     * Run kinds assigned by charType and used by stringToFurigana and align to decide how each run
     * is matched.
     */
    private static final int KANJI = 0, KANA = 1, OTHER = 2;
    /**
     * The lazy group with DOTALL lets two ruby elements in one string match separately, even
     * across line breaks.
     */
    private static final Pattern RUBY = Pattern.compile("<ruby>(.*?)</ruby>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    /**
     * Each match is one base followed by its rt. Anything after the last rt is left for the caller
     * to keep as plain text.
     */
    private static final Pattern RUBY_PAIR = Pattern.compile("(.*?)<rt>(.*?)</rt>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    private MyFuriganaView() {
    }

    /**
     * Puts the reading over the kanji of word as ruby HTML, e.g. 食べる + たべる gives
     * {@code <ruby>食<rt>た</rt></ruby>べる}. The kana of the word is matched against the reading
     * (hiragana or katakana, spaces ignored) to split it between the kanji runs; when it cannot be
     * split, the whole word gets the whole reading. A word without kanji, or with no reading, is
     * returned as it is.
     */
    public static String stringToFurigana(String word, String reading) {
        if (word == null) {
            return "";
        }
        if (reading == null || reading.trim().isEmpty()) {
            return word;
        }
        List<String> segments = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        // Neighbouring characters of the same kind merge into one run. For example, 食べ物 gives 食
        // (KANJI), べ (KANA) and 物 (KANJI).
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            int type = charType(c);
            int last = types.size() - 1;
            if (last >= 0 && types.get(last) == type) {
                segments.set(last, segments.get(last) + c);
            } else {
                segments.add(String.valueOf(c));
                types.add(type);
            }
        }
        if (!types.contains(KANJI)) {
            return word;
        }
        // Whitespace is removed so that a spaced reading such as "た べる" aligns character by
        // character. The fallback below still prints the original reading, trimmed.
        String cleaned = reading.replaceAll("\\s+", "");
        String[] readings = new String[segments.size()];
        // failed[seg][pos] remembers states already shown to fail, so each run and reading
        // position is explored once. pos runs from 0 to the reading length inclusive, hence the
        // +1.
        boolean[][] failed = new boolean[segments.size()][cleaned.length() + 1];
        // The raw reading supplies the text written into rt, so katakana stays katakana. Its
        // hiragana form is what kana runs are compared with.
        if (!align(segments, types, 0, 0, cleaned, toHiragana(cleaned), readings, failed)) {
            // Reached when the word's kana cannot be found in the reading in order. For example,
            // 食べる with reading しょく has no べる, so the whole word gets the whole reading.
            return "<ruby>" + word + "<rt>" + reading.trim() + "</rt></ruby>";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < segments.size(); i++) {
            if (types.get(i) == KANJI) {
                // Only kanji runs get ruby. Tracing 食べる with たべる: 食 takes た, べ matches at index 1
                // and る at index 2, giving <ruby>食<rt>た</rt></ruby>べる.
                sb.append("<ruby>").append(segments.get(i)).append("<rt>").append(readings[i]).append("</rt></ruby>");
            } else {
                sb.append(segments.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * Turns ruby HTML into FuriganaTextView text: each base with its reading becomes
     * "{base;reading}", line breaks become new lines, other tags are dropped and the common
     * entities are decoded.
     */
    public static String htlm2Furigana(String html) {
        if (html == null) {
            return "";
        }
        // rp fallbacks are dropped first, so their brackets never end up inside a base or reading.
        String text = html.replaceAll("(?is)<rp>.*?</rp>", "");
        Matcher ruby = RUBY.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (ruby.find()) {
            StringBuilder group = new StringBuilder();
            Matcher pair = RUBY_PAIR.matcher(ruby.group(1));
            int end = 0;
            while (pair.find()) {
                String base = stripTags(pair.group(1)).trim();
                String rt = stripTags(pair.group(2)).trim();
                // A pair with an empty base or an empty reading keeps just the base. For example,
                // 日<rt></rt> yields 日 with no braces.
                group.append(rt.isEmpty() || base.isEmpty() ? base : "{" + base + ";" + rt + "}");
                end = pair.end();
            }
            // Text after the last rt inside the ruby element is kept as plain text, with its tags
            // stripped.
            group.append(stripTags(ruby.group(1).substring(end)));
            // quoteReplacement is needed because appendReplacement would otherwise treat $ and
            // backslash in the text as group references.
            ruby.appendReplacement(sb, Matcher.quoteReplacement(group.toString()));
        }
        ruby.appendTail(sb);
        // Line breaks are converted before stripTags, which would otherwise remove them along with
        // every other tag.
        text = sb.toString().replaceAll("(?i)<br\\s*/?>", "\n");
        // Entities are decoded after tags are stripped, so "&lt;b&gt;" survives as the literal
        // text "<b>" instead of being removed as a tag.
        return decodeEntities(stripTags(text));
    }

    public static void setDataWebView(WebView webView, String html, Context context) {
        loadHtml(webView, html, context, "left");
    }

    public static void setDataWebViewCenter(WebView webView, String html, Context context) {
        loadHtml(webView, html, context, "center");
    }

    /**
     * Loads the HTML into a transparent page whose text colour follows the theme's primary text
     * colour, so it reads in both the light and the dark theme.
     */
    private static void loadHtml(WebView webView, String html, Context context, String align) {
        if (webView == null) {
            return;
        }
        // A null context falls back to the WebView's own context for theme lookup.
        Context themed = context != null ? context : webView.getContext();
        // The mask drops alpha so that CSS gets #RRGGBB. For example, 0xDE000000 becomes
        // "#000000".
        String color = String.format(Locale.US, "#%06X", 0xFFFFFF & textColor(themed));
        String page = "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{margin:0;padding:4px;background:transparent;color:" + color
                + ";font-size:18px;text-align:" + align + ";}rt{font-size:0.55em;}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The html is inserted unescaped, so its ruby and other tags are rendered by the page.
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    private static int textColor(Context context) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, a resourceId means a colour resource, which may be a state list,
        // and its default colour is taken. An inline colour int is used directly. Anything else,
        // or a null context, gives black.
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true)) {
            if (value.resourceId != 0) {
                ColorStateList list = ContextCompat.getColorStateList(context, value.resourceId);
                if (list != null) {
                    return list.getDefaultColor();
                }
            } else if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return value.data;
            }
        }
        return Color.BLACK;
    }

    /**
     * Finds readings for the kanji runs from segment seg on, starting at pos in the reading; kana
     * must match exactly, other characters may be missing from the reading, and each kanji run
     * takes the shortest reading that lets the rest match.
     */
    private static boolean align(List<String> segments, List<Integer> types, int seg, int pos, String reading,
                                 String normalized, String[] out, boolean[][] failed) {
        // Every run is consumed. The alignment counts only if the whole reading is used up too, so
        // leftover reading characters mean failure.
        if (seg == segments.size()) {
            return pos == reading.length();
        }
        if (failed[seg][pos]) {
            return false;
        }
        int type = types.get(seg);
        if (type == KANJI) {
            // Lengths are tried from one character upward, so the first success is the shortest
            // reading that lets the rest match, and every kanji run gets at least one character.
            // out[seg] is written only after the rest has matched, so a failed branch leaves
            // nothing stale behind.
            for (int end = pos + 1; end <= reading.length(); end++) {
                if (align(segments, types, seg + 1, end, reading, normalized, out, failed)) {
                    out[seg] = reading.substring(pos, end);
                    return true;
                }
            }
        } else {
            // Kana runs are compared in hiragana, so a katakana word matches a hiragana reading.
            // Other runs are compared exactly, minus whitespace.
            String literal = segments.get(seg).replaceAll("\\s+", "");
            if (type == KANA) {
                literal = toHiragana(literal);
            }
            if (normalized.startsWith(literal, pos)
                    && align(segments, types, seg + 1, pos + literal.length(), reading, normalized, out, failed)) {
                return true;
            }
            // An other-kind run such as punctuation or a Latin letter may also be absent from the
            // reading; it is then skipped without consuming anything.
            if (type == OTHER && !literal.isEmpty()
                    && align(segments, types, seg + 1, pos, reading, normalized, out, failed)) {
                return true;
            }
        }
        // Marking the state means any later path reaching the same run and position returns false
        // at once.
        failed[seg][pos] = true;
        return false;
    }

    private static int charType(char c) {
        // This check comes before the kana range because ヶ and ヵ lie in the katakana block.
        // Counting these marks and digits as kanji lets them take part of the reading, as 々 does
        // in 人々 read ひとびと.
        if (c == 'ヶ' || c == 'ヵ' || c == '々' || c == '〆' || Character.isDigit(c)) {
            return KANJI;
        }
        // These are the hiragana and katakana blocks, which include marks such as ー and the middle
        // dot.
        if ((c >= '\u3041' && c <= '\u309f') || (c >= '\u30a0' && c <= '\u30ff')) {
            return KANA;
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) {
            return KANJI;
        }
        return OTHER;
    }

    private static String toHiragana(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Katakana ァ to ヶ sit 0x60 above their hiragana counterparts. For example, カ (U+30AB)
            // becomes か (U+304B), while ー and other marks are left unchanged.
            sb.append(c >= '\u30a1' && c <= '\u30f6' ? (char) (c - 0x60) : c);
        }
        return sb.toString();
    }

    private static String stripTags(String text) {
        // Removes everything from each < to the next >, tag names and attributes included.
        return text.replaceAll("<[^>]*>", "");
    }

    private static String decodeEntities(String text) {
        // &amp; is decoded last, so "&amp;lt;" becomes the text "&lt;" rather than "<".
        return text.replace("&nbsp;", " ").replace("&ensp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }
}
