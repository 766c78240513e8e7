/*
 * Shows one reading-quiz page. The word's furigana appears in a WebView with the kanji in blue and
 * the hiragana form of the key reading recolored, the meaning is the question text, and on and kun
 * reading choices sit in a wrapping list. onCreateView runs init, getData and setupUI in that
 * order: init prepares the display and lists, getData loads lessons for the level and count, and
 * setupUI turns this card's readings plus those of one random lesson into choices. Picking a
 * choice redraws the furigana with the key reading highlighted. A Japanese TextToSpeech engine
 * reads the word when the audio icon is tapped and is released in onDestroy.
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
import com.belmevex.janki.adapter.quiz.Quiz1OnKunApdater;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.model.Kun;
import com.belmevex.janki.model.Lesson;
import com.belmevex.janki.model.On;
import com.belmevex.janki.view.WanaKanaJava;
import com.belmevex.janki.view.furiganaview.MyFuriganaView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ViewPagerQuiz1Fragment extends BaseFragment {
    /**
     * Bundle keys only have to stay the same between newInstance and onCreate and differ from each
     * other.
     */
    private static final String ARG_MEAN = "h";
    private static final String ARG_WORD = "w";
    private static final String ARG_READING = "p";
    private static final String ARG_ON = "on";

    private static final String ARG_KUN = "kun";
    private static final String KEY = "key";
    private static final String ARG_KANJI = "kanji";
    private static final String ARG_LEVEL = "level";
    private static final String ARG_COUNT = "count";

    private DatabaseJanki databaseJanki;
    /**
     * Highlight working strings: furigana is the HTML built from word and reading, wOn and pOn are
     * font-colored kanji and reading fragments, highLightOn has only the kanji colored and
     * highLightFuriOn also the reading. All are rebuilt in init and again on every choice click.
     */
    private String mean, word, kun, on, key, kanji, furigana, wOn, pOn, highLightOn, highLightFuriOn, reading;
    private int level;
    private int count;
    private WebView quizFuriganaTv;
    /**
     * Answer choices mixing Kun and On items: this card's kun readings first, then its on
     * readings, then the random lesson's on and kun readings.
     */
    private List<Object> objects;
    private Random generator;
    private View view;
    private RecyclerView rcvQuizKunOn;
    private TextToSpeech textToSpeech;
    /**
     * Loaded by getData; setupUI draws its random distractor source from it, so it must not be
     * empty.
     */
    private List<Lesson> lessons;
    /**
     * One entry per character of key, used as the last-resort highlight target.
     */
    private List<String> strings;
    public ViewPagerQuiz1Fragment() {
        // Required empty public constructor
    }

    /**
     * Builds the page from its arguments so they survive fragment re-creation; mean is shown as the
     * question text, word and reading feed the furigana, key is the reading to highlight.
     */
    public static ViewPagerQuiz1Fragment newInstance(String mean, String word, String reading, String on, String kun, String key, int level, int count, String kanji) {
        ViewPagerQuiz1Fragment fragment = new ViewPagerQuiz1Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_KUN, kun);
        args.putString(ARG_ON, on);
        args.putString(ARG_MEAN, mean);
        args.putString(ARG_WORD, word);
        args.putString(ARG_READING, reading);
        args.putString(KEY, key);
        args.putInt(ARG_LEVEL, level);
        args.putInt(ARG_COUNT, count);
        args.putString(ARG_KANJI, kanji);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every string stays null and level and count stay 0.
        if (getArguments() != null) {
            mean = getArguments().getString(ARG_MEAN);
            word = getArguments().getString(ARG_WORD);
            reading = getArguments().getString(ARG_READING);
            kun = getArguments().getString(ARG_KUN);
            on = getArguments().getString(ARG_ON);
            key = getArguments().getString(KEY);
            level = getArguments().getInt(ARG_LEVEL);
            count = getArguments().getInt(ARG_COUNT);
            kanji = getArguments().getString(ARG_KANJI);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: setupUI needs objects and generator from init and lessons from
        // getData.
        view = inflater.inflate(R.layout.fragment_view_pager_quiz1, container, false);
        init();
        getData();
        setupUI();

        // The engine starts asynchronously; the listener only sets the Japanese locale and logs a
        // missing language or a failed start.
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
        return view;
    }

    private void setupUI() {
        if (kun != null) {
            // Readings are space separated and each token becomes one choice, so "a b" gives two
            // items and a doubled space gives an empty item.
            String[] kunArr = kun.trim().split(" ");

            for (String aKunArr : kunArr) {
                Kun kun = new Kun(aKunArr);
                objects.add(kun);
            }
        }
        if (on != null) {
            String[] onArr = on.trim().split(" ");

            for (String anOnArr : onArr) {
                On on = new On(anOnArr);
                objects.add(on);
            }
        }
        // nextInt(size) can pick any lesson as the distractor source.
        int randomIndex = generator.nextInt(lessons.size());

        // The random lesson's on readings are added only when its whole on string differs from
        // this card's, so a lesson with the same on string contributes no on choices; kun is
        // handled the same way below.
        if (lessons.get(randomIndex).getOn() != null &&
                !lessons.get(randomIndex).getOn().equals(on)) {
            String otherOn = lessons.get(randomIndex).getOn();
            if (otherOn != null) {
                otherOn = otherOn.trim();
                String[] otherOnArr = otherOn.split(" ");

                for (String anOtherOn : otherOnArr) {
                    On otherOnItem = new On(anOtherOn);
                    objects.add(otherOnItem);
                }
            }
        }

        if (lessons.get(randomIndex).getKun() != null &&
                !lessons.get(randomIndex).getKun().equals(kun)) {
            String otherKun = lessons.get(randomIndex).getKun();
            if (otherKun != null) {
                otherKun = otherKun.trim();
                String[] otherKunArr = otherKun.split(" ");

                for (String anOtherKun : otherKunArr) {
                    Kun otherKunItem = new Kun(anOtherKun);
                    objects.add(otherKunItem);
                }

            }
        }

        // init gives strings a fresh list before this runs, so each view creation splits key into
        // characters once.
        for(char c : key.toCharArray()) {
            strings.add(String.valueOf(c));
        }

        Quiz1OnKunApdater answerAdapter = new Quiz1OnKunApdater(objects, getContext(), key);
        // On every selection the furigana is rebuilt from scratch, and the key reading is colored
        // yellow regardless of night mode.
        answerAdapter.setOnItemClick((selectedText) -> {
            furigana = MyFuriganaView.stringToFurigana(word, reading);
            wOn ="<font color='#1487d8'>" + kanji + "</font>";
            highLightOn = furigana.replace(kanji, wOn);

            // The cases run from most to least exact. If key appears in reading, key itself is
            // colored. If converting key to hiragana changes it, the converted form is colored.
            // Otherwise only the first character, or the first two, is colored. Example: key しょう
            // not found and unchanged by conversion gives strings [し, ょ, う], so only しょ is
            // colored. If the target text is absent from the furigana, replace leaves it
            // unchanged.
            if (reading.matches("(.*)" + key + "(.*)")) {
                pOn ="<font color='#ccc222'>" + key + "</font>";
                highLightFuriOn = highLightOn.replace(key, pOn);
            } else if(!new WanaKanaJava(false).toHiragana(key).equals(key)) {
                pOn = "<font color='#ccc222'>" + new WanaKanaJava(false).toHiragana(key) + "</font>";
                highLightFuriOn = highLightOn.replace(new WanaKanaJava(false).toHiragana(key), pOn);
            } else if(strings.size() < 2) {
                pOn = "<font color='#ccc222'>" + strings.get(0) + "</font>";
                highLightFuriOn = highLightOn.replace(strings.get(0), pOn);
            } else {
                pOn = "<font color='#ccc222'>" + strings.get(0) + strings.get(1) + "</font>";
                highLightFuriOn = highLightOn.replace(strings.get(0) + strings.get(1), pOn);
            }
            // Replaces the whole WebView content with the newly highlighted furigana at 28px.
            MyFuriganaView.setDataWebViewCenter(
                    quizFuriganaTv,
                    "<p style=\"font-size:28px;\">" + highLightFuriOn + "</p>",
                    getContext()
            );
        });
        // Choices flow in rows, wrap onto new rows and are centered on both axes.
        FlexboxLayoutManager flowLayout = new FlexboxLayoutManager(getContext());
        flowLayout.setFlexWrap(FlexWrap.WRAP);
        flowLayout.setFlexDirection(FlexDirection.ROW);
        flowLayout.setJustifyContent(JustifyContent.CENTER);
        flowLayout.setAlignItems(AlignItems.CENTER);
        rcvQuizKunOn.setLayoutManager(flowLayout);
        rcvQuizKunOn.setAdapter(answerAdapter);
    }

    /**
     * The database helper is created once per fragment instance, but the lesson list is reloaded
     * on every view creation.
     */
    private void getData() {
        if (databaseJanki == null) {
            databaseJanki = new DatabaseJanki(getContext());
        }
        lessons = databaseJanki.getPlashCard(level, count);
    }

    private void init() {
        quizFuriganaTv = view.findViewById(R.id.quiz_furigana_tv);
        TextView quizHTv = view.findViewById(R.id.quiz_h);
        rcvQuizKunOn = view.findViewById(R.id.rcv_quiz_kun_on);

        ImageView imgAudioOn = view.findViewById(R.id.imgAudioOn);

        strings = new ArrayList<>();
        // The initial rendering uses word, reading, kanji and key from the arguments, so these are
        // needed before any choice is made.
        furigana = MyFuriganaView.stringToFurigana(word, reading);
        wOn ="<font color='#1487d8'>" + kanji + "</font>";
        // The reading color depends on night mode: #000000 in night mode and #F7F7F7 otherwise; a
        // selection later recolors it yellow.
        if(preferenceHelper.isNightMode())
            pOn ="<font color='#000000'>" + new WanaKanaJava(false).toHiragana(key) + "</font>";
        else
            pOn ="<font color='#F7F7F7'>" + new WanaKanaJava(false).toHiragana(key) + "</font>";
        highLightOn = furigana.replace(kanji, wOn);
        // String.replace colors every occurrence of the hiragana key in the HTML, not only the one
        // beside the kanji.
        highLightFuriOn = highLightOn.replace(new WanaKanaJava(false).toHiragana(key), pOn);
        MyFuriganaView.setDataWebViewCenter(
                quizFuriganaTv,
                "<p style=\"font-size:28px;\">" + highLightFuriOn + "</p>",
                this.getContext()
        );
        quizHTv.setText(mean);
        // objects and generator are created here because setupUI fills and uses them.
        objects = new ArrayList<>();
        generator = new Random();
        // The speak call is passed as the callback of the scale animation.
        imgAudioOn.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> speak(word), 0.96f));
    }

    private void speak(String text) {
        // QUEUE_FLUSH drops anything still being spoken, so repeated taps restart the word instead
        // of queuing it.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before any view was created; shutdown
        // releases the engine for good.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }


}
