/*
 * Shows the result of a practice round: the right and wrong counts, the share answered right as a
 * percentage, and two buttons. newInstance packs the counts and the practice id into arguments,
 * and onCreate reads them back. onCreateView fills the layout and wires the buttons to restart the
 * same practice or leave it.
 */
package com.belmevex.janki.fragment.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.PraticeKanjiActivity;
import com.belmevex.janki.helper.AnimationHelper;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link DialogResultFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DialogResultFragment extends DialogFragment {
    // the fragment initialization parameters
    private static final String RIGHT = "right";
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String WRONG = "wrong";
    private static final String ID = "id";
    /**
     * Counts arrive as strings and must hold integers, since onCreateView parses them.
     */
    private String right;
    private String wrong;
    private int id;

    public DialogResultFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param right Parameter 1.
     * @param wrong Parameter 2.
     * @return A new instance of fragment DialogResultFragment.
     */
    public static DialogResultFragment newInstance(String right, String wrong, int id) {
        DialogResultFragment fragment = new DialogResultFragment();
        Bundle args = new Bundle();
        args.putString(RIGHT, right);
        args.putString(WRONG, wrong);
        // The id is stored as an int here but sent on as a string extra when the practice
        // restarts.
        args.putInt(ID,id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the counts stay null, and parsing them in onCreateView throws.
        if (getArguments() != null) {
            right = getArguments().getString(RIGHT);
            wrong = getArguments().getString(WRONG);
            id = getArguments().getInt(ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_result, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Requesting no title has to happen before the window's content is set, hence here.
            // Taps outside no longer close the dialog, though back still can.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(false);
        }
        TextView tvRight = view.findViewById(R.id.tvNumberRight);
        TextView tvWrong = view.findViewById(R.id.tvNumberWrong);
        TextView tvPercent = view.findViewById(R.id.tvPersent);
        Button btnComplete = view.findViewById(R.id.btnComplete);
        Button btnAgain = view.findViewById(R.id.btnAgain);
        tvRight.setText(right);
        tvWrong.setText(wrong);
        // Integer division truncates: 7 right and 3 wrong give 700 / 10 = 70%, while 2 and 1 give
        // 200 / 3 = 66%. With both zero the division is skipped and 0% shown.
        int total = Integer.parseInt(right) + Integer.parseInt(wrong);
        if (total != 0) {
            int percent = (Integer.parseInt(right) * 100) / total;
            tvPercent.setText(percent + "%");
        } else {
            tvPercent.setText("0%");
        }
        btnAgain.setOnClickListener(v -> {
            // Starts a new PraticeKanjiActivity for the same id under the extra key "id", then
            // finishes the current activity so it does not stay below the new one.
            Intent intent = new Intent(getContext(), PraticeKanjiActivity.class);
            intent.putExtra("id", String.valueOf(id));
            startActivity(intent);
            getActivity().finish();
            AnimationHelper.backActivity(getActivity());
        });
        btnComplete.setOnClickListener(v -> {
            // Complete only finishes the host activity, returning to whatever lies beneath it.
            getActivity().finish();
            AnimationHelper.backActivity(getActivity());
        });
        return view;
    }


}
