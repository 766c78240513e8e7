/*
 * Shows an animated example of one SVG stroke in a bottom sheet, using SVGCanvasView from the
 * fragment_svg_tutorial layout. onCreateView sets up a show listener so the sheet opens at its
 * full height, starts the animation, and wires two buttons. One button replays the animation, and
 * the other opens SvgDrawFragment with the same string and dismisses this sheet, so the two sheets
 * pass the user back and forth.
 */
package com.belmevex.janki.fragment.bottom_sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belmevex.janki.R;
import com.belmevex.janki.fragment.BaseBottomSheetDF;
import com.belmevex.janki.view.svgview.SVGCanvasView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SvgTutorialFragment extends BaseBottomSheetDF {

    private static final String STROKE = "stroke";
    private SVGCanvasView svgViewTutorial;
    private String stroke;

    public SvgTutorialFragment() {
    }

    public static SvgTutorialFragment newInstance(String stroke) {
        SvgTutorialFragment fragment = new SvgTutorialFragment();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_svg_tutorial, container, false);
        // Called during onCreateView, so the show listener is in place before the dialog is first
        // shown.
        expanedBottomSheet();
        svgViewTutorial = view.findViewById(R.id.svg_view_tutorial);
        Button svg_tutorial_pratice = view.findViewById(R.id.svg_tutorial_pratice);
        Button svg_tutorial_draw_again = view.findViewById(R.id.svg_tutorial_draw_again);
        // A null or empty stroke hides the canvas instead of passing nothing to init; the replay
        // button repeats the same check.
        if (stroke != null && !stroke.isEmpty())
            svgViewTutorial.init(stroke);
        else
            svgViewTutorial.setVisibility(View.GONE);

        svg_tutorial_draw_again.setOnClickListener(view1 -> {
            if (stroke != null && !stroke.isEmpty())
                svgViewTutorial.init(stroke);
        });

        svg_tutorial_pratice.setOnClickListener(view1 -> {
            // The practice sheet is shown before this one is dismissed, with the same stroke
            // string.
            SvgDrawFragment.newInstance(stroke).show(getActivity().getSupportFragmentManager(), "svgDrawFragment");
            dismiss();
        });

        return view;
    }

    private void expanedBottomSheet() {
        getDialog().setOnShowListener(dialog -> {
            // Set the peek height to the full sheet height so it opens fully
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            CoordinatorLayout coordinator = (CoordinatorLayout) bottomSheet.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // Setting the peek height to the sheet's measured height makes the collapsed state
            // show the whole sheet, and requestLayout on the coordinator's parent applies the new
            // height.
            behavior.setPeekHeight(bottomSheet.getHeight());
            ((View) coordinator.getParent()).requestLayout();
        });
    }
}
