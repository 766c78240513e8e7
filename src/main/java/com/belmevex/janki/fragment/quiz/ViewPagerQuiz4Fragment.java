/*
 * Runs one kanji quiz page: two example words, one for the on reading and one for the kun reading,
 * are drawn as furigana HTML in WebViews with the kanji replaced by a placeholder, above a
 * wrapping list of candidate kanji. The candidates are the page's kanji plus random database
 * picks, de-duplicated and shuffled. Tapping any candidate redraws both words with the kanji and
 * the key reading colored. onCreateView must run init, setupUI, getData and setupAdapter in that
 * order, because each step fills fields the next one reads. A TextToSpeech engine reads the
 * example words aloud and is released in onDestroy.
 */
package com.belmevex.janki.fragment.quiz;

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
import com.belmevex.janki.adapter.quiz.Quiz4Apdater;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.view.WanaKanaJava;
import com.belmevex.janki.view.furiganaview.MyFuriganaView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ViewPagerQuiz4Fragment extends BaseFragment {

    private static final String ARG_meanON = "meanOn";
    private static final String ARG_pON = "pOn";
    private static final String ARG_wON = "wOn";
    private static final String ARG_meanKUN = "meanKun";
    private static final String ARG_pKUN = "pKun";
    private static final String ARG_wKUN = "wKun";
    private static final String ARG_kanji = "kanji";
    private static final String ARG_level = "level";
    private static final String ARG_count = "count";
    private static final String ARG_onKey = "keyOn";
    private static final String ARG_kunKey = "keyKun";

    private WebView quizFuriganaOnTv, quizFuriganaKunTv;
    private TextView quizOnH, quizKunH;
    /**
     * The characters of keyKun, one per entry, filled in setupUI; the click handler highlights its
     * first one or two entries when keyKun cannot be found any other way.
     */
    private List<String> strings;
    /**
     * Despite their names, pOn, wOn, pKun and wKun are overwritten with HTML font snippets during
     * rendering; the raw reading and word from the arguments live in onP, onW, kunP and kunW.
     */
    private String meanOn, pOn, wOn;
    private String onP, onW, kunP, kunW;
    private String furiganaOn, highLightOn, furiganaKun, highLightKun;
    private String meanKun, pKun, wKun;
    private String highLightFuriOn, highLightFuriKun;
    private String kanji;
    private int level, count;
    private String keyOn, keyKun;
    /**
     * Set only when the meaning text holds the paragraph marker after its first character;
     * otherwise they stay null and the whole first meaning segment is shown.
     */
    private String stringOn, stringKun;
    private RecyclerView rcvQuiz4;
    private DatabaseJanki databaseJanki;
    private List<String> answerList, stringList;
    private TextToSpeech textToSpeech;
    private ImageView imgAudioOn, imgAudioKun;


    /**
     * Every value goes into the arguments Bundle so the page can be rebuilt by the system; level
     * and count later select the random distractor kanji in getData.
     */
    public static ViewPagerQuiz4Fragment newInstance(String meanOn, String pOn, String wOn,
                                                     String meanKun, String pKun, String wKun,
                                                     String kanji, int level, int count, String keyOn, String keyKun) {
        ViewPagerQuiz4Fragment fragment = new ViewPagerQuiz4Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_meanON, meanOn);
        args.putString(ARG_pON, pOn);
        args.putString(ARG_wON, wOn);
        args.putString(ARG_meanKUN, meanKun);
        args.putString(ARG_pKUN, pKun);
        args.putString(ARG_wKUN, wKun);
        args.putString(ARG_kanji, kanji);
        args.putInt(ARG_level, level);
        args.putInt(ARG_count, count);
        args.putString(ARG_onKey, keyOn);
        args.putString(ARG_kunKey, keyKun);
        fragment.setArguments(args);
        return fragment;
    }

    public ViewPagerQuiz4Fragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            meanOn = getArguments().getString(ARG_meanON);
            // The pOn and wOn argument keys are read into onP and onW, leaving the pOn and wOn
            // fields free for HTML snippets.
            onP = getArguments().getString(ARG_pON);
            onW = getArguments().getString(ARG_wON);
            meanKun = getArguments().getString(ARG_meanKUN);
            kunP = getArguments().getString(ARG_pKUN);
            kunW = getArguments().getString(ARG_wKUN);
            kanji = getArguments().getString(ARG_kanji);
            level = getArguments().getInt(ARG_level);
            count = getArguments().getInt(ARG_count);
            keyOn = getArguments().getString(ARG_onKey);
            keyKun = getArguments().getString(ARG_kunKey);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_view_pager_quiz4, container, false);

        // init must come first because it creates the strings and stringList lists that setupUI
        // and getData append to, and getData must run before setupAdapter, which hands stringList
        // to the adapter.
        init(view);
        setupUI();
        getData();
        setupAdapter();
        return view;
    }

    private void setupAdapter() {
        Quiz4Apdater quiz4Apdater = new Quiz4Apdater(stringList, getActivity(), kanji);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.CENTER);
        manager.setAlignItems(AlignItems.CENTER);
        rcvQuiz4.setLayoutManager(manager);
        // The handler ignores its argument, so tapping any tile, right or wrong, reveals the
        // answer by rebuilding both furigana strings with the real kanji in place of the
        // placeholder.
        quiz4Apdater.setOnItemClick(censor -> {
            furiganaOn = MyFuriganaView.stringToFurigana(onW, onP);
            wOn = "<font color='#1487d8'>" + kanji + "</font>";
            pOn = "<font color='#ccc222'>" + new WanaKanaJava(false).toHiragana(keyOn) + "</font>";
            // The kanji is replaced before the hiragana reading, and String.replace changes every
            // occurrence of each, so repeated kanji or readings are all colored.
            highLightOn = furiganaOn.replace(kanji, wOn);
            highLightFuriOn = highLightOn.replace(new WanaKanaJava(false).toHiragana(keyOn), pOn);
            MyFuriganaView.setDataWebViewCenter(quizFuriganaOnTv, "<p style=\"font-size:24px;\">" + highLightFuriOn + "</p>", getContext());

            furiganaKun = MyFuriganaView.stringToFurigana(kunW, kunP);
            wKun = "<font color='#1487d8'>" + kanji + "</font>";
            highLightKun = furiganaKun.replace(kanji, wKun);
            // keyKun is used as a regular expression here; if it appears in kunP as is, it is
            // highlighted unchanged, else its hiragana form is tried if that form differs from
            // keyKun.
            if (kunP.matches("(.*)" + keyKun + "(.*)")) {
                pKun = "<font color='#ccc222'>" + keyKun + "</font>";
                highLightFuriKun = highLightKun.replace(keyKun, pKun);
            } else if (!new WanaKanaJava(false).toHiragana(keyKun).equals(keyKun)) {
                pKun = "<font color='#ccc222'>" + new WanaKanaJava(false).toHiragana(keyKun) + "</font>";
                highLightFuriKun = highLightKun.replace(new WanaKanaJava(false).toHiragana(keyKun), pKun);
            } else {
                // Last resort: highlight the first character of keyKun, or the first two when it
                // has more; for example a three-character key highlights only its first two
                // characters. This needs strings to hold at least one entry, which setupUI fills
                // from keyKun.
                if (strings.size() < 2) {
                    pKun = "<font color='#ccc222'>" + strings.get(0) + "</font>";
                    highLightFuriKun = highLightKun.replace(strings.get(0), pKun);
                } else {
                    pKun = "<font color='#ccc222'>" + strings.get(0) + strings.get(1) + "</font>";
                    highLightFuriKun = highLightKun.replace(strings.get(0) + strings.get(1), pKun);
                }
            }
            MyFuriganaView.setDataWebViewCenter(quizFuriganaKunTv, "<p style=\"font-size:24px;\">" + highLightFuriKun + "</p>", getContext());
        });

        rcvQuiz4.setAdapter(quiz4Apdater);

        // The engine starts asynchronously; the Japanese locale is set only once initialization
        // reports SUCCESS, and a missing or unsupported language is only logged.
        textToSpeech = new TextToSpeech(getContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                int result = textToSpeech.setLanguage(Locale.JAPAN);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    // Xử lý lỗi khi ngôn ngữ không được hỗ trợ
                    Log.e("TTS", "Language not supported");
                }
            } else {
                // Xử lý lỗi khi khởi tạo TTS
                Log.e("TTS", "Initialization failed");
            }
        });

        imgAudioOn.setOnClickListener(v -> {
            // The speech buttons read the example word text (onW or kunW), not the reading.
            speak(onW);
        });
        imgAudioKun.setOnClickListener(v -> {
            speak(kunW);
        });

    }

    private void setupUI() {
        if (keyKun != null) {
            for (char c : keyKun.toCharArray()) {
                strings.add(String.valueOf(c));
            }
        }
        furiganaOn = MyFuriganaView.stringToFurigana(onW, onP);
        // Before any answer, every occurrence of the kanji becomes a full-width low line, so the
        // reading stays visible while the kanji is hidden.
        wOn = "<font color='#1487d8'>\uff3f</font>";
        pOn = "<font color='#000000'>" + new WanaKanaJava(false).toHiragana(keyOn) + "</font>";
        highLightOn = furiganaOn.replace(kanji, wOn);
        highLightFuriOn = highLightOn.replace(new WanaKanaJava(false).toHiragana(keyOn), pOn);
        MyFuriganaView.setDataWebViewCenter(quizFuriganaOnTv, "<p style=\"font-size:24px;\">" + highLightFuriOn + "</p>", getContext());

        furiganaKun = MyFuriganaView.stringToFurigana(kunW, kunP);
        wKun = "<font color='#1487d8'>\uff3f</font>";
        highLightKun = furiganaKun.replace(kanji, wKun);
        // The kun reading's color depends on the night-mode preference; the on reading always uses
        // black.
        if (preferenceHelper.isNightMode()) {
            pKun = "<font color='#000000'>" + new WanaKanaJava(false).toHiragana(keyKun) + "</font>";
        } else
            pKun = "<font color='#F7F7F7'>" + new WanaKanaJava(false).toHiragana(keyKun) + "</font>";

        highLightFuriKun = highLightKun.replace(new WanaKanaJava(false).toHiragana(keyKun), pKun);
        MyFuriganaView.setDataWebViewCenter(quizFuriganaKunTv, "<p style=\"font-size:24px;\">" + highLightFuriKun + "</p>", getContext());

        // Only the first ';'-separated segment of each meaning is shown.
        String[] on = meanOn.split(";");
        String[] kun = meanKun.split(";");
        String textOn = on[0];
        String textKUN = kun[0];
        // The search looks for the literal text backslash-r-backslash-n twice, not for real line
        // breaks; for "ONE\r\n\r\nmore" written with literal backslashes, indexOn is 3 and "ONE"
        // is shown. A marker at index 0 or no marker keeps the whole segment.
        int indexOn = textOn.indexOf("\\r\\n\\r\\n");
        if (indexOn > 0)
            stringOn = textOn.substring(0, indexOn);
        int indexKun = textKUN.indexOf("\\r\\n\\r\\n");
        if (indexKun > 0)
            stringKun = textKUN.substring(0, indexKun);
        if (stringOn != null)
            quizOnH.setText(stringOn);
        else
            quizOnH.setText(textOn);
        if (stringKun != null)
            quizKunH.setText(stringKun);
        else {
            quizKunH.setText(textKUN);
        }
    }

    private void init(View view) {
        quizFuriganaOnTv = view.findViewById(R.id.quiz_furigana_on_tv);
        quizOnH = view.findViewById(R.id.quiz_on_h);
        quizFuriganaKunTv = view.findViewById(R.id.quiz_furigana_kun_tv);
        quizKunH = view.findViewById(R.id.quiz_kun_h);
        rcvQuiz4 = view.findViewById(R.id.rcv_quiz4);
        imgAudioOn = view.findViewById(R.id.imgAudioOn);
        imgAudioKun = view.findViewById(R.id.imgAudioKun);
        strings = new ArrayList<>();
        answerList = new ArrayList<>();
        stringList = new ArrayList<>();
    }

    /**
     * QUEUE_FLUSH drops anything still queued, so tapping again restarts speech with the new text.
     */
    private void speak(String text) {
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * The correct kanji is added before the random picks, and the LinkedHashSet removes repeats,
     * so it appears once even if the database also returns it: with kanji A and picks [B, A, C],
     * the list becomes [A, B, C] before shuffling.
     */
    private void getData() {
        if (databaseJanki == null) {
            databaseJanki = new DatabaseJanki(getContext());
        }
        answerList = databaseJanki.getRandomAnswerKanji(level, count);
        stringList.add(kanji);
        stringList.addAll(answerList);
        Set<String> mySet = new LinkedHashSet<>(stringList);
        stringList.clear();
        stringList.addAll(mySet);
        Collections.shuffle(stringList);
    }

    @Override
    public void onDestroy() {
        // Stops any speech in progress and frees the engine; textToSpeech is null if the view was
        // never created.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }
}
