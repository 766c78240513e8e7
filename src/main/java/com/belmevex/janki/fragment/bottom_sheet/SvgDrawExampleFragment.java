/*
 * Runs a bottom-sheet stroke-writing exercise over a list of StrokeObject items: the user traces
 * one stroke's SVG at a time on a KanjiDrawViewBottomSheet, and a row of ItemTextView chips picks
 * the current stroke. After the dialog's layout pass, setLayoutWrite builds a square canvas with
 * centre guides and the chips. Finishing a stroke (completeStrokeListener) or tapping a chip
 * (strokeListener) changes posStroke and starts fade_out. When fade_out ends, its listener loads
 * the new stroke and slides it in, with the direction taken from isRight. onCreateDialog keeps the
 * sheet expanded while it is shown, and onClick handles close, hint toggling and redrawing.
 */
package com.belmevex.janki.fragment.bottom_sheet;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.belmevex.janki.R;
import com.belmevex.janki.fragment.BaseBottomSheetDF;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.listener.IntergerCallback;
import com.belmevex.janki.listener.VoidCallback;
import com.belmevex.janki.model.StrokeObject;
import com.belmevex.janki.view.DashedLineView_2;
import com.belmevex.janki.view.ItemTextView;
import com.belmevex.janki.view.KanjiDrawViewBottomSheet;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SvgDrawExampleFragment extends BaseBottomSheetDF implements View.OnClickListener {

    private static final String STROKE = "stroke";
    private static final String TYPE = "type";
    /**
     * Index into strokeObjectList of the stroke now on the canvas; it is also the index of the
     * selected chip in itemStroke.
     */
    private int posStroke = 0;
    private PreferenceHelper preferenceHelper;
    private BottomSheetBehavior behavior;
    private KanjiDrawViewBottomSheet kanjiDrawViewBottomSheet;
    private Animation slide_in_left, slide_in_right, fade_out;
    private ItemTextView[] itemStroke;
    private List<StrokeObject> strokeObjectList;
    private LinearLayout layoutResults, layoutWrite;
    private Button svgSeeExample;
    /**
     * isRight picks the slide-in animation after fade_out, isComplete is passed to init for the
     * next stroke, and isCheckAnswer is set the first time every stroke is finished, so that case
     * is handled only once.
     */
    private boolean isRight = true, isComplete = false, isCheckAnswer = false;
    /**
     * Indices of finished strokes; the contains check before each add keeps it free of duplicates,
     * so its size can be compared with the stroke count.
     */
    private final List<Integer> posComplete = new ArrayList<>();
    /**
     * 1 selects fragment_svg_draw_example in setupDialog; any other value selects
     * fragment_svg_draw_example_2.
     */
    private int type;
    /**
     * Whether the hint stroke is shown; it starts true, so the toggle button first reads
     * R.string.write.
     */
    private boolean isShow = true;

    /**
     * Records the finished stroke, then looks for the next unfinished one after posStroke, falling
     * back to the first unfinished one. Example with 4 strokes, posComplete {0,2} and posStroke 2:
     * i=1 sets pos=1 and isRight=false, then i=3 is past 2, so pos=3 and isRight=true. With
     * {0,2,3} at posStroke 3, only i=1 is found, so the view slides in from the other side.
     */
    private final VoidCallback completeStrokeListener = () -> {
        if (!posComplete.contains(posStroke))
            posComplete.add(posStroke);
        if (posComplete.size() == strokeObjectList.size() && !isCheckAnswer) {
            isCheckAnswer = true;
        } else {
            // Move to the next unfinished stroke, or back to the first unfinished one
            int pos = -1;
            for (int i = 0; i < strokeObjectList.size(); i++) {
                if (!posComplete.contains(i)) {
                    if (pos == -1) {
                        isRight = false;
                        pos = i;
                    }
                    if (i > posStroke) {
                        isRight = true;
                        pos = i;
                        break;
                    }
                }
            }
            // With one stroke itemStroke stays null, and with every stroke finished pos stays -1;
            // either way the canvas does not move.
            if (pos != -1 && itemStroke != null) {
                final int position = pos;
                // The 700 ms delay keeps the finished stroke on screen before the chip selection
                // changes and fade_out swaps in the next stroke, which always starts unfinished.
                new Handler().postDelayed(() -> {
                    itemStroke[posStroke].setSelect(false);
                    SvgDrawExampleFragment.this.posStroke = position;
                    itemStroke[position].setSelect(true);
                    isComplete = false;
                    kanjiDrawViewBottomSheet.startAnimation(fade_out);
                }, 700);
            }
        }
    };

    /**
     * Chip tap handler: moving to a higher index slides one way and a lower index the other way. A
     * tap on the current chip does nothing.
     */
    private final IntergerCallback strokeListener = position -> {
        if (posStroke != position && itemStroke != null) {
            isRight = position > posStroke;
            itemStroke[posStroke].setSelect(false);
            SvgDrawExampleFragment.this.posStroke = position;
            itemStroke[position].setSelect(true);
            // A stroke already finished is reloaded with isComplete true, so init gets its
            // finished state.
            isComplete = posComplete.contains(posStroke);
            kanjiDrawViewBottomSheet.startAnimation(fade_out);
        }
    };


    public SvgDrawExampleFragment() {
    }

    /**
     * The list is stored as a Serializable, so the List implementation passed in must be
     * serializable for the Bundle to hold it.
     */
    public static SvgDrawExampleFragment newInstance(List<StrokeObject> stroke, int type) {
        SvgDrawExampleFragment fragment = new SvgDrawExampleFragment();
        Bundle args = new Bundle();
        args.putSerializable(STROKE, (Serializable) stroke);
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            strokeObjectList = (List<StrokeObject>) getArguments().getSerializable(STROKE);
            type = getArguments().getInt(TYPE);
        }
    }

    /**
     * Builds the writing area inside layoutWrite: a square sized to the shorter side, two dashed
     * centre guides, the drawing view on top, and one chip per stroke when there are several.
     * strokeObjectList must hold at least one item, because stroke 0 is shown first.
     */
    private void setLayoutWrite(int widthLayout, int heightLayout) {

        if (getContext() == null)
            return;

        int margin = (int) GlobalHelper.convertDpToPixel(12, getContext()) * 2;
        // Example at density 3: 12 dp is 36 px, so margin is 72. For 1080×900 the shorter side
        // gives 900−72 = 828 px per edge.
        int size = widthLayout > heightLayout ? heightLayout - margin : widthLayout - margin;
        RelativeLayout rlWrite = new RelativeLayout(getContext());
        rlWrite.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        rlWrite.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_button_white_2));
        layoutWrite.addView(rlWrite);

        int lineThickness = (int) GlobalHelper.convertDpToPixel(1, getContext());
        // Two 1 px dashed guides cross at the centre: one horizontal, one vertical.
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
        kanjiDrawViewBottomSheet.setCompleteListener(completeStrokeListener);
        rlWrite.addView(kanjiDrawViewBottomSheet);

        int strokeSize = strokeObjectList.size();
        // A single stroke needs no chip row, so layoutResults is hidden and itemStroke stays null;
        // both listeners check for that null.
        if (strokeSize > 1) {
            itemStroke = new ItemTextView[strokeSize];
            for (int i = 0; i < strokeObjectList.size(); i++) {
                itemStroke[i] = new ItemTextView(getContext(), strokeObjectList.get(i).getWord(), i, strokeListener);
                layoutResults.addView(itemStroke[i]);
            }
            itemStroke[0].setSelect(true);
        } else
            layoutResults.setVisibility(View.GONE);

        // The hint is shown and the canvas starts unfinished, which matches isShow's starting
        // value of true.
        kanjiDrawViewBottomSheet.showHintStroke(strokeObjectList.get(0).getSvg(), true);
        kanjiDrawViewBottomSheet.init(strokeObjectList.get(0).getSvg(), false);
    }

    @Override
    public void setupDialog(Dialog dialog, int i) {
        BottomSheetDialog mBottomSheetDialog = (BottomSheetDialog) dialog;
        if (type == 1)
            mBottomSheetDialog.setContentView(R.layout.fragment_svg_draw_example);
        else
            mBottomSheetDialog.setContentView(R.layout.fragment_svg_draw_example_2);
        layoutWrite = dialog.findViewById(R.id.layout_write);
        svgSeeExample = dialog.findViewById(R.id.svg_see_example);
        Button draw_agian = dialog.findViewById(R.id.svg_tutorial_draw_again);
        layoutResults = dialog.findViewById(R.id.layout_results);
        ImageView imgClose = dialog.findViewById(R.id.imgClose);

        if (svgSeeExample != null) {
            // Null checks here allow either layout to leave out a button.
            svgSeeExample.setText(getString(isShow ? R.string.write : R.string.see_example));
            svgSeeExample.setOnClickListener(this);
        }

        if (imgClose != null)
            imgClose.setOnClickListener(this);

        if (draw_agian != null)
            draw_agian.setOnClickListener(this);

        preferenceHelper = new PreferenceHelper(getContext(), "com.belmevex.janki");

        slide_in_left = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left_2);
        slide_in_right = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right_3);
        fade_out = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_2);
        fade_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs after each fade_out: loads the stroke chosen by the last listener call,
                // then slides it in from the side that isRight gives.
                kanjiDrawViewBottomSheet.init(strokeObjectList.get(posStroke).getSvg(), isComplete);
                kanjiDrawViewBottomSheet.startAnimation(isRight ? slide_in_left : slide_in_right);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        layoutWrite.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself right away, so the canvas is built once and not
                // again on later layout passes.
                layoutWrite.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int widthLayout = layoutWrite.getWidth();
                int heightLayout = layoutWrite.getHeight();
                if (widthLayout > 0 && heightLayout > 0) {
                    setLayoutWrite(widthLayout, heightLayout);
                } else {
                    // When layoutWrite has no size yet, the stored screen width less 24 dp is used
                    // as a square. At 1080 px and density 3, that is 1008, and setLayoutWrite
                    // takes off its own 72 again, giving 936.
                    if (preferenceHelper.getWidthScreen() > 0) {
                        int size = (int) (preferenceHelper.getWidthScreen() - (getContext() != null ? GlobalHelper.convertDpToPixel(12, getContext()) * 2 : 0));
                        setLayoutWrite(size, size);
                    }
                }

            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            behavior = BottomSheetBehavior.from(bottomSheet);
            Field mBehaviorField = null;

            // Keep the sheet expanded whenever the user starts dragging it
            try {
                // The dialog's private behavior field replaces the one found from
                // design_bottom_sheet. If the field is missing, the exception is printed and no
                // callback is added.
                mBehaviorField = dialog.getClass().getDeclaredField("behavior");
                mBehaviorField.setAccessible(true);
                behavior = (BottomSheetBehavior) mBehaviorField.get(dialog);
                if (behavior != null) {
                    behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(View bottomSheet, int newState) {
                            // A drag is turned straight back into the expanded state, so the sheet
                            // cannot be pulled down to collapse.
                            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        }

                        @Override
                        public void onSlide(View bottomSheet, float slideOffset) {

                        }
                    });
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }

            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        });
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Each click action is passed as the callback of AnimationHelper.ScaleAnimation with the
        // factor 0.96f, so it runs when that helper calls it, not directly from onClick.
        AnimationHelper.ScaleAnimation(view, () -> {
            switch (view.getId()) {
                case R.id.imgClose:
                    dismiss();
                    break;

                case R.id.svg_see_example: {
                    // Toggles the hint only for the current stroke. Strokes loaded later through
                    // fade_out get only init, not showHintStroke.
                    isShow = !isShow;
                    svgSeeExample.setText(getString(isShow ? R.string.write : R.string.see_example));
                    kanjiDrawViewBottomSheet.showHintStroke(strokeObjectList.get(posStroke).getSvg(), isShow);
                    break;
                }

                case R.id.svg_tutorial_draw_again:
                    kanjiDrawViewBottomSheet.init(strokeObjectList.get(posStroke).getSvg(), false);
                    break;
            }
        }, 0.96f);
    }
}
