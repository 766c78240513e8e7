/*
 * State-saving fragment pager over a list the caller owns; pages off screen may be destroyed and
 * later fetched again from that list.
 */
package com.belmevex.janki.adapter.excess_level;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager of the test questions, one page per question fragment in the list it is given.
 */
public class ExcessLevelFragmentAdapter extends FragmentStatePagerAdapter {
    private final List<? extends Fragment> fragments;

    public ExcessLevelFragmentAdapter(@NonNull FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is kept by reference, so the caller's later edits change the page count, and
        // the caller must then notify the pager.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
