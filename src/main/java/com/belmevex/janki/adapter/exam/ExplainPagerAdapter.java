/*
 * Pages through a list of fragments with a matching list of tab titles, and only the current page
 * is resumed. Pages can be appended at runtime. Saved state drops the fragment states, so pages
 * are rebuilt rather than restored.
 */
package com.belmevex.janki.adapter.exam;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ExplainPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titleList;

    public ExplainPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titleList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        final int fragmentListSize = fragments.size();
        // Wraps positions past the end back to the start; an empty list makes this a division by
        // zero.
        position = position % fragmentListSize;
        return fragments.get(position);
    }

    public void addNewFragments(Fragment fragment, String title){
        if(fragments != null){
            fragments.add(fragment);
        }
        if(titleList != null){
            titleList.add(title);
        }
        // Makes the pager pick up the larger count from getCount.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed like fragments, so both lists must grow together, as addNewFragments
        // does.
        return titleList.get(position);
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        // The base adapter returns null when it has nothing to save.
        if (bundle != null) {
            // Drop saved fragment states so they are not restored
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }
}
