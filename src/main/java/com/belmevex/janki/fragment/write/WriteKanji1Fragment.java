/*
 * Runs one kanji-writing quiz page. It shows up to two kun readings, up to two on readings and the
 * meaning taken from the arguments, then builds a square practice grid inside layout_write after
 * that container is laid out. The grid holds two dashed centre guides and a
 * KanjiDrawViewBottomSheet loaded with the stroke data. The draw view's completion callback and
 * leave() share the counter right, so whichever comes first decides the page's one result:
 * completing first reports right(1) and moves to the next slide, while leaving first reports
 * wrong(1).
 */
package com.belmevex.janki.fragment.write;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

public class WriteKanji1Fragment extends BaseFragment {
    private boolean isShowView;
    private WriteKanjiActivity writeKanjiActivity;
    private ImageView imgEye;
    private KanjiDrawViewBottomSheet kanjiDrawView;
    private LinearLayout layoutWrite;
    private String kun, on, stroke, mean;
    private boolean isShow = true;
    private final TextView[] tvQuizKunArr = new TextView[2], tvQuizOnArr = new TextView[2];
    /**
     * Both completions and leave() calls increment this counter. Only the step that takes it from
     * 0 to 1 reports a result.
     */
    private int right = 0;
    /**
     * Fired by the draw view when the kanji is finished. The right == 1 check keeps a repeat
     * completion, such as one after the up/down button re-inits the view, from reporting again.
     */
    private final VoidCallback completeStrokeListener = () -> {
        right++;
        if (right == 1) {
            writeKanjiActivity.right(1);
            writeKanjiActivity.nextSlide();
        }
    };

    public WriteKanji1Fragment() {}

    /**
     * Called when the user leaves this page with Continue: a kanji not completed by then counts as
     * wrong once, and a later completion no longer counts as right.
     */
    public void leave() {
        if (right++ == 0) writeKanjiActivity.wrong(1);
    }

    /**
     * The four strings go under the keys that onCreate reads back, so a recreated fragment gets
     * them from its arguments again.
     */
    public static WriteKanji1Fragment newInstance(String kun, String on, String mean, String stroke) {
        WriteKanji1Fragment fragment = new WriteKanji1Fragment();
        Bundle args = new Bundle();
        args.putString("kun", kun);
        args.putString("on", on);
        args.putString("mean", mean);
        args.putString("stroke", stroke);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            kun = getArguments().getString("kun");
            on = getArguments().getString("on");
            mean = getArguments().getString("mean");
            stroke = getArguments().getString("stroke");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_write_kanji1, container, false);
        tvQuizOnArr[0] = view.findViewById(R.id.write_on_tv1);
        tvQuizOnArr[1] = view.findViewById(R.id.write_on_tv2);
        tvQuizKunArr[0] = view.findViewById(R.id.write_kun_tv1);
        tvQuizKunArr[1] = view.findViewById(R.id.write_kun_tv2);
        TextView writeMean = view.findViewById(R.id.write_mean_tv);
        layoutWrite = view.findViewById(R.id.layout_write);
        imgEye = view.findViewById(R.id.imgEye);
        ImageView imgUpDown = view.findViewById(R.id.imgUpDown);
        // The cast requires the host to be WriteKanjiActivity, because the callback and leave()
        // report through this reference.
        writeKanjiActivity = (WriteKanjiActivity) getActivity();

        imgEye.setImageDrawable(getResources().getDrawable(isShow ? R.drawable.ic_eye_open : R.drawable.ic_eye_close));

        if (kun != null) {
            // Trim drops outer spaces and single spaces separate readings. For example " taka
            // takai hikui " gives three entries, but only taka and takai are written, and each
            // filled TextView is made visible.
            String[] kuns = kun.trim().split(" ");
            for (int i = 0, j = Math.min(kuns.length, 2); i < j; i++) {
                if (tvQuizKunArr[i] != null) {
                    tvQuizKunArr[i].setText(kuns[i]);
                    tvQuizKunArr[i].setVisibility(View.VISIBLE);
                }
            }
        }

        if (on != null) {
            String[] ons = on.trim().split(" ");
            for (int i = 0, j = Math.min(ons.length, 2); i < j; i++) {
                if (tvQuizOnArr[i] != null) {
                    tvQuizOnArr[i].setText(ons[i]);
                    tvQuizOnArr[i].setVisibility(View.VISIBLE);
                }
            }
        }
        writeMean.setText(mean);
        // Sizing waits for the first global layout pass, when layoutWrite has a measured width and
        // height.
        layoutWrite.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed at once so the grid is built one time; each later layout
                // pass would otherwise add another square.
                layoutWrite.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The measured size is used as is, e.g. a 400 x 600 container gives w = 400,
                // h = 600.
                int w = layoutWrite.getWidth();
                int h = layoutWrite.getHeight();
                if (w > 0 && h > 0) setLayoutWrite(w, h);
                else if (preferenceHelper.getWidthScreen() > 0) {
                    int c = (int) (preferenceHelper.getWidthScreen() - (getContext() != null ? GlobalHelper.convertDpToPixel(12f, getContext()) * 2F : 0F));
                    setLayoutWrite(c, c);
                }
            }
        });

        // kanjiDrawView is assigned only in setLayoutWrite, so this handler and the up/down one
        // act on the view built after layout.
        imgEye.setOnClickListener(v -> {
            isShow = !isShow;
            imgEye.setImageDrawable(getResources().getDrawable(isShow ? R.drawable.ic_eye_open : R.drawable.ic_eye_close));
            kanjiDrawView.showHintStroke(stroke, isShow);
        });
        imgUpDown.setOnClickListener(v -> kanjiDrawView.init(stroke, false));

        return view;
    }

    private void setLayoutWrite(int w, int h) {
        if (getContext() == null) return;

        int widthScreen = preferenceHelper.getWidthScreen();
        int heightScreen = preferenceHelper.getHeightScreen();
        int calcSize = (int) GlobalHelper.convertDpToPixel(12f, getContext()) * 2;
        // Takes the shorter side minus the doubled 12 dp margin so the square fits both ways. For
        // example, w = 400, h = 600 with a 72 px margin gives 328.
        int width = w > h ? h - calcSize : w - calcSize;
        // The screen sizes divide as ints, so 1920 / 1080 gives 1 and the square shrinks: 328 /
        // 1.3 is truncated to 252 by the compound assignment. Screens at least twice as tall as
        // wide keep the full size.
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

        // The draw view is added after both guides, so it is the topmost child, filling the square
        // and linked to completeStrokeListener.
        kanjiDrawView = new KanjiDrawViewBottomSheet(getContext());
        kanjiDrawView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        kanjiDrawView.setCompleteListener(completeStrokeListener);
        relativeLayout.addView(kanjiDrawView);

        kanjiDrawView.init(stroke, false);
    }
}
