/*
 * Fetches word and sentence translations from the Google Translate single endpoint and maps them
 * onto the app's word models. Each fetching method first calls getToken. With a token it uses the
 * webapp URL carrying tk and a URL-encoded query; without one it falls back to the gtx client URL.
 * Gson parses the replies into GoogleTranslateJSONObject, which convertGoogleTranslate2Word and
 * convertGoogleTranslate2Datum turn into WordJSONObject data. Every request blocks on the shared
 * OkHttpClient, so these methods must run off the main thread.
 */
package com.belmevex.janki.helper;

import com.belmevex.janki.model.dictionary.GoogleTranslateJSONObject;
import com.belmevex.janki.model.word.WordJSONObject;
import com.belmevex.janki.ultil.TokenGenerator;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetGoogleTranslateHelper {

    /**
     * Captures the quoted value that follows tkk: in the page body; the lazy group stops at the
     * first closing quote.
     */
    private static final Pattern PATTERN_TOKEN_KEY = Pattern.compile("tkk:'(.*?)'");
    /**
     * Shared by every request in this class, including the page fetch in getToken.
     */
    private final static OkHttpClient client = new OkHttpClient();

    /**
     * Returns an empty list only when the call throws IOException or JsonSyntaxException, or when
     * Gson yields null (for example on an empty body). Otherwise it returns getSynsets() exactly
     * as parsed.
     */
    public static List<GoogleTranslateJSONObject.Synset> getSynsetsWithWord(String sl, String tl, String str) {
        String tk = getToken(str);
        // The URL depends only on whether a token could be built. Only the token form URL-encodes
        // str; the gtx form places the text into the query as given.
        String url = tk == null
                ? String.format("https://translate.googleapis.com/translate_a/single?client=gtx&dt=t&dt=bd&dj=1&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=at&sl=%s&tl=%s&q=%s", sl, tl, str)
                : String.format("https://translate.google.com/translate_a/single?client=webapp&sl=%s&tl=%s&dt=at&dt=bd&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=t&dj=1&ie=UTF-8&oe=UTF-8&tk=%s&q=%s", sl, tl, tk, URLEncoder.encode(str));

        Request request = new Request.Builder()
                .url(url).header("charset", "UTF-8")
                .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.135 Safari/537.36")
                .build();

        GoogleTranslateJSONObject result = null;
        try {
            String body = client.newCall(request).execute().body().string();
            result = new Gson().fromJson(body, GoogleTranslateJSONObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (result == null) {
            return new ArrayList<>();
        } else
            return result.getSynsets();
    }

    /**
     * Returns the trans field of the first sentence, or null when the request or parsing fails or
     * the response has no body.
     */
    public static String getSentencesTrans(String sl, String tl, String str) {
        String tk = getToken(str);

        String url = tk == null
                ? String.format("https://translate.googleapis.com/translate_a/single?client=gtx&dt=t&dt=bd&dj=1&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=at&sl=%s&tl=%s&q=%s", sl, tl, str)
                : String.format("https://translate.google.com/translate_a/single?client=webapp&sl=%s&tl=%s&dt=at&dt=bd&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=t&dj=1&ie=UTF-8&oe=UTF-8&tk=%s&q=%s", sl, tl, tk, URLEncoder.encode(str));

        // The order here is the reverse of the other methods: the token request carries no extra
        // headers, and the charset and User-Agent headers go only with the gtx fallback.
        Request request = tk != null
                ? new Request.Builder()
                .url(url)
                .build() : new Request.Builder()
                .url(url).header("charset", "UTF-8")
                .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.135 Safari/537.36")
                .build();

        try {
            Response response = client.newCall(request).execute();
            if (response.body() != null) {
                String body = response.body().string();
                GoogleTranslateJSONObject result = new Gson().fromJson(body, GoogleTranslateJSONObject.class);
                return result.getSentences().get(0).getTrans();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds "word_meanings_transliteration". Example: for str "word" with first trans "cat" and
     * dict terms "Cat" and "kitty", the result is "word_cat, kitty_" followed by the second
     * sentence's transliteration.
     */
    public static String getTransWithWord(String sl, String tl, String str) {
        String tk = getToken(str);
        String url = tk == null
                ? String.format("https://translate.googleapis.com/translate_a/single?client=gtx&dt=t&dt=bd&dj=1&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=at&sl=%s&tl=%s&q=%s", sl, tl, str)
                : String.format("https://translate.google.com/translate_a/single?client=webapp&sl=%s&tl=%s&dt=at&dt=bd&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=t&dj=1&ie=UTF-8&oe=UTF-8&tk=%s&q=%s", sl, tl, tk, URLEncoder.encode(str));

        Request request = new Request.Builder()
                .url(url).header("charset", "UTF-8")
                .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.135 Safari/537.36")
                .build();

        // Starts empty so that a failed request still reaches the parser; Gson returns null for
        // empty input, and the check below turns that into "".
        String strJson = "";
        try {
            Response response = client.newCall(request).execute();
            if (response != null && response.body() != null) strJson = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }

        GoogleTranslateJSONObject result;
        try {
            result = new Gson().fromJson(strJson, GoogleTranslateJSONObject.class);
        } catch (JsonSyntaxException e) {
            return "";
        }

        // An empty string, never null, tells callers that nothing usable came back.
        if (result == null || result.getSentences() == null) return "";

        String firstTrans = "";
        StringBuilder meanings = new StringBuilder();
        if (result.getSentences().get(0).getTrans() != null) {
            firstTrans = result.getSentences().get(0).getTrans();
            meanings.append(firstTrans);
        }


        if (result.getDict() != null && !result.getDict().isEmpty()) {
            for (GoogleTranslateJSONObject.Dict dict : result.getDict()) {
                if (dict.getTerms() != null && !dict.getTerms().isEmpty()) {
                    for (String term : dict.getTerms()) {
                        // Skips a term that equals the first translation when case and surrounding
                        // spaces are ignored, so the lead meaning is not repeated. Kept terms are
                        // appended untrimmed.
                        if (!firstTrans.toLowerCase().equals(term.trim().toLowerCase())) {
                            meanings.append(", ");
                            meanings.append(term);
                        }
                    }
                }
            }
        }

        // The second sentence is read as the one carrying the source transliteration. With a
        // single sentence, one space is used instead.
        String transliteration = result.getSentences().size() > 1 ? result.getSentences().get(1).getSrcTranslit() : " ";
        return str + "_" + meanings.toString() + "_" + transliteration;
    }

    /**
     * Sends the same request as getSynsetsWithWord but returns the whole parsed object. It returns
     * null on an IOException or a parse error, because both are caught here despite the throws
     * clause.
     */
    public static GoogleTranslateJSONObject getGoogleTranslate(String sl, String tl, String str) throws JsonSyntaxException {
        String tk = getToken(str);

        String url = tk == null
                ? String.format("https://translate.googleapis.com/translate_a/single?client=gtx&dt=t&dt=bd&dj=1&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=at&sl=%s&tl=%s&q=%s", sl, tl, str)
                : String.format("https://translate.google.com/translate_a/single?client=webapp&sl=%s&tl=%s&dt=at&dt=bd&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=t&dj=1&ie=UTF-8&oe=UTF-8&tk=%s&q=%s", sl, tl, tk, URLEncoder.encode(str));

        Request request = new Request.Builder()
                .url(url).header("charset", "UTF-8")
                .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.135 Safari/537.36")
                .build();
        try {
            String json = client.newCall(request).execute().body().string();
            return new Gson().fromJson(json, GoogleTranslateJSONObject.class);
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first Datum is the main entry built by convertGoogleTranslate2Datum. Each related word
     * then adds a Datum flagged false, with empty strings and no meanings.
     */
    public static WordJSONObject convertGoogleTranslate2Word(GoogleTranslateJSONObject object, String str) {
        WordJSONObject result = new WordJSONObject();
        ArrayList<WordJSONObject.Datum> data = new ArrayList<>();
        data.add(convertGoogleTranslate2Datum(object, str));

        if (object.getRelatedWords() != null && object.getRelatedWords().getWord() != null) {
            for (String word : object.getRelatedWords().getWord()) {
                data.add(new WordJSONObject.Datum(false, "", word, "", null));
            }
        }

        result.setData(data);
        return result;
    }

    /**
     * Builds one Mean per dict entry, joining its terms with ", ". Example: pos "noun" with terms
     * a and b gives Mean("a, b", "noun"), and an entry without terms gives an empty meaning. Only
     * when there are no dict entries are all sentence translations joined into a single Mean with
     * an empty type.
     */
    public static WordJSONObject.Datum convertGoogleTranslate2Datum(GoogleTranslateJSONObject object, String str) {
        ArrayList<WordJSONObject.Mean> means = new ArrayList<>();
        String transliteration = "";
        if (object.getSentences() != null && object.getSentences().size() > 1)
            transliteration = object.getSentences().get(1).getSrcTranslit();

        if (object.getDict() != null && !object.getDict().isEmpty()) {
            for (GoogleTranslateJSONObject.Dict dict : object.getDict()) {
                StringBuilder mean = new StringBuilder();
                String type = dict.getPos() != null ? dict.getPos() : "";
                if (dict.getTerms() != null) {
                    for (String term : dict.getTerms()) {
                        mean.append(mean.length() == 0 ? term : ", " + term);
                    }
                }

                means.add(new WordJSONObject.Mean(mean.toString(), type));
            }
        } else if (object.getSentences() != null && !object.getSentences().isEmpty()) {
            StringBuilder meanings = new StringBuilder();
            for (GoogleTranslateJSONObject.Sentence sentence : object.getSentences()) {
                if (sentence.getTrans() != null) {
                    meanings.append(meanings.length() == 0 ? sentence.getTrans() : ", " + sentence.getTrans());
                }
            }
            means.add(new WordJSONObject.Mean(meanings.toString(), ""));
        }
        WordJSONObject.Datum datum = new WordJSONObject.Datum(true, "", str, transliteration, means);
        datum.setSynsetArrayList(object.getSynsets());
        return datum;
    }

    /**
     * Returns a token for str, or null when none can be built. The hour index is milliseconds
     * divided by 3,600,000; at 7,200,000 ms it is 2, so a key starting "2." is used as is.
     * Otherwise the translate page is fetched, and its tkk value seeds a new TokenGenerator. The
     * method returns null if the fetch fails or the page has no tkk entry.
     */
    public static String getToken(String str) {
        long hours = System.currentTimeMillis() / 3600000;
        TokenGenerator generator = new TokenGenerator();

        // the cached key is reused while it belongs to the current hour
        String key = generator.getTokenKey();
        if (key.contains(".")) {
            String indexStr = key.substring(0, key.indexOf("."));
            Long index = Long.valueOf(indexStr);
            if (index == hours) {
                return generator.token(str);
            }
        }
        Request request = new Request.Builder()
                .url("https://translate.google.com")
                .build();

        try {
            Response response = client.newCall(request).execute();
            if (response.body() != null) {
                String body = response.body().string();
                Matcher matcher = PATTERN_TOKEN_KEY.matcher(body);
                if (matcher.find()) {
                    String group0 = matcher.group(0);
                    // group(0) still includes the tkk:'…' wrapper. The replacement keeps only the
                    // captured value, the same text as group(1).
                    String replace = group0.replaceAll("tkk:'(.*?)'", "$1");
                    return new TokenGenerator(replace).token(str);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
