/*
 * Shows a practice bottom sheet for a single SVG stroke string. setupDialog inflates
 * fragment_svg_draw and waits for the first layout pass; setLayoutWrite then builds a square
 * canvas with dashed centre guides and a KanjiDrawViewBottomSheet. The "draw again" button reloads
 * the stroke, and the example button swaps this sheet for SvgTutorialFragment with the same
 * string. A behavior callback keeps the sheet expanded.
 */
package com.belmevex.janki.fragment.bottom_sheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.belmevex.janki.R;
import com.belmevex.janki.fragment.BaseBottomSheetDF;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.view.DashedLineView_2;
import com.belmevex.janki.view.KanjiDrawViewBottomSheet;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.reflect.Field;

public class SvgDrawFragment extends BaseBottomSheetDF {

    private static final String STROKE = "stroke";
    private KanjiDrawViewBottomSheet kanjiDrawViewBottomSheet;
    /**
     * The SVG path data read from the arguments in onCreate and passed unchanged to the drawing
     * view and to SvgTutorialFragment.
     */
    private String stroke;
    private LinearLayout layoutWrite;
    private PreferenceHelper preferenceHelper;

    public SvgDrawFragment() {
    }

    public static SvgDrawFragment newInstance(String stroke) {
        SvgDrawFragment fragment = new SvgDrawFragment();
        Bundle args = new Bundle();
        args.putString(STROKE, stroke);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stroke = getArguments().getString(STROKE);
        }
    }

    /**
     * Same canvas build as the exercise sheet but for one stroke, with no chips and no completion
     * listener. The square edge is the shorter side minus 24 dp; for example, 1080×900 at density
     * 3 gives 828 px.
     */
    private void setLayoutWrite(int widthLayout, int heightLayout) {

        if (getContext() == null)
            return;

        int margin = (int) GlobalHelper.convertDpToPixel(12, getContext()) * 2;
        int size = widthLayout > heightLayout ? heightLayout - margin : widthLayout - margin;
        RelativeLayout rlWrite = new RelativeLayout(getContext());
        rlWrite.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        rlWrite.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_button_white_2));
        layoutWrite.addView(rlWrite);

        int lineThickness = (int) GlobalHelper.convertDpToPixel(1, getContext());
        DashedLineView_2 dashedLineView = new DashedLineView_2(getContext(), DashedLineView_2.ORIENTATION_HORIZONTAL);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lineThickness);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        dashedLineView.setLayoutParams(param);
        rlWrite.addView(dashedLineView);

        dashedLineView = new DashedLineView_2(getContext(), DashedLineView_2.ORIENTATION_VERTICAL);
        param = new RelativeLayout.LayoutParams(lineThickness, RelativeLayout.LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dashedLineView.setLayoutParams(param);
        rlWrite.addView(dashedLineView);

        kanjiDrawViewBottomSheet = new KanjiDrawViewBottomSheet(getContext());
        kanjiDrawViewBottomSheet.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rlWrite.addView(kanjiDrawViewBottomSheet);

        // The hint is shown first, then the canvas starts with the stroke unfinished.
        kanjiDrawViewBottomSheet.showHintStroke(stroke, true);
        kanjiDrawViewBottomSheet.init(stroke, false);
    }

    @Override
    public void setupDialog(Dialog dialog, int i) {
        BottomSheetDialog mBottomSheetDialog = (BottomSheetDialog) dialog;
        mBottomSheetDialog.setContentView(R.layout.fragment_svg_draw);
        layoutWrite = dialog.findViewById(R.id.layout_write);
        Button svgSeeExample = dialog.findViewById(R.id.svg_see_example);
        Button draw_agian = dialog.findViewById(R.id.svg_tutorial_draw_again);
        preferenceHelper = new PreferenceHelper(getContext(), "com.belmevex.janki");
        layoutWrite.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on first call, so the canvas is added to layoutWrite only once.
                layoutWrite.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int widthLayout = layoutWrite.getWidth();
                int heightLayout = layoutWrite.getHeight();
                if (widthLayout > 0 && heightLayout > 0) {
                    setLayoutWrite(widthLayout, heightLayout);
                } else {
                    // Fallback when layoutWrite measured zero: a square from the stored screen
                    // width, reduced by 24 dp here and again inside setLayoutWrite.
                    if (preferenceHelper.getWidthScreen() > 0) {
                        int size = (int) (preferenceHelper.getWidthScreen() - (getContext() != null ? GlobalHelper.convertDpToPixel(12, getContext()) * 2 : 0));
                        setLayoutWrite(size, size);
                    }
                }

            }
        });

        // kanjiDrawViewBottomSheet is set only inside the layout callback, so this reload depends
        // on that callback having built the canvas.
        draw_agian.setOnClickListener(view -> kanjiDrawViewBottomSheet.init(stroke, false));

        svgSeeExample.setOnClickListener(view -> {

            // The tutorial is shown before this sheet is dismissed, so the user moves straight
            // from practice to the animated example for the same stroke.
            SvgTutorialFragment.newInstance(stroke).show(getActivity().getSupportFragmentManager(), "svgTutorialFragment");
            dismiss();

        });

        // Keep the sheet expanded whenever the user starts dragging it
        try {
            Field mBehaviorField = dialog.getClass().getDeclaredField("behavior");
            mBehaviorField.setAccessible(true);
            final BottomSheetBehavior behavior = (BottomSheetBehavior) mBehaviorField.get(dialog);
            // Reads the dialog's private behavior field and snaps the sheet back to expanded
            // whenever a drag starts. Unlike the exercise sheet, this is done in setupDialog
            // rather than in a show listener, and it does not set the state to expanded at first.
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {

                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
