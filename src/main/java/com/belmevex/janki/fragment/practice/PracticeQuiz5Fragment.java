/*
 * Turns a kanji's example word into a quiz on choosing the missing reading. init parses the
 * example JSON and keeps one random entry's word, reading and meaning. It renders the word as
 * furigana in a WebView, with the kanji highlighted and the answer reading replaced by blank
 * space. getData then builds a shuffled grid of kun and on reading cards from this kanji and one
 * random other lesson, and clicking any card fills the blank with the highlighted reading.
 * onCreateView must call init before getData, because getData uses the views, generator, strings
 * list and keys that init sets; onDestroy releases the speech engine and the database helper.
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
import com.belmevex.janki.adapter.practice.PracticeKanji5Adapter;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.model.Kun;
import com.belmevex.janki.model.Lesson;
import com.belmevex.janki.model.On;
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
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PracticeQuiz5Fragment extends BaseFragment {
    /**
     * Only this class's newInstance and onCreate need to agree on these keys.
     */
    private static final String EXAMPLE_KON = "example_kon";
    private static final String LEVEL = "level";
    private static final String COUNT = "count";
    private static final String KUN = "kun";
    private static final String ON = "on";
    private static final String KANJI = "kanji";

    /**
     * keys ends up as the last JSON key init visits, and meanOn, wordOn and readingOn as the
     * random entry under it; the blank, the adapter's answer, the highlight and the speech all
     * depend on them.
     */
    private String exampleKon, furiganaKon, highLightKon, kanjiHtml, keyHtml, kanji, kun, on, keys,
            readingOn, meanOn, wordOn, highLightFuriKon;
    private int level, count;
    private WebView quizFuriganaTv;
    private RecyclerView rcvPracKanji;
    private JSONObject jsonObjectKon;
    /**
     * Holds keys split into single characters, for the click fallback highlight.
     */
    private List<String> strings;
    private Random generator;
    private TextToSpeech textToSpeech;
    private DatabaseJanki databaseJanki;
    private ImageView imgAudioOn;
    private View view;

    public PracticeQuiz5Fragment() {
    }

    public static PracticeQuiz5Fragment newInstance(String kon, String kun, String on, int level, int count, String kanji) {
        PracticeQuiz5Fragment fragment = new PracticeQuiz5Fragment();
        Bundle args = new Bundle();
        args.putString(EXAMPLE_KON, kon);
        args.putInt(LEVEL, level);
        args.putInt(COUNT, count);
        args.putString(ON, on);
        args.putString(KUN, kun);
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
            kun = getArguments().getString(KUN);
            on = getArguments().getString(ON);
            kanji = getArguments().getString(KANJI);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_practice_quiz5, container, false);

        init();
        getData();

        return view;
    }

    private void init() {
        imgAudioOn = view.findViewById(R.id.imgAudioOn);
        quizFuriganaTv = view.findViewById(R.id.quiz_furigana_tv);
        TextView tvQuizH = view.findViewById(R.id.quiz_h);
        rcvPracKanji = view.findViewById(R.id.rcv_prac_kanji);

        strings = new ArrayList<>();

        generator = new Random();


        // A null or malformed example string leaves jsonObjectKon null, so the loop is skipped and
        // keys stays null for getData.
        try {
            if (exampleKon != null)
                jsonObjectKon = new JSONObject(exampleKon);
        } catch (JSONException e) {
            jsonObjectKon = null;
        }

        // Every key overwrites the same fields, so only the last key visited sets the question; a
        // JSONException for a key is swallowed and keeps the earlier values.
        if (jsonObjectKon != null) {
            Iterator<String> iterKeys = jsonObjectKon.keys();
            while (iterKeys.hasNext()) {
                keys = iterKeys.next();
                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(jsonObjectKon.get(keys));
                    // The value is reserialized with Gson and read back through OnRespone's nested
                    // getNameValuePairs and getValues accessors.
                    OnRespone onRespone = gson.fromJson(json, OnRespone.class);
                    List<OnJSONObject> onJSONObjects = onRespone.getOnJSONObjects();
                    // With an empty entry list nextInt throws IllegalArgumentException, which the
                    // JSONException catch does not cover.
                    int random = generator.nextInt(onJSONObjects.size());

                    meanOn = onJSONObjects.get(random).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getMean();
                    wordOn = onJSONObjects.get(random).getNameValuePairs().getW();
                    readingOn = onJSONObjects.get(random).getNameValuePairs().getP();

                } catch (JSONException e) {
                }
            }
        }

        furiganaKon = MyFuriganaView.stringToFurigana(wordOn, readingOn);

        kanjiHtml = "<font color='#1487d8'>" + kanji + "</font>";
        // keyHtml gets a theme color here, black in night mode and #F7F7F7 otherwise; the question
        // shown below uses a blank instead, and the click listener sets keyHtml again.
        if (preferenceHelper.isNightMode()) {
            keyHtml = "<font color='#000000'>" + new WanaKanaJava(false).toHiragana(keys) + "</font>";
        } else {
            keyHtml = "<font color='#F7F7F7'>" + new WanaKanaJava(false).toHiragana(keys) + "</font>";
        }

        highLightKon = furiganaKon.replace(kanji, kanjiHtml);
        // Every occurrence of the hiragana form of keys becomes two en spaces, which hides the
        // reading to be chosen while the kanji stays highlighted.
        highLightFuriKon = highLightKon.replace(new WanaKanaJava(false).toHiragana(keys), "&ensp;&ensp;");

        MyFuriganaView.setDataWebViewCenter(quizFuriganaTv, "<p style=\"font-size:28px;\">" + highLightFuriKon + "</p>", getContext());
        tvQuizH.setText(meanOn);

        // The engine initializes asynchronously; a failure to initialize or a missing Japanese
        // language is only logged.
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
    }

    private void getData() {
        databaseJanki = new DatabaseJanki(getContext());

        // These are the lessons for this level and count; one of them, picked at random, supplies
        // the distractor readings.
        List<Lesson> plashCardList = databaseJanki.getPlashCard(level, count);
        List<Object> cardList = new ArrayList<>();

        // nextInt(size) can pick any card, and it throws only when there are no cards
        // (the bound would be 0).
        int rand = generator.nextInt(plashCardList.size());
        // This kanji's kun readings become Kun cards, split on single spaces. The random lesson's
        // kun readings are added only if its string is non-null and not equal to this whole
        // string, and duplicates are kept, so own "ひ か" with other "ひ" gives cards ひ, か, ひ. A null
        // kun adds neither set.
        if (kun != null) {
            String[] kunArr = kun.trim().split(" ");
            for (String s : kunArr) {
                cardList.add(new Kun(s));
            }

            if (plashCardList.get(rand).getKun() != null)
                if (!plashCardList.get(rand).getKun().equals(kun))
                    if (plashCardList.get(rand).getKun() != null) {
                        String[] tmp = plashCardList.get(rand).getKun().trim().split(" ");
                        for (String s : tmp) {
                            cardList.add(new Kun(s));
                        }
                    }
        }

        // On readings follow the same rules, using the same random lesson that supplied the kun
        // distractors.
        if (on != null) {
            String[] tmp = on.trim().split(" ");
            for (String s : tmp) {
                cardList.add(new On(s));
            }

            if (plashCardList.get(rand).getOn() != null)
                if (!plashCardList.get(rand).getOn().equals(on)) {
                    String[] tmp1 = plashCardList.get(rand).getOn().trim().split(" ");
                    for (String s : tmp1) {
                        cardList.add(new On(s));
                    }
                }
        }

        // Kun and On cards are shuffled together into one mixed grid.
        Collections.shuffle(cardList);

        // The adapter receives keys, the last JSON key that init visited.
        PracticeKanji5Adapter practiceKanji5Adapter = new PracticeKanji5Adapter(cardList, getActivity(), keys);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.CENTER);
        flexboxLayoutManager.setAlignItems(AlignItems.CENTER);

        rcvPracKanji.setLayoutManager(flexboxLayoutManager);

        // A two-character key gives two entries, so the fallback branch highlights both characters
        // together.
        for (char objectKey : keys.toCharArray()) {
            strings.add(String.valueOf(objectKey));
        }

        // The card position is ignored; every click rebuilds the furigana, so the blank set in
        // init is replaced by a visible, highlighted reading.
        practiceKanji5Adapter.setOnItemClick(position -> {
            furiganaKon = MyFuriganaView.stringToFurigana(wordOn, readingOn);

            kanjiHtml = "<font color='#1487d8'>" + kanji + "</font>";
            highLightKon = furiganaKon.replace(kanji, kanjiHtml);

            // If keys occurs in readingOn (keys goes into the regex unescaped), keys itself is
            // highlighted. Otherwise, if converting to hiragana changes keys, the converted form
            // is highlighted. Failing both, the first one or two characters of keys are
            // highlighted.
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

        rcvPracKanji.setAdapter(practiceKanji5Adapter);

        // The listener is attached after the adapter is bound; it reads wordOn only when the
        // button is clicked.
        imgAudioOn.setOnClickListener(view1 -> AnimationHelper.ScaleAnimation(view1, () -> speak(wordOn), 0.96f));
    }

    private void speak(String content) {
        textToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onDestroy() {
        // Speech is stopped before shutdown; the database helper is closed here because getData
        // opened it without closing it.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }

        if (databaseJanki != null)
            databaseJanki.closeDatabase();

        super.onDestroy();
    }
}
