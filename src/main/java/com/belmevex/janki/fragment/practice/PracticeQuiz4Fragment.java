/*
 * Builds a quiz from one example word of a kanji. onCreateView parses the example JSON and keeps
 * one random entry's word, reading and meaning. It renders the word as furigana HTML in a WebView,
 * with the kanji highlighted and the answer reading colored by theme. getData then binds a grid of
 * candidate kanji, and clicking any candidate redraws the word with the answer reading
 * highlighted. The audio button speaks the word through a TextToSpeech engine that onCreateView
 * creates and onDestroy shuts down; the click listeners read the String fields onCreateView leaves
 * behind.
 */
package com.belmevex.janki.fragment.practice;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.practice.PracticeKanji4Adapter;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.model.on.OnJSONObject;
import com.belmevex.janki.model.on.OnRespone;
import com.belmevex.janki.view.WanaKanaJava;
import com.belmevex.janki.view.furiganaview.MyFuriganaView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PracticeQuiz4Fragment extends BaseFragment {

    private static final String EXAMPLE_KON = "kon";
    private static final String LEVEL = "level";
    private static final String COUNT = "count";
    private static final String KANJI = "kanji";

    /**
     * keys ends up as the last JSON key the loop visits. meanOn, wordOn and readingOn hold the
     * random entry picked under that key, and the highlighting, the adapter and speech all read
     * them.
     */
    private String exampleKon, furiganaKon, highLightKon, kanjiHtml, keyHtml, kanji, keys, readingOn,
            meanOn, wordOn, highLightFuriKon;
    private int level, count;
    private WebView quizFuriganaTv;
    private RecyclerView rcvPracKanji;
    private JSONObject jsonObjectKon;
    /**
     * stringAnswers holds the candidate kanji shown in the grid; strings holds keys split into
     * single characters for the fallback highlight.
     */
    private List<String> stringAnswers, strings;
    private TextToSpeech textToSpeech;
    private DatabaseJanki databaseJanki;

    public PracticeQuiz4Fragment() {
    }

    public static PracticeQuiz4Fragment newInstance(String kon, String kanji, int level, int count) {
        PracticeQuiz4Fragment fragment = new PracticeQuiz4Fragment();
        Bundle args = new Bundle();
        args.putString(EXAMPLE_KON, kon);
        args.putInt(LEVEL, level);
        args.putInt(COUNT, count);
        args.putString(KANJI, kanji);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            exampleKon = getArguments().getString(EXAMPLE_KON);
            level = getArguments().getInt(LEVEL);
            count = getArguments().getInt(COUNT);
            kanji = getArguments().getString(KANJI);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        Boolean useObsoleteKana = false;

        View view = inflater.inflate(R.layout.fragment_practice_quiz4, container, false);
        quizFuriganaTv = view.findViewById(R.id.quiz_furigana_tv);
        TextView tvQuizH = view.findViewById(R.id.quiz_h);
        rcvPracKanji = view.findViewById(R.id.rcv_prac_kanji);
        ImageView imgAudioOn = view.findViewById(R.id.imgAudioOn);

        stringAnswers = new ArrayList<>();

        // The engine initializes asynchronously; the callback sets the Japanese locale, and a
        // failure to initialize or a missing language is only logged.
        textToSpeech = new TextToSpeech(getContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                int result = textToSpeech.setLanguage(Locale.JAPAN);

                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "Language not supported");
                }
            } else {
                Log.e("TTS", "Initialization failed");
            }
        });

        strings = new ArrayList<>();

        Random generator = new Random();


        // A null or malformed example string leaves jsonObjectKon null, so the loop is skipped and
        // wordOn, readingOn, meanOn and keys stay null.
        try {
            if (exampleKon != null)
                jsonObjectKon = new JSONObject(exampleKon);
        } catch (JSONException e) {
            jsonObjectKon = null;
        }

        // Every key overwrites the same fields, so with several keys only the last one visited
        // sets the question; a JSONException for a key is swallowed and leaves the earlier values
        // in place.
        if (jsonObjectKon != null) {
            Iterator<String> iterKeys = jsonObjectKon.keys();
            while (iterKeys.hasNext()) {
                keys = iterKeys.next();
                try {
                    Gson gson = new Gson();
                    // Gson reserializes the value and reads it back as OnRespone, whose nested
                    // getNameValuePairs and getValues accessors reach the entry's meaning, word
                    // and reading.
                    String json = gson.toJson(jsonObjectKon.get(keys));
                    OnRespone onRespone = gson.fromJson(json, OnRespone.class);
                    List<OnJSONObject> onJSONObjects = onRespone.getOnJSONObjects();
                    // One entry is picked at random; an empty entry list makes nextInt throw
                    // IllegalArgumentException, which the JSONException catch does not cover.
                    int random = generator.nextInt(onJSONObjects.size());

                    meanOn = onJSONObjects.get(random).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getMean();
                    wordOn = onJSONObjects.get(random).getNameValuePairs().getW();
                    readingOn = onJSONObjects.get(random).getNameValuePairs().getP();

                } catch (JSONException e) {
                }
            }
        }

        // The lambda reads wordOn when the button is clicked, not when the listener is set.
        imgAudioOn.setOnClickListener(view1 -> AnimationHelper.ScaleAnimation(view1, () -> speak(wordOn), 0.96f));

        furiganaKon = MyFuriganaView.stringToFurigana(wordOn, readingOn);

        // The kanji is wrapped in a blue font tag, and the hiragana form of keys in a theme color:
        // black in night mode, #F7F7F7 otherwise.
        kanjiHtml = "<font color='#1487d8'>" + kanji + "</font>";
        if (preferenceHelper.isNightMode()) {
            keyHtml = "<font color='#000000'>" + new WanaKanaJava(useObsoleteKana).toHiragana(keys) + "</font>";
        } else {
            keyHtml = "<font color='#F7F7F7'>" + new WanaKanaJava(useObsoleteKana).toHiragana(keys) + "</font>";
        }

        // String.replace replaces every occurrence, so each copy of the kanji and of the hiragana
        // form of keys in the furigana gets wrapped.
        highLightKon = furiganaKon.replace(kanji, kanjiHtml);
        highLightFuriKon = highLightKon.replace(new WanaKanaJava(useObsoleteKana).toHiragana(keys), keyHtml);

        MyFuriganaView.setDataWebViewCenter(quizFuriganaTv, "<p style=\"font-size:28px;\">" + highLightFuriKon + "</p>", getContext());

        tvQuizH.setText(meanOn);

        getData();

        return view;
    }

    private void getData() {
        // The helper is created only once and reused if getData runs again.
        if (databaseJanki == null)
            databaseJanki = new DatabaseJanki(getContext());

        List<String> list = databaseJanki.getRandomAnswerKanji(level, count);

        stringAnswers.add(kanji);
        stringAnswers.addAll(list);

        // A LinkedHashSet keeps each value's first occurrence, so a distractor equal to the answer
        // is dropped while the answer, added first, stays.
        LinkedHashSet<String> mySet = new LinkedHashSet<>(stringAnswers);
        stringAnswers.clear();
        stringAnswers.addAll(mySet);
        // Shuffled so the correct kanji lands in a random cell.
        Collections.shuffle(stringAnswers);

        PracticeKanji4Adapter practiceKanji4Adapter = new PracticeKanji4Adapter(stringAnswers, getActivity(), kanji);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.CENTER);
        flexboxLayoutManager.setAlignItems(AlignItems.CENTER);

        rcvPracKanji.setLayoutManager(flexboxLayoutManager);

        // keys is split into characters for the click fallback; a three-character key gives three
        // one-character entries.
        for (char objectKey : keys.toCharArray()) {
            strings.add(String.valueOf(objectKey));
        }

        // The click position is ignored; every click rebuilds the furigana from wordOn and
        // readingOn and picks one of three ways to highlight.
        practiceKanji4Adapter.setOnItemClick(position -> {
            furiganaKon = MyFuriganaView.stringToFurigana(wordOn, readingOn);

            kanjiHtml = "<font color='#1487d8'>" + kanji + "</font>";
            highLightKon = furiganaKon.replace(kanji, kanjiHtml);

            // If keys occurs in readingOn, keys is highlighted as it is; keys goes into the regex
            // unescaped, so its metacharacters count as pattern. Otherwise, if converting keys to
            // hiragana changes it, the converted form is highlighted. Failing both, only the first
            // one or two characters of keys are highlighted; a three-character key highlights its
            // first two.
            if (readingOn.matches("(.*)" + keys + "(.*)")) {
                keyHtml = "<font color='#ccc222'>" + keys + "</font>";
                highLightFuriKon = highLightKon.replace(keys, keyHtml);
            } else if (!(new WanaKanaJava(false).toHiragana(keys)).equals(keys)) {
                keyHtml = "<font color='#ccc222'>" + new WanaKanaJava(false).toHiragana(keys) + "</font>";
                highLightFuriKon = highLightKon.replace(new WanaKanaJava(false).toHiragana(keys), keyHtml);
            } else {
                if (strings.size() < 2) {
                    keyHtml = "<font color='#ccc222'>" + strings.get(0) + "</font>";
                    highLightFuriKon = highLightKon.replace(strings.get(0), keyHtml);
                } else {
                    keyHtml = "<font color='#ccc222'>" + strings.get(0) + strings.get(1) + "</font>";
                    highLightFuriKon = highLightKon.replace(strings.get(0) + strings.get(1), keyHtml);
                }
            }

            MyFuriganaView.setDataWebViewCenter(quizFuriganaTv, "<p style=\"font-size:28px;\">" + highLightFuriKon + "</p>", getContext());
        });

        rcvPracKanji.setAdapter(practiceKanji4Adapter);
    }

    private void speak(String content) {
        // QUEUE_FLUSH drops speech still queued, so a repeated tap restarts the word.
        textToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onDestroy() {
        // Stopping before shutdown ends speech in progress; the engine is null only if
        // onCreateView never ran.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }

        super.onDestroy();
    }
}
