/*
 * Subclass adding nothing: its pages, lifecycle behaviour and non-notifying add all come from
 * OverViewAdapter.
 */
package com.belmevex.janki.adapter.overview;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

/**
 * Pager of the answer review tabs (all, ticked, not ticked), in the order they are added: the
 * same pager as the overview's.
 */
public class ShowAnswerAdapter extends OverViewAdapter {

    public ShowAnswerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }
}
