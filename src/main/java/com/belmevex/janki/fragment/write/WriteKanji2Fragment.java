/*
 * Runs a kanji-writing quiz page for one word. The word's furigana is rendered into a WebView with
 * the target kanji replaced by a blue ＿, and its reading (keys converted to hiragana) is coloured
 * #000000 in night mode or #F7F7F7 otherwise. After layout, a square drawing grid is built the
 * same way as on the single-kanji page. When the drawing completes, the furigana is rendered again
 * with the kanji in blue and the reading in #ccc222, and the shared counter right lets the first
 * of completion or leave() report the result. A speaker image reads the word through TextToSpeech.
 */
package com.belmevex.janki.fragment.write;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.practice.WriteKanjiActivity;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.listener.VoidCallback;
import com.belmevex.janki.view.DashedLineView_2;
import com.belmevex.janki.view.KanjiDrawViewBottomSheet;
import com.belmevex.janki.view.WanaKanaJava;
import com.belmevex.janki.view.furiganaview.MyFuriganaView;

import java.util.Locale;

public class WriteKanji2Fragment extends BaseFragment {
    private final boolean isShowView = true;
    private final boolean isShowKanji = false;
    private WriteKanjiActivity writeKanjiActivity;
    private WebView writeFuriganaTv;
    private ImageView img, imgEye;
    private KanjiDrawViewBottomSheet kanjiDrawView;
    private LinearLayout layoutWrite;
    private TextToSpeech textToSpeech;
    /**
     * furigana, wFuri, pFuri, highLight and highLightFuri hold the intermediate HTML strings,
     * rebuilt both in onCreateView and in the completion callback.
     */
    private String pronunciation, kanjiChars, kanji, stroke, mean, keys, furigana, wFuri, pFuri, highLight, highLightFuri;
    private int right = 0;
    private boolean isShow = true;
    /**
     * Shows the answer by putting the real kanji where the blank was, then applies the same rule
     * as leave(): only the first of the two reports a result.
     */
    private final VoidCallback completeStrokeListener = () -> {
        furigana = MyFuriganaView.stringToFurigana(kanjiChars, pronunciation);
        wFuri = "<font color='#1487d8'>" + kanji + "</font>";
        pFuri = "<font color='#ccc222'>" + new WanaKanaJava(false).toHiragana(keys) + "</font>";
        // String.replace swaps every occurrence. The kanji is wrapped first, and the hiragana
        // reading is then wrapped within that result.
        highLight = furigana.replace(kanji, wFuri);
        highLightFuri = highLight.replace(new WanaKanaJava(false).toHiragana(keys), pFuri);
        MyFuriganaView.setDataWebViewCenter(writeFuriganaTv, "<p style=\"font-size:24px;\">" + highLightFuri + "</p>", getContext());

        right++;
        if (right == 1) {
            writeKanjiActivity.right(1);
            writeKanjiActivity.nextSlide();
        }
    };

    public WriteKanji2Fragment() {}

    /**
     * Called when the user leaves this page with Continue: a kanji not completed by then counts as
     * wrong once, and a later completion no longer counts as right.
     */
    public void leave() {
        if (right++ == 0) writeKanjiActivity.wrong(1);
    }

    /**
     * "w" holds the whole word stored as kanjiChars, "p" its pronunciation, "kanji" the character
     * to draw, and "keys" the reading that is turned into hiragana.
     */
    public static WriteKanji2Fragment newInstance(String p, String w, String kanji, String mean, String stroke, String keys) {
        WriteKanji2Fragment fragment = new WriteKanji2Fragment();
        Bundle args = new Bundle();
        args.putString("p", p);
        args.putString("w", w);
        args.putString("kanji", kanji);
        args.putString("mean", mean);
        args.putString("stroke", stroke);
        args.putString("keys", keys);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pronunciation = getArguments().getString("p");
            kanjiChars = getArguments().getString("w");
            kanji = getArguments().getString("kanji");
            mean = getArguments().getString("mean");
            stroke = getArguments().getString("stroke");
            keys = getArguments().getString("keys");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_write_kanji2, container, false);
        writeFuriganaTv = view.findViewById(R.id.write_furigana_tv);
        layoutWrite = view.findViewById(R.id.layout_write);
        TextView writeMean = view.findViewById(R.id.write_mean);
        imgEye = view.findViewById(R.id.imgEye);
        ImageView imgUpDown = view.findViewById(R.id.imgUpDown);
        img = view.findViewById(R.id.img);
        // The speaker image appears only for a non-empty word. kanjiChars must be non-null here,
        // since equals is called on it.
        if (!kanjiChars.equals("")) img.setVisibility(View.VISIBLE);

        imgEye.setImageDrawable(getResources().getDrawable(isShow ? R.drawable.ic_eye_open : R.drawable.ic_eye_close));

