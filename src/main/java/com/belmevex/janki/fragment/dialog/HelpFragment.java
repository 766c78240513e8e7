/*
 * Dialog fragment with no state or logic: it only inflates the help layout, so any behaviour lives
 * in that layout and in whoever shows the dialog.
 */
package com.belmevex.janki.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.belmevex.janki.R;

/**
 * Dialog of the lesson screen that explains the study modes.
 */
public class HelpFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_help, container, false);
    }
}
