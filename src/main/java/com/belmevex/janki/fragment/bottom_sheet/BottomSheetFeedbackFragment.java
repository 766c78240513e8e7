/*
 * Bottom sheet whose title depends on a type read from its arguments, and whose two cards report a
 * choice index to a callback before closing. Views are bound with ButterKnife in onViewCreated and
 * unbound in onDestroyView.
 */
package com.belmevex.janki.fragment.bottom_sheet;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belmevex.janki.R;
import com.belmevex.janki.fragment.BaseBottomSheetDF;
import com.belmevex.janki.listener.OnItemClickListener;

/**
 * Contact sheet with an e-mail card and a Facebook card. Type 0 (settings) titles it as feedback,
 * type 1 (the Vietnamese payment sheet) as payment. A card hands its option to the callback, 0 for
 * e-mail and 1 for Facebook, then closes the sheet.
 */
public class BottomSheetFeedbackFragment extends BaseBottomSheetDF {

    /**
     * These fields are package-private so the ButterKnife binding can set them. The views are
     * usable only between onViewCreated and onDestroyView.
     */
    TextView tv_title;
    CardView btn_email;
    CardView btn_facebook;
    Drawable bg_button_white_10;
    String choose_contact;
    String choose_payment;

    private int type;
    private OnItemClickListener feedbackCallback;
    private Unbinder unbinder;

    /**
     * The callback is held in a field, so it is gone if the system recreates the sheet.
     */
    public static BottomSheetFeedbackFragment newInstance(int type, OnItemClickListener feedbackCallback) {
        BottomSheetFeedbackFragment fragment = new BottomSheetFeedbackFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        // Only type goes into the arguments, so type is the one value that survives recreation.
        fragment.setArguments(args);
        fragment.feedbackCallback = feedbackCallback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0, which gives the contact title.
        if (getArguments() != null)
            type = getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_sheet_feedback, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Any type other than 1 gets the contact title.
        tv_title.setText(type == 1 ? choose_payment : choose_contact);
    }

    void action(View view) {
        if (feedbackCallback != null)
            feedbackCallback.onItemClick(view.getId() == R.id.btn_email ? 0 : 1);
        // The sheet closes even when no callback is set.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }
}