        // The first render hides the answer: the kanji becomes a blue full-width low line.
        furigana = MyFuriganaView.stringToFurigana(kanjiChars, pronunciation);
        wFuri = "<font color='#1487d8'>＿</font>";
        pFuri = "<font color='#ccc222'>" + new WanaKanaJava(false).toHiragana(keys) + "</font>";
        // This overwrites the value just set: the reading gets #000000 in night mode and #F7F7F7
        // otherwise.
        if (preferenceHelper.isNightMode()) {
            pFuri = "<font color='#000000'>" + new WanaKanaJava(false).toHiragana(keys) + "</font>";
        } else {
            pFuri = "<font color='#F7F7F7'>" + new WanaKanaJava(false).toHiragana(keys) + "</font>";
        }
        highLight = furigana.replace(kanji, wFuri);
        highLightFuri = highLight.replace(new WanaKanaJava(false).toHiragana(keys), pFuri);
        MyFuriganaView.setDataWebViewCenter(writeFuriganaTv, "<p style=\"font-size:24px;\">" + highLightFuri + "</p>", getContext());

        // Only the text before the first ';' is shown. For example, "study; learning" shows
        // "study", and a meaning with no ';' appears whole.
        writeMean.setText(mean.split(";")[0]);
        writeKanjiActivity = (WriteKanjiActivity) getActivity();

        // Uses the same one-time sizing as the single-kanji page: the listener removes itself, and
        // a zero measurement falls back to screen width minus twice the 12 dp conversion.
        layoutWrite.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutWrite.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int w = layoutWrite.getWidth(), h = layoutWrite.getHeight();
                if (w > 0 && h > 0) setLayoutWrite(w, h);
                else if (preferenceHelper.getWidthScreen() > 0) {
                    int c = (int) (preferenceHelper.getWidthScreen() - (getContext() != null ? GlobalHelper.convertDpToPixel(12f, getContext()) * 2F : 0F));
                    setLayoutWrite(c, c);
                }
            }
        });

        imgEye.setOnClickListener(v -> {
            isShow = !isShow;
            imgEye.setImageDrawable(getResources().getDrawable(isShow ? R.drawable.ic_eye_open : R.drawable.ic_eye_close));
            kanjiDrawView.showHintStroke(stroke, isShow);
        });
        // Re-runs init with the same stroke data that setLayoutWrite loads.
        imgUpDown.setOnClickListener(v -> kanjiDrawView.init(stroke, false));

        // The engine starts asynchronously. The speaker image is enabled only after Japanese is
        // accepted, while failure or missing language data only logs.
        textToSpeech = new TextToSpeech(getContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                int result = textToSpeech.setLanguage(Locale.JAPAN); //Thiết lập ngôn ngữ
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "Language not supported");
                } else {
                    img.setEnabled(true);
                }
            } else {
                Log.e("TTS", "Initialization failed");
            }
        });

        img.setOnClickListener(v -> speak());

        return view;
    }

    private void setLayoutWrite(int w, int h) {
        if (getContext() == null) return;

        int widthScreen = preferenceHelper.getWidthScreen();
        int heightScreen = preferenceHelper.getHeightScreen();
        // The square's side is the shorter side minus the doubled margin, divided by 1.3 when the
        // int quotient height / width is below 2. For example, 400 x 600 with 72 px gives 328, and
        // a 1920 x 1080 screen (quotient 1) cuts it to 252.
        int calcSize = (int) GlobalHelper.convertDpToPixel(12f, getContext()) * 2;
        int width = w > h ? h - calcSize : w - calcSize;
        if (heightScreen / widthScreen < 2) {
            width /= 1.3;
        }
        int height = width;

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        relativeLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_button_white_2));
        layoutWrite.addView(relativeLayout);

        int lineThickness = (int) GlobalHelper.convertDpToPixel(1f, getContext());

        // horizontal dashed line
        DashedLineView_2 dashedLineView = new DashedLineView_2(getContext(), DashedLineView_2.ORIENTATION_HORIZONTAL);
        RelativeLayout.LayoutParams paramsHorizontal = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lineThickness);
        paramsHorizontal.addRule(RelativeLayout.CENTER_VERTICAL);
        dashedLineView.setLayoutParams(paramsHorizontal);
        relativeLayout.addView(dashedLineView);

        // vertical dashed line
        dashedLineView = new DashedLineView_2(getContext(), DashedLineView_2.ORIENTATION_VERTICAL);
        RelativeLayout.LayoutParams paramsVertical = new RelativeLayout.LayoutParams(lineThickness, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsVertical.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dashedLineView.setLayoutParams(paramsVertical);
        relativeLayout.addView(dashedLineView);

        // Added as the last child, so it is drawn above both guides; its completion runs
        // completeStrokeListener.
        kanjiDrawView = new KanjiDrawViewBottomSheet(getContext());
        kanjiDrawView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        kanjiDrawView.setCompleteListener(completeStrokeListener);
        relativeLayout.addView(kanjiDrawView);

        kanjiDrawView.init(stroke, false);
    }

    private void speak() {
        // Speaks the whole word kanjiChars, not just the target kanji; QUEUE_FLUSH cuts off any
        // reading still playing.
        textToSpeech.speak(kanjiChars, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onDestroyView() {
        // onCreateView makes a new engine each time, so stop and shutdown release it together with
        // the view.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroyView();
    }
}
