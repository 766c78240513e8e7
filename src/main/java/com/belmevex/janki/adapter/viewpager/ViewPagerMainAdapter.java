/*
 * Fragment pager backed by a list the caller passes in and may keep; only the page on screen
 * reaches the resumed state.
 */
package com.belmevex.janki.adapter.viewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of the main screen's pages, in the order they are added; fills the list it is given.
 */
public class ViewPagerMainAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public ViewPagerMainAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is shared by reference, so addFragment writes into the caller's list. Nothing
        // here notifies the pager, so pages go in before setAdapter.
        this.fragments = fragments;
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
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
